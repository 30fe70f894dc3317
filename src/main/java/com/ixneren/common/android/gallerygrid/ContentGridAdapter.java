/*
 * Feeds a list of GridRow objects to a RecyclerView, one row per item. Each row's RowType supplies
 * the view type, and that same number is looked up again in RowTypes to pick the factory that
 * builds the holder. Creating a holder sets its side padding and item width once. Binding lets the
 * row fill the holder, then applies the grid's vertical padding and the row's top margin.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ContentGridAdapter extends Adapter {

    /**
     * ContentGridView fills and replaces this list, and it notifies the adapter after each change.
     */
    List<GridRow> rows = new ArrayList<GridRow>();
    final ContentGridView gridView;

    public ContentGridAdapter(ContentGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).rowType.viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowType rowType = RowTypes.getRowType(viewType);
        RowViewHolder viewHolder = rowType.factory.createViewHolder(parent);
        int containerWidth = parent.getWidth();
        View rowItemView = viewHolder.rowView;

        Context context = parent.getContext();
        boolean isHorizontal = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // horizontal padding in dp
        int horizontalPadding = isHorizontal ? 48 : 16; 
        
        // This converts dp to pixels: in portrait on a density 2.0 screen, 16 * 2 gives 32 px per
        // side.
        int padding = (int) (horizontalPadding * context.getResources().getDisplayMetrics().density);

        rowItemView.setPadding(padding, rowItemView.getPaddingTop(), padding, rowItemView.getPaddingBottom());
        // With a 1080 px parent and 32 px padding on each side, itemWidth is 1080 - 64 = 1016.
        viewHolder.itemWidth = containerWidth - 2 * padding;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        GridRow row = rows.get(position);
        row.bindViewHolder(rowViewHolder);
        int top = row.topMargin;
        int verticalPadding = gridView.getPaddingTop();
        rowViewHolder.rowView.setPadding(rowViewHolder.rowView.getPaddingLeft(), verticalPadding, rowViewHolder.rowView.getPaddingRight(), gridView.getPaddingBottom());

        LayoutParams lp = (LayoutParams) rowViewHolder.rowView.getLayoutParams();
        lp.setMargins(lp.leftMargin, top, lp.rightMargin, lp.bottomMargin);
    }
}
