/*
 * Each tab keeps its name and, after first use, its fragment. getFragment calls the subclass's
 * initFragment only while no fragment is set, and initFragment must call setFragment or
 * getFragment returns null.
 */
package com.sylevia.tabs;

import android.support.v4.app.Fragment;

/**
 * A named tab of a pager whose fragment is created on first use.
 */
public abstract class FragmentTab<F extends Fragment> {

    private final String name;
    private F fragment;

    public FragmentTab(String name) {
        this.name = name;
    }

    /** Creates the tab's fragment and hands it to setFragment. */
    public abstract void initFragment();

    public final void setFragment(F fragment) {
        this.fragment = fragment;
    }

    public final String getName() {
        return name;
    }

    public final F getFragment() {
        if (fragment == null) {
            initFragment();
        }
        return fragment;
    }
}
