/*
 * Base holder that keeps the row's root view and the usable width the adapter computes at
 * creation.
 */
package com.ixneren.common.android.gallerygrid;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

public class RowViewHolder extends ViewHolder {
    public ViewGroup rowView;
    int itemWidth;

    public RowViewHolder(ViewGroup rowView) {
        super(rowView);
        this.rowView = rowView;
    }
}
