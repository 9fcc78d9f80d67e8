package com.sylevia.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of FragmentTabs, titled by their names; a page's fragment is its tab's own, so the tab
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

    /**
     * The pager may hand back a fragment that it restored rather than made through getItem; the
     * tab then holds that one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        ((FragmentTab<Fragment>) tabs.get(position)).setFragment(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
