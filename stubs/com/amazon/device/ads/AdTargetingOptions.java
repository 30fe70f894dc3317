// Stand-in for the Amazon Mobile Ads SDK (no ad service here): targeting options of a load.
package com.amazon.device.ads;

public final class AdTargetingOptions {
	private boolean geoLocation;

	public AdTargetingOptions enableGeoLocation(boolean enable) {
		geoLocation = enable;
		return this;
	}
}
