/*
 * Inflates activity_permission without a parent and looks up the continue button, the ad container
 * and both switches once, so a screen can set the root as its content and use the fields directly.
 * The layout's root must be a LinearLayout, or the cast in inflate throws ClassCastException.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.drameto.clock.live.wallpaper.smartclock.R;

/**
 * The views of activity_permission, bound once when the layout is inflated (in the form of a
 * generated view binding).
 */
public final class PermissionBinding {
    private final LinearLayout rootView;
    public final TextView btnContinue;
    public final FrameLayout adContainer;
    public final SwitchCompat switchOverlay;
    public final SwitchCompat switchWriteSettings;

    private PermissionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnContinue = rootView.findViewById(R.id.btn_continue);
        adContainer = rootView.findViewById(R.id.ad_container);
        switchOverlay = rootView.findViewById(R.id.switch_overlay);
        switchWriteSettings = rootView.findViewById(R.id.switch_write_settings);
    }

    public static PermissionBinding inflate(LayoutInflater inflater) {
        // With no parent, the caller must attach the root itself, e.g. with
        // setContentView(getRoot()).
        return new PermissionBinding((LinearLayout) inflater.inflate(R.layout.activity_permission, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
