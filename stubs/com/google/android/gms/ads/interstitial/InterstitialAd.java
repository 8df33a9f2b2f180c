// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served): a type only.
// Nothing here loads an ad, so no instance is ever made.
package com.google.android.gms.ads.interstitial;

/**
 * Empty here; the SDK's InterstitialAd has load and show.
 */
public abstract class InterstitialAd {
}
