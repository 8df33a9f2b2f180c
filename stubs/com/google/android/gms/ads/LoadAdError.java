// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads, not served): the type of a
// failed load, passed through InterCallback.onAdFailedToLoad. The ad wrapper's stand-in makes
// one for every interstitial load, since nothing loads here.
package com.google.android.gms.ads;

/**
 * Empty and not an AdError here, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
