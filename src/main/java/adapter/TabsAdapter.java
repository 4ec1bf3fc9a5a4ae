/*
 * Supplies the main screen's pages to a ViewPager by position, building a new fragment on each
 * request; position 0 gives mods, 1 apps, and every other position the guide.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.AppsFragment;
import app.fragments.GuideFragment;
import app.fragments.ModsFragment;

/**
 * The main screen's pages, in the order of its tabs: mods, apps, guide.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    public TabsAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; pages kept alive off screen stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ModsFragment();
            case 1:
                return new AppsFragment();
            default:
                return new GuideFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
