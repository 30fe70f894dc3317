/*
 * Pairs a view type number with the factory that builds holders for it.
 */
package com.ixneren.common.android.gallerygrid;

public final class RowType {
    final int viewType;
    final RowFactory factory;

    RowType(int viewType, RowFactory factory) {
        this.viewType = viewType;
        this.factory = factory;
    }
}
