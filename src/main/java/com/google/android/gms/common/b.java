/*
 * Gathers the c tables that many sibling classes each expose as field a, in two forms: array a
 * takes chosen entries, and array b, filled in the static block, takes every entry of every table.
 * The methods b() and a() turn arrays a and b, respectively, into HashSets. Each builds its set on
 * first call and caches it in a private field. Because array b is assigned during class
 * initialization, a() always sees it filled.
 */
package com.google.android.gms.common;

import java.util.HashSet;
import java.util.Set;

final class b {

    /**
     * Builds the set from array a only when d_3 is still null, then returns the same cached
     * instance on every later call.
     */
    static Set<c> b() {
        if (d_3 == null) {
            d_3 = a(a);
        }
        return d_3;
    }

    private static Set<c>
            d_3;

    /**
     * Indexing [0] throws during class initialization if any listed table is empty. Both entries
     * of cn and bm are taken. cq, which the static block includes, is absent here.
     */
    static final c[]
            a = new c[] {
        bd.a[0],
        bf.a[0],
        av.a[0],
        cx.a[0],
        r.a[0],
        ct.a[0],
        aw.a[0],
        x.a[0],
        cw.a[0],
        cu.a[0],
        at.a[0],
        aj.a[0],
        az.a[0],
        i.a[0],
        ai.a[0],
        bb.a[0],
        cd.a[0],
        w.a[0],
        bv.a[0],
        bw.a[0],
        bs.a[0],
        q.a[0],
        ab.a[0],
        z.a[0],
        aa.a[0],
        bu.a[0],
        ck.a[0],
        o.a[0],
        p.a[0],
        ap.a[0],
        af.a[0],
        cn.a[0],
        cn.a[1],
        k.a[0],
        h.a[0],
        cl.a[0],
        cg.a[0],
        cc.a[0],
        ae.a[0],
        bm.a[0],
        bm.a[1],
        y.a[0],
        ac.a[0],
        n.a[0],
        da.a[0],
        v.a[0],
        e.a[0],
        ah.a[0],
        by.a[0],
        cb.a[0],
        ao.a[0],
        bc.a[0],
        ce.a[0],
        bj.a[0],
        ay.a[0],
        an.a[0],
        cz.a[0],
        t.a[0],
        bi.a[0],
        co.a[0],
        d.a[0],
        u.a[0],
        ar.a[0],
        bk.a[0],
        cp.a[0],
        m.a[0],
        ag.a[0],
        bt.a[0],
        f.a[0],
        ci.a[0],
        bq.a[0],
        cm.a[0],
        al.a[0],
        bn.a[0],
        cs.a[0],
        cv.a[0],
        cr.a[0],
        db.a[0],
        aq.a[0],
        cy.a[0],
        bh.a[0],
        as.a[0],
        ak.a[0],
        bg.a[0],
        bp.a[0],
        l.a[0],
        bx.a[0],
        cf.a[0],
        g.a[0],
        bl.a[0],
        s.a[0],
        ax.a[0],
        bo.a[0],
        ca.a[0],
        ch.a[0],
        j.a[0],
        au.a[0],
        br.a[0],
        am.a[0],
        bz.a[0],
        cj.a[0],
        ba.a[0]
    };

    /**
     * Final, so it must be assigned exactly once, which the static block does.
     */
    static final c[] b;

    /**
     * Same lazy caching as b(), but over the full concatenated array b, cached in the field c.
     */
    static Set<c> a() {
        if (c == null) {
            c = a(b);
        }
        return c;
    }

    /**
     * Shares its name with the element type c; inside a() the bare name c resolves to this field,
     * not the type.
     */
    private static Set<c> c;

    static {
        // Concatenate every table into a single array.
        c[][] allTables = new c[][] {
                bd.a,
                bf.a,
                cq.a,
                av.a,
                cx.a,
                r.a,
                ct.a,
                aw.a,
                x.a,
                cw.a,
                cu.a,
                at.a,
                aj.a,
                az.a,
                i.a,
                ai.a,
                bb.a,
                cd.a,
                w.a,
                bv.a,
                bw.a,
                bs.a,
                q.a,
                ab.a,
                z.a,
                aa.a,
                bu.a,
                ck.a,
                o.a,
                p.a,
                ap.a,
                af.a,
                cn.a,
                k.a,
                h.a,
                cl.a,
                cg.a,
                cc.a,
                ae.a,
                bm.a,
                y.a,
                ac.a,
                n.a,
                da.a,
                v.a,
                e.a,
                ah.a,
                by.a,
                cb.a,
                ao.a,
                bc.a,
                ce.a,
                bj.a,
                ay.a,
                an.a,
                cz.a,
                t.a,
                bi.a,
                co.a,
                d.a,
                u.a,
                ar.a,
                bk.a,
                cp.a,
                m.a,
                ag.a,
                bt.a,
                f.a,
                ci.a,
                bq.a,
                cm.a,
                al.a,
                bn.a,
                cs.a,
                cv.a,
                cr.a,
                db.a,
                aq.a,
                cy.a,
                bh.a,
                as.a,
                ak.a,
                bg.a,
                bp.a,
                l.a,
                bx.a,
                cf.a,
                g.a,
                bl.a,
                s.a,
                ax.a,
                bo.a,
                ca.a,
                ch.a,
                j.a,
                au.a,
                br.a,
                am.a,
                bz.a,
                cj.a,
                ba.a
        };
        // A first pass sums the table lengths so ret can be sized exactly; for example, tables of
        // lengths 1, 2 and 1 give a total of 4.
        int total = 0;
        for (int i = 0; i < allTables.length; i++) {
            total += allTables[i].length;
        }
        c[] ret = new c[total];
        int index = 0;
        // A second pass copies entries in listing order, table by table, so index ends equal to
        // total.
        for (c[] arr : allTables) {
            for (c loader : arr) {
                ret[index++] = loader;
            }
        }
        b = ret;
    }

    /**
     * Copies the array into a HashSet presized to its length. Entries that are equal under c's
     * equals and hashCode collapse, so the set can be smaller than the array.
     */
    private static Set<c>
    a(c[] loaders) {
        Set<c> ret = new HashSet<>(loaders.length);
        for (c loader : loaders) {
            ret.add(loader);
        }
        return ret;
    }
}
