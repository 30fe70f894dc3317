// Stand-in for the Amazon Mobile Ads SDK (no ad service here): an ad, as its listener's callbacks name it.
package com.amazon.device.ads;

public interface Ad {
}
