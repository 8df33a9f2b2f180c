/*
 * Feeds a fixed list of fragments to a ViewPager. getItem returns the fragment at the page index
 * and getCount returns the list size, so page order is list order.
 */
package intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a ViewPager through the given fragments, in list order (the intro pages, the home slides).
 */
public class ClockPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ClockPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        // Under this behaviour only the page on screen reaches the resumed state; neighbouring
        // pages stay at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept, not copied, so any later change to it must be followed by
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
