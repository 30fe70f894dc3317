/*
 * Builds the holder for a generic row from its layout.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.ui.res.R;

final class GenericRowFactory extends RowFactory {
    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row_generic_layout, parent, false);
        // The layout's root must be a ViewGroup, because the holder takes one.
        return new GenericRowHolder((ViewGroup) itemView);
    }
}
