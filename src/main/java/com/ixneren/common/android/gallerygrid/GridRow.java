package com.ixneren.common.android.gallerygrid;

public abstract class GridRow {
    /**
     * Top margin in pixels, reapplied by the adapter on every bind.
     */
    int topMargin;
    RowType rowType;

    public abstract void bindViewHolder(RowViewHolder holder);
}
