/*
 * Gives the ads_tracker xml resource id one fixed name in this package.
 */
package com.ixneren.ads.library.resources;

import com.ixneren.ads.lib.R;

/**
 * Ids of the library's xml resources: ads_tracker holds the Google Analytics tracker's settings.
 */
public final class XmlResources {
	public static final int ads_tracker = R.xml.ads_tracker;
}
