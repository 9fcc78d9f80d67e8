/*
 * Adds a load-more footer to LoadingFragment. initFooterView inflates the footer and finds its
 * progress and retry children, and the show and hide methods switch it between loading, retry and
 * hidden states. attachFooter hands that same footer view to a LoadMoreAdapter. initFooterView
 * must run first; until then every other footer method does nothing.
 */
package com.sylevia.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.calendar.R;
import com.sylevia.util.NullChecks;
import com.sylevia.widget.recycler.FooterViewProvider;
import com.sylevia.widget.recycler.LoadMoreAdapter;

public abstract class BaseLoadMoreFragment extends LoadingFragment {
    private View footerView;
    private View footerLoadingView;
    private View footerRetryView;

    protected final void initFooterView(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        View footerView = inflater.inflate(R.layout.fragment_footer_loading, parent, false);
        footerLoadingView = footerView.findViewById(R.id.ll_foot_loading_pb);
        footerRetryView = footerView.findViewById(R.id.tv_foot_loading_retry);
        this.footerView = footerView;
    }

    protected final void setFooterRetryListener(@NonNull View.OnClickListener listener) {
        if (footerRetryView != null) {
            footerRetryView.setOnClickListener(listener);
        }
    }

    protected final void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }


    protected final void showFooterRetry() {
        // Returns without change unless all three footer views were found, so a layout missing
        // either child leaves the footer as it is.
        if (NullChecks.anyNull(footerView, footerLoadingView, footerRetryView)) {
            return;
        }
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (footerLoadingView != null) {
            footerLoadingView.setVisibility(View.GONE);
        }
        if (footerRetryView != null) {
            footerRetryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Within a visible footer, the loading and retry children are never shown together.
     */
    protected final void showFooterLoading() {
        if (NullChecks.anyNull(footerView, footerLoadingView, footerRetryView)) {
            return;
        }
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (footerLoadingView != null) {
            footerLoadingView.setVisibility(View.VISIBLE);
        }
        if (footerRetryView != null) {
            footerRetryView.setVisibility(View.GONE);
        }
    }


    protected final void attachFooter(@NonNull LoadMoreAdapter loadMoreAdapter) {
        final View footer = footerView;
        if (footer != null) {
            // The provider returns the one footer instance each time, so this fragment's show and
            // hide calls act on the view the adapter displays. Nothing is added when
            // initFooterView has not run.
            loadMoreAdapter.addFooterProvider(new FooterViewProvider() {
                @Override
                protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    return footer;
                }
            });
        }

    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

}
