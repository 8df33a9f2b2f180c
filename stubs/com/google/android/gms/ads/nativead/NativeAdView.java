// Stand-in for Google Mobile Ads' NativeAdView (play-services-ads, not served): the root view of
// the native ad layouts, so it inflates from XML like any FrameLayout. No ad is ever put in it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Has none of the real NativeAdView's members, such as setNativeAd.
 */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
