// Stand-in for Google Mobile Ads' NativeAd (play-services-ads, not served): a type only.
// Nothing here loads an ad, so no instance is ever made.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
