package com.ixneren.common.android.gallerygrid;

public abstract class GridRow {
    /**
     * Top margin in pixels, reapplied by the adapter on every bind.
     */
    int topMargin;
    RowType rowType;

    /**
     * viewType is the row's key in RowTypes, whose factory builds the row's holder.
     */
    protected GridRow(int viewType) {
        rowType = RowTypes.getRowType(viewType);
    }

    public abstract void bindViewHolder(RowViewHolder holder);
}
