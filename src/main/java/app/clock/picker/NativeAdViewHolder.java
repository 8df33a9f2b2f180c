/*
 * Holds the frame for a list native ad and swaps its content between a shimmer placeholder and a
 * filled ad view. showAd inflates a new NativeAdView on each call, clears the frame and has the
 * Admob helper fill it from the NativeAd; showShimmer puts the placeholder back.
 */
package app.clock.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.util.Admob;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drameto.clock.live.wallpaper.smartclock.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    FrameLayout adFrame;

    public NativeAdViewHolder(@NonNull View itemView) {
        super(itemView);
        adFrame = itemView.findViewById(R.id.fr_ads);
    }
    public void showAd(NativeAd nativeAd) {
        // A null ad returns early and leaves the frame showing whatever it already held.
        if (nativeAd == null) return;
        NativeAdView adView = (NativeAdView) LayoutInflater
                .from(adFrame.getContext())
                .inflate(R.layout.ads_native_item_list, null);

        adFrame.removeAllViews();
        adFrame.addView(adView);

        Admob.getInstance().pushAdsToViewCustom(nativeAd, adView);
    }
    public void showShimmer() {
        adFrame.removeAllViews();
        adFrame.addView(
                LayoutInflater.from(adFrame.getContext())
                        .inflate(R.layout.ads_shimmer_item_list, null)
        );
    }

}
