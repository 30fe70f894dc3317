/*
 * Builds a header row holder by inflating the header layout.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.ui.res.R;

public final class HeaderRowFactory extends RowFactory {

    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        // The view is inflated without attaching, because RecyclerView adds it to parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row_header, parent, false);
        return new HeaderRowHolder((ViewGroup) itemView);
    }
}
