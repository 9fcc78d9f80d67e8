/*
 * Base fragment that holds back content setup in onLazyInitView until the view exists and the
 * fragment is visible. onViewCreated records the root view and saved state, and then
 * onActivityCreated, setUserVisibleHint(true) or onResume runs onLazyInitView. needsLoad keeps the
 * last two from repeating it until onDestroyView resets everything. Visibility changes are also
 * passed down to nested BaseFragment children, remembering which ones were hidden only because
 * this parent was.
 */
package com.sylevia.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylevia.calendar.R;
import com.sylevia.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment that initializes its content lazily once it becomes visible to the user.
 */

public abstract class BaseFragment extends Fragment {

    private Bundle savedBundle = null;
    /**
     * Starts true, so a fragment that never receives a visibility hint is treated as visible and
     * loads in onActivityCreated.
     */
    private boolean userVisible = true;
    /**
     * Set on a child that was visible when its parent was hidden, so that child is shown again
     * only when the parent becomes visible again.
     */
    private boolean pendingShow = false;

    /**
     * True while onLazyInitView still has to run for the current view. It is reset in
     * onDestroyView so a recreated view is initialised again.
     */
    private boolean needsLoad = true;
    private View rootView;
    private HashMap cache;

    private void inflateIfNeeded(LayoutInflater inflater, View parent, Bundle savedState,
                                 boolean needInflate) {
        if (needInflate) {
            onLazyInitView(inflater, parent, savedState);
        }
    }


    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parent;
        // Here onLazyInitView runs whenever a root view exists and the fragment is visible,
        // without checking needsLoad.
        if (rootView == null) {
            return;
        }
        if (!userVisible) {
            return;
        }
        parent = rootView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflateIfNeeded(inflater, parent, savedInstanceState, true);
        // Done for this view: a later setUserVisibleHint(true) must not init it again.
        needsLoad = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default content is an empty full-size FrameLayout with id container. Subclasses such
        // as LoadingFragment replace it.
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(R.id.container);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        needsLoad = true;
        rootView = null;
        savedBundle = null;
        clearCache();
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        this.savedBundle = savedInstanceState;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (this.rootView != null) {
                // Lazy init is only attempted when the fragment is both resumed and added, and
                // needsLoad is cleared only then; otherwise onResume runs it.
                View parent = isResumed() && isAdded() ? rootView : null;
                if (parent != null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    inflateIfNeeded(inflater, parent, savedBundle, needsLoad);
                    needsLoad = false;
                }
            }
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (CollectionUtils.size(childFragments) <= 0) {
            return;
        }
        // Propagate visibility changes to nested child fragments
        for (Fragment f : childFragments) {
            if (f instanceof BaseFragment) {
                BaseFragment bf = (BaseFragment) f;
                if (!f.isAdded()) {
                    continue;
                }
                // For example, hiding the parent while child A is visible marks A pending and
                // hides it. Showing the parent again shows A again, while a child that was already
                // hidden stays hidden.
                if (isVisibleToUser && bf.pendingShow) {
                    bf.pendingShow = false;
                    f.setUserVisibleHint(true);
                } else if (!isVisibleToUser && bf.userVisible) {
                    bf.pendingShow = true;
                    f.setUserVisibleHint(false);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Covers a visible hint that arrived before the fragment was resumed.
        if (userVisible && needsLoad && rootView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            inflateIfNeeded(inflater, rootView, savedBundle, true);
            needsLoad = false;
        }
    }

    /**
     * Lets subclasses point lazy init at an inner view instead of the one passed to onViewCreated.
     * It must be called after super.onViewCreated, which would otherwise overwrite it.
     */
    protected final void setRootView(@NonNull View rootView) {
        this.rootView = rootView;
    }


    protected void onLazyInitView(@NonNull LayoutInflater inflater, @NonNull View parent, @Nullable Bundle savedInstanceState) {}

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
