/*
 * Holds a context and turns each answer into one action: good starts an activity for the store
 * page, while bad and neutral pass to RateAppPrefs.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixneren.common.android.AppInfo;
import com.ixneren.common.android.RateAppPrefs;

/**
 * What the rate row's answers do, as the rate dialog's buttons do: good opens the app's store page
 * (rate), bad stops the rate prompts (no), neutral asks again later.
 */
public final class RateApp {
	private final Context context;

	public RateApp(Context context) {
		this.context = context;
	}

	public void rateGood() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppInfo.getPackageName(context)));
		// The manufacturer test is case-sensitive. On a match, the market intent is replaced by
		// one that has only the alternate store URI as its data.
		if (AppInfo.getManufacturer(context).contains("SMSNG")) {
			intent = new Intent();
			intent.setData(Uri.parse("samsungapps://ProductDetail/" + AppInfo.getPackageName(context)));
		}
		// Needed because the context may not be an activity; starting an activity from another
		// context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A missing handler is swallowed, so the user sees nothing happen and rateGood returns
		// normally.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app here opens the store page.
		}
	}

	public void rateBad() {
		RateAppPrefs.suppressRatePrompt(context);
	}

	public void rateNeutral() {
		RateAppPrefs.resetRatePrompt(context);
	}
}
