/*
 * Holder for an items row; it adds nothing to RowViewHolder.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public final class ItemsRowHolder extends RowViewHolder {
    public ItemsRowHolder(ViewGroup rowView) {
        super(rowView);
    }
}
