/*
 * Builds the holder for a promoted-app row from its layout.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.ui.res.R;

public final class PromotedAppRowFactory extends RowFactory {
    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row_promoted_app, parent, false);
        return new PromotedAppRowHolder((ViewGroup) itemView);
    }
}
