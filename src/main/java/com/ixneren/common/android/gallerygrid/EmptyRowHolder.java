/*
 * Holder for an empty row; it adds nothing to RowViewHolder.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public final class EmptyRowHolder extends RowViewHolder {
    public EmptyRowHolder(ViewGroup rowView) {
        super(rowView);
    }
}
