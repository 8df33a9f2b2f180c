/*
 * Reads both grants live from Settings: allGranted for the result, and each grant on its own in
 * onResume for the rows. A tap on a row first calls AppOpenManager's disableAppResumeWithActivity
 * with this activity's class, then opens that grant's system screen for this package. onStart
 * stretches the dialog to the full width. The listener is called without a null check, both from
 * Continue, just before dismiss, and from onCancel.
 */
package app.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drameto.clock.live.wallpaper.smartclock.R;
import com.welvora.ads.util.AppOpenManager;

/**
 * Asks for the two grants the screen clock needs: drawing over other apps and modifying system
 * settings. Each row opens its system screen; the rows show the grants again whenever the dialog
 * comes back to the front. Continue, or cancelling the dialog, reports to the listener, which
 * must be set before the dialog is shown: true only when both are granted.
 */
public class PermissionDialogFragment extends DialogFragment {
    private PermissionListener listener;
    private RelativeLayout screenLayout, settingLayout;
    private TextView screenText, settingText;
    private ImageView screenIcon, settingIcon;

    public interface PermissionListener {
        void onPermissionResult(boolean allPermissionsGranted);
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    private boolean allGranted() {
        // Neither grant is cached, so the result includes grants made while the dialog was open.
        return Settings.canDrawOverlays(requireContext()) && Settings.System.canWrite(requireContext());
    }

    private void openSettings(String action) {
        AppOpenManager.getInstance().disableAppResumeWithActivity(requireActivity().getClass());
        Intent intent = new Intent(action);
        // The "package:" data opens each system screen on this app's own entry.
        intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
        startActivity(intent);
    }

    /**
     * A granted row is disabled and shows its check icon instead of its text.
     */
    private void showGrant(RelativeLayout layout, TextView text, ImageView icon, boolean granted) {
        // A disabled row ignores taps, so a granted row does not reopen its screen.
        layout.setEnabled(!granted);
        text.setVisibility(granted ? View.INVISIBLE : View.VISIBLE);
        icon.setVisibility(granted ? View.VISIBLE : View.INVISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_dialog, container, false);
        screenLayout = view.findViewById(R.id.rl_screen);
        screenText = view.findViewById(R.id.tv_screen);
        screenIcon = view.findViewById(R.id.iv_screen);
        settingLayout = view.findViewById(R.id.rl_setting);
        settingText = view.findViewById(R.id.tv_setting);
        settingIcon = view.findViewById(R.id.iv_setting);

        screenLayout.setOnClickListener(v -> openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        settingLayout.setOnClickListener(v -> openSettings(Settings.ACTION_MANAGE_WRITE_SETTINGS));
        view.findViewById(R.id.tv_Confirm).setOnClickListener(v -> {
            // The grants are read before dismiss, while requireContext still has a context.
            listener.onPermissionResult(allGranted());
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog's window exists: full width, with the height fitting the
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, e.g. from the system screens the rows open.
        showGrant(screenLayout, screenText, screenIcon, Settings.canDrawOverlays(requireContext()));
        showGrant(settingLayout, settingText, settingIcon, Settings.System.canWrite(requireContext()));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, e.g. with back, still reports the current grants, so true comes back if both
        // were granted.
        listener.onPermissionResult(allGranted());
    }
}
