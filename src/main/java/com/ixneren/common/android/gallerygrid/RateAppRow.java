/*
 * A row that carries a RateApp and hands it to its holder on bind.
 */
package com.ixneren.common.android.gallerygrid;

public final class RateAppRow extends GridRow {
    private RateApp app;

    public RateAppRow(RateApp app) {
        // Key 2 maps to RateAppRowFactory, so the holder cast in bindViewHolder matches the holder
        // that was built.
        super(2);
        this.app = app;
    }

    @Override
    public void bindViewHolder(RowViewHolder holder) {
        RateAppRowHolder rateHolder = (RateAppRowHolder) holder;
        rateHolder.app = app;
    }
}
