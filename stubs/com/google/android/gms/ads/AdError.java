// Stand-in for Google Mobile Ads' AdError (play-services-ads, not served): the type of a failed
// show, passed through InterCallback.onAdFailedToShow. Nothing here shows an ad.
package com.google.android.gms.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries a code and message.
 */
public class AdError {
}
