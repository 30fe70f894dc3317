/*
 * Builds the holder for an empty row by inflating its layout.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.ui.res.R;

final class EmptyRowFactory extends RowFactory {
    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row_empty, parent, false);
        return new EmptyRowHolder((ViewGroup) itemView);
    }
}
