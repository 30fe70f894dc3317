/*
 * Builds an items row holder from the items layout.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.ui.res.R;

public final class ItemsRowFactory extends RowFactory {
    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row_items, parent, false);
        // The inflated root is cast to ViewGroup, so the layout's root must be one.
        return new ItemsRowHolder((ViewGroup) itemView);
    }
}
