/*
 * Handles a broadcast carrying a "referrer" extra. It splits the extra into key/value pairs and
 * reports them as a "Referrer" event to Flurry, and to Facebook when that sink is enabled, inside
 * a short analytics session. It then passes the referrer text to GA's referred-screen tracking.
 * AnalyticsProvider.analytics must already be set.
 */
package com.ixneren.common.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class OnInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String referrer = intent.getStringExtra("referrer");

			Analytics analytics = AnalyticsProvider.analytics;
			
			if (VersionCheckHolder.getVersionCheck().isAtLeastApi10()) {
				Map<String,String> parameters = new HashMap<String,String> ();
				String from;
				if (referrer != null) {
					// "&amp;" is unescaped first. Pairs then split on "&" or "%26", key from value
					// on "=" or "%3D", and "%20" in values becomes a space. For example,
					// "src%3Dads%26med%3Dcpc" gives {src=ads, med=cpc}.
					from = referrer.replaceAll("&amp;", "&");
					String[] params = from.split("%26|&");
					for (String p: params) {
						String[] kv = p.split("%3D|=");
						// The first segment that is not exactly one key and one value ends
						// parsing. Earlier pairs are kept, so "a=1&b&c=3" yields only a. "a=" also
						// stops here, because split drops the trailing empty value.
						if (kv.length != 2) {
							break;
						}
						parameters.put(kv[0], kv[1].replaceAll("%20", " "));
					}
				} else {
					// Without a referrer the event has no parameters and GA receives "NA".
					from = "NA";
				}
				
				AnalyticsProvider.analytics.startSession(context);
                FlurryAgent.logEvent("Referrer", parameters);
                if (analytics.secondaryEnabled) {
                	analytics.secondaryTracker.logEvent("Referrer", parameters);
                }
                AnalyticsProvider.analytics.endSession(context);
                if (analytics.gaStarted) {
                	analytics.gaHolder.trackReferredScreen(from);
                }
			}
		}
	}
}
