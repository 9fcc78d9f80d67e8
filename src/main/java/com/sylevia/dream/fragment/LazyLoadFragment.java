/*
 * Base for fragments that keep one content view for their whole life and run onLazyLoad only once
 * that view exists and the fragment has been marked visible. onCreateView builds the view through
 * createContentView on the first call and reuses it afterwards, calling initViews each time.
 * setUserVisibleHint and onCreateView each record one condition and then try the load.
 */
package com.sylevia.dream.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.base.activity.BaseActivity;

public abstract class LazyLoadFragment extends Fragment {
    /**
     * Set in onCreateView and cleared after each lazy load.
     */
    protected boolean isViewCreated = false;
    protected boolean isVisibleToUser;
    private View rootView;
    /**
     * When false, tryLoadData never runs onLazyLoad; loadData ignores this flag.
     */
    public boolean lazyLoadEnabled = true;
    /**
     * Receives events from subclasses; it is null until setListener is called.
     */
    protected BaseActivity listener;

    public void setListener(BaseActivity listener){
        this.listener = listener;
    }

    /**
     * When the view exists, the fragment is visible and lazy loading is on, onLazyLoad runs and
     * both flags are reset to false, so the next call needs a fresh view and a fresh visible
     * hint.
     */
    private void tryLoadData() {
        if (!isViewCreated || !isVisibleToUser) {
            return;
        }
        if (!lazyLoadEnabled) {
            return;
        }
        onLazyLoad();
        isViewCreated = false;
        isVisibleToUser = false;
    }

    public boolean hasRootView() {
        return rootView != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = createContentView(inflater, container, savedInstanceState);
        } else {
            // A reused view may still be attached to its old container, and a view can have only
            // one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call, reuse included, so subclasses redo their view setup here.
        initViews(rootView);
        // Set before tryLoadData, so a fragment already marked visible loads now.
        isViewCreated = true;
        tryLoadData();
        return rootView;
    }

    /**
     * 触发懒加载
     */
    public final void loadData() {
        // Unlike tryLoadData, this ignores visibility and lazyLoadEnabled and needs only the root
        // view.
        if (!hasRootView()) {
            return;
        }
        onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before the view exists; tryLoadData then returns and the load waits
        // for onCreateView.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            onUserVisible();
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
            onUserInvisible();
        }
    }

    protected void onLazyLoad(){};

    protected void onUserVisible(){};

    protected void onUserInvisible(){};

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews(View view);

}
