/*
 * Creates its view on first use and then returns that same view every time, detaching it from any
 * earlier parent first.
 */
package com.sylevia.widget.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A header or footer row of a LoadMoreAdapter; its view is created once.
 */
public abstract class FooterViewProvider {

    private View view;

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    final View getView(LayoutInflater inflater, ViewGroup parent) {
        if (view == null) {
            view = createView(inflater, parent);
        }
        // A view can have only one parent, so a view still attached from an earlier use is
        // detached before it is returned.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
