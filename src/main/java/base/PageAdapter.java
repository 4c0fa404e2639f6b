/*
 * Serves a ViewPager from the caller's fragment list: page positions are list indices, and
 * PageAdapter holds the same list object it was given.
 */
package base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager of the given fragments, in order; only the page shown is resumed.
 */
public class PageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public PageAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With this behavior, pages off screen stop at STARTED, so isResumed is true only for the
        // page on screen; BaseFragment's first-visible check depends on that.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
