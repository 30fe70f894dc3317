/*
 * Holder for a promoted-app row that finds its icon, name and description views by id once at
 * creation, so the lookups are not repeated when the holder is reused.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.common.ui.res.R;

public final class PromotedAppRowHolder extends RowViewHolder {

    private TextView nameView;
    private TextView descriptionView;
    private ImageView iconView;

    public PromotedAppRowHolder(ViewGroup rowView) {
        super(rowView);
        iconView = (ImageView) rowView.findViewById(R.id.icon);
        nameView = (TextView) rowView.findViewById(R.id.name);
        descriptionView = (TextView) rowView.findViewById(R.id.description);
    }

}
