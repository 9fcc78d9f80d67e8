/*
 * Serves a list of views that the caller supplies to a ViewPager. Each view is added to the pager
 * when its page is needed and removed when the pager drops it, and the view itself is the page's
 * key object.
 */
package com.sylevia.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A PagerAdapter over a fixed list of views, one a page.
 */
public class ListPagerAdapter<V extends View> extends PagerAdapter {

    private final List<V> views;

    public ListPagerAdapter(List<V> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached before
        // it is added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
