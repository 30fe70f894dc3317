/*
 * Holder for a generic row, with nothing beyond the fields of RowViewHolder.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public final class GenericRowHolder extends RowViewHolder {
    public GenericRowHolder(ViewGroup rowView) {
        super(rowView);
    }
}
