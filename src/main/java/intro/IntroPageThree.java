/*
 * Supplies the third intro page by inflating its layout; the fragment holds no state and runs no
 * logic beyond this.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drameto.clock.live.wallpaper.smartclock.R;

/**
 * Intro page 3 of 3: alarms and custom clocks.
 */
public class IntroPageThree extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager attaches the returned view, so attachToRoot is false, while passing container
        // still resolves the root's layout params.
        return inflater.inflate(R.layout.fragment_intro_page_three, container, false);
    }
}
