/*
 * Base for factories that each inflate and wrap one kind of row.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public abstract class RowFactory {
    public abstract RowViewHolder createViewHolder(ViewGroup parent);
}
