// Stand-in for the Amazon Mobile Ads SDK (no ad service here): what a loaded ad is.
package com.amazon.device.ads;

public final class AdProperties {
}
