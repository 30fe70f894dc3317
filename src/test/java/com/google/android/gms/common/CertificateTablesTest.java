/*
 * Checks the two certificate-set builders in b against the tables they draw from: the set from
 * b.b() has as many elements as b.a has entries, the set from b.a() as many as b.b, and the first
 * set lies wholly inside the second.
 */
package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateTablesTest {
	// b.b() gives the first entries (and the second ones of cn and bm), b.a() every entry of every table.
	@Test
	public void givesSetsOfCertificateEntries() {
		Set<c> firsts = b.b();
		Set<c> all = b.a();
		// A Set drops equal elements, so these size checks hold only while no two listed entries
		// are equal.
		assertEquals(b.a.length, firsts.size());
		assertTrue(firsts.containsAll(Arrays.asList(bd.a[0], cn.a[1], bm.a[1], ba.a[0])));
		assertFalse(firsts.contains(ba.a[1]));
		assertEquals(b.b.length, all.size());
		assertTrue(all.containsAll(firsts));
		assertTrue(all.containsAll(Arrays.asList(cq.a[0], ba.a[1], cf.a[1])));
	}
}
