/*
 * Fragment with no logic: it inflates the first carousel page's layout and keeps no state.
 */
package slide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drameto.clock.live.wallpaper.smartclock.R;

/**
 * Page 1 of the Home tab's slide carousel: a preview of the digital clock.
 */
public class ClockSlideOneFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container only resolves the root's layout params; the pager itself adds the returned
        // view.
        return inflater.inflate(R.layout.fragment_clock_slide_one, container, false);
    }
}
