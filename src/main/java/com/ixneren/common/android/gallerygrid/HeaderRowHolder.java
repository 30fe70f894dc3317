/*
 * Header row holder that looks up its title text view and its more view by id once, when the
 * holder is built.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.common.ui.res.R;

public final class HeaderRowHolder extends RowViewHolder {
    private TextView titleView;
    private View moreView;

    public HeaderRowHolder(ViewGroup itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        moreView = itemView.findViewById(R.id.more);
    }
}
