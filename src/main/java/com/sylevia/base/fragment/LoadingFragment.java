/*
 * Fragment whose view is the fragment_loading layout, which holds a loading indicator, a failure
 * panel with a retry view, and a container for content. onViewCreated makes that container the
 * root for BaseFragment's lazy init, so subclasses build their content into it. showLoading,
 * showLoadFail and hideLoadingAndFail switch the two overlays.
 */
package com.sylevia.base.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.calendar.R;
import com.sylevia.util.NullChecks;

public abstract class LoadingFragment extends BaseFragment {
    private View loadingView;
    private View loadFailView;
    private View retryView;

    @NonNull
    protected View inflateLayout(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
                                 @NonNull ViewGroup parent) {
        // The view is inflated without attaching and then added at index 0. This makes the content
        // the parent's first child, drawn before any siblings already present.
        View view = inflater.inflate(layoutId, parent, false);
        if (NullChecks.nonNull(parent)) {
            parent.addView(view, 0);
        }
        return view;
    }

    protected final void hideLoadingAndFail() {
        // Each state method returns without change unless both loadingView and loadFailView were
        // found in the layout.
        if (NullChecks.anyNull(loadingView, loadFailView)) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadFailView != null) {
            loadFailView.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Replaces BaseFragment's plain FrameLayout. The view references are looked up again each
        // time the view is created.
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        loadingView = view.findViewById(R.id.ll_loading);
        loadFailView = view.findViewById(R.id.ll_load_fail);
        retryView = view.findViewById(R.id.tv_retry);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.container);

        // Without a container child, the whole inflated view stays as the root given to
        // onLazyInitView.
        if (null != contentContainer) {
            setRootView(contentContainer);
        }
    }


    protected final void showLoadFail() {
        if (NullChecks.anyNull(loadingView, loadFailView)) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadFailView != null) {
            loadFailView.setVisibility(View.VISIBLE);
        }
    }


    protected final void showLoading() {
        if (NullChecks.anyNull(loadingView, loadFailView)) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadFailView != null) {
            loadFailView.setVisibility(View.GONE);
        }
    }

    protected final void setLoadRetryListener(@NonNull View.OnClickListener listener) {
        if (NullChecks.anyNull(retryView)) {
            return;
        }
        if (retryView != null) {
            retryView.setOnClickListener(listener);
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

}
