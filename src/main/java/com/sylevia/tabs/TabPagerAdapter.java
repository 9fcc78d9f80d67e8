/*
 * Adapts a list of FragmentTabs for a ViewPager through FragmentStatePagerAdapter, asking the tab
 * at each position for its fragment and its name.
 */
package com.sylevia.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of FragmentTabs, titled by their names; a page's fragment is its tab's own, so getItem
 * reaches the fragment on screen.
 */
public class TabPagerAdapter<T extends FragmentTab<? extends Fragment>> extends FragmentStatePagerAdapter {

    private final List<T> tabs;

    public TabPagerAdapter(FragmentManager fm, List<T> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager asks for no items.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
