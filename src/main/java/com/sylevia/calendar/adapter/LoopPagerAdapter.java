/*
 * Wraps another PagerAdapter and presents a much larger virtual page count, so a ViewPager can
 * keep swiping one way while cycling through the real pages. destroyItem, instantiateItem and
 * getPageTitle reduce the virtual position modulo the real count. The other calls pass straight to
 * the wrapped adapter, which also holds the data-set observers.
 */
package com.sylevia.calendar.adapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {
    private PagerAdapter wrapped;

    public LoopPagerAdapter(PagerAdapter wrapped) {
        this.wrapped = wrapped;
    }

    public int getRealCount() {
        return wrapped.getCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Example with 3 real pages: virtual position 7 maps to real page 1.
        position = position % getRealCount();
        wrapped.destroyItem(container, position, object);

        // position is already reduced here, so instantiateItem maps it to the same real page
        // again.
        if (getRealCount() <= 3) {
            // 页面较少时,销毁后重新创建该页面
            instantiateItem(container,position);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    /**
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A single real page gives a count of 1, so it does not loop. Otherwise the count is 80000
        // times the real count, e.g. 3 real pages give 240000 positions. Zero real pages give 0.
        return getRealCount() == 1?1:2 * 40000 * getRealCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemPosition(Object object) {
        return wrapped.getItemPosition(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPageTitle(int position) {
        position = position % getRealCount();
        return wrapped.getPageTitle(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getPageWidth(int position) {
        return wrapped.getPageWidth(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = position % getRealCount();
        return wrapped.instantiateItem(container, position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        // Observers passed to registerDataSetObserver are held by the wrapped adapter, so its
        // notify call reaches them. The super call covers the notification kept by this adapter's
        // own base class.
        wrapped.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrapped.restoreState(state, loader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrapped.setPrimaryItem(container, position, object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }
}
