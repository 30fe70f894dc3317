/*
 * A vertical RecyclerView list whose rows come from GridRow objects. Every constructor runs setUp,
 * which installs a LinearLayoutManager and the adapter created with the field. The two setters
 * replace the adapter's rows and redraw everything.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

public class ContentGridView extends RecyclerView {

    private ContentGridAdapter adapter = new ContentGridAdapter(this);

    public ContentGridView(Context context) {
        super(context);
        setUp(context);
    }

    public ContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public ContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp(context);
    }

    private void setUp(Context context) {
        LayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setRows(List<GridRow> rows) {
        // The list's contents are replaced, not the list itself, so the adapter keeps its own
        // list. notifyDataSetChanged then rebinds all rows.
        adapter.rows.clear();
        adapter.rows.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    public void setRow(GridRow gridRow) {
        adapter.rows.clear();
        adapter.rows.add(gridRow);
        adapter.notifyDataSetChanged();
    }
}
