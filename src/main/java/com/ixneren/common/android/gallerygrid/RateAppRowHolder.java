/*
 * Rate-app row holder that fills in the prompt text once and wires three rating click areas to
 * whichever RateApp was bound last.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.common.ui.res.R;

public final class RateAppRowHolder extends RowViewHolder {

    /**
     * RateAppRow sets this on each bind, and it is null until the first bind. The listeners read
     * it at click time, so a recycled holder calls the current row's RateApp.
     */
    RateApp app;

    public RateAppRowHolder(ViewGroup rowView) {
        super(rowView);
        Resources resources = rowView.getResources();
        // The app name is formatted into the please_rate_app string.
        String rateThisAppMsg = resources.getString(R.string.please_rate_app, resources.getString(R.string.app_name));
        TextView textHowHappy = (TextView) rowView.findViewById(R.id.text_how_happy_with_app);
        textHowHappy.setText(rateThisAppMsg);

        rowView.findViewById(R.id.layout_rate_bad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.rateBad();
            }
        });

        rowView.findViewById(R.id.layout_rate_neutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.rateNeutral();
            }
        });

        rowView.findViewById(R.id.layout_rate_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.rateGood();
            }
        });
    }
}
