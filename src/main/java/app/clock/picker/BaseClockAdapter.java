/*
 * Shared base for the clock style lists that reserves position 1 for a native ad: getAdOffset
 * reports whether that slot exists, and the three setters change the ad state and notify the slot.
 * Binding a NativeAdViewHolder shows the shimmer while no ad is set, otherwise the ad 600 ms
 * later.
 */
package app.clock.picker;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class BaseClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean adEnabled = true;
    NativeAd nativeAd;

    public int getAdOffset() {
        return adEnabled ? 1 : 0;
    }

    public void removeAd() {
        adEnabled = false;
        nativeAd = null;
        // Matches subclasses whose item count then drops by one as getAdOffset() falls to 0.
        notifyItemRemoved(1);
    }

    public void clearAd() {
        nativeAd = null;
        notifyItemChanged(1);
    }

    public void setNativeAd(NativeAd nativeAd) {
        adEnabled = true;
        this.nativeAd = nativeAd;
        notifyItemChanged(1);
    }

    private void bindAd(RecyclerView.ViewHolder holder) {

        ((NativeAdViewHolder) holder).showAd(nativeAd);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NativeAdViewHolder) {
            if (nativeAd != null) {
                new Handler().postDelayed(() ->
                                bindAd(holder),
                        600);
            } else {
                ((NativeAdViewHolder) holder).showShimmer();
            }
        }


    }


}
