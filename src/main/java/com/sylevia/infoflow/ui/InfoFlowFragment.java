/*
 * Shows one channel's scrolling list that mixes content items and native ad items, with pull-down
 * refresh and a load-more footer. On lazy init it inflates the views, creates an InfoFlowLoader
 * that gets this fragment as its view, registers several binders for each item class in a
 * MultiTypeAdapter, and asks for the first load. Load types are 1 for the first load and its
 * retry, 2 for pull-down and 3 for footer retry. The loader reports back through the InfoFlowView
 * callbacks, and each of them does nothing once the fragment is not added. Click handlers find
 * their item and row position through view tags.
 */
package com.sylevia.infoflow.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.contentad.ContentType;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.sylevia.base.BaseApplication;
import com.sylevia.base.Initializer;
import com.sylevia.base.fragment.BaseLoadMoreFragment;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.item.ContentItem;
import com.sylevia.infoflow.item.NativeAdItem;
import com.sylevia.infoflow.loader.InfoFlowLoader;
import com.sylevia.infoflow.ad.BigPicAdAdapter;
import com.sylevia.infoflow.ad.DownloadAdAdapter;
import com.sylevia.infoflow.ad.NativeAdAdapter;
import com.sylevia.infoflow.ad.OnlyPicAdAdapter;
import com.sylevia.infoflow.ad.ThreePicAdAdapter;
import com.sylevia.infoflow.content.BigPicContentAdapter;
import com.sylevia.infoflow.content.ContentAdapter;
import com.sylevia.infoflow.content.RightPicContentAdapter;
import com.sylevia.infoflow.content.TextContentAdapter;
import com.sylevia.infoflow.content.ThreePicContentAdapter;
import com.sylevia.infoflow.content.VideoContentAdapter;
import com.sylevia.feedback.NetworkUtils;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.pulltorefresh.PtrFrameLayout;
import com.sylevia.widget.pulltorefresh.PtrHandler;
import com.sylevia.widget.pulltorefresh.RefreshHeaderView;
import com.sylevia.widget.recycler.ItemBinder;
import com.sylevia.widget.recycler.Linker;
import com.sylevia.widget.recycler.LoadMoreAdapter;
import com.sylevia.widget.recycler.TypeRegistration;
import com.sylevia.widget.recycler.multitype.MultiTypeAdapter;

import java.util.HashMap;
import java.util.List;

public final class InfoFlowFragment extends BaseLoadMoreFragment
        implements InfoFlowView, PtrHandler, Initializer {
    /**
     * Builds fragments whose argument bundle carries the channel and preload flag that
     * initPresenter reads back.
     */
    public static final Factory FACTORY = new Factory();
    /**
     * Emptied by clearCache from onDestroyView; clearCache skips it while it is null.
     */
    private HashMap _$_findViewCache;

    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Null until setupAdapter runs, so each use checks it first.
     */
    private MultiTypeAdapter adapter;
    /**
     * Created once in initPresenter, then released and set to null in onDestroy; requestData and
     * the delete handler do nothing while it is null.
     */
    private InfoFlowLoader loader;
    // Pull-to-refresh is only allowed once items have been delivered
    private boolean refreshEnabled;

    /**
     * Handles clicks on any content row: it passes the click to the item's data, marks the item
     * consumed and redraws that one row.
     */
    private final ClickListenerWrapper contentClickListener =
            new ClickListenerWrapper(new ClickCallback() {
                @Override
                public final void onClick(View view) {
                    Object tag = view.getTag(R.id.info_item);
                    if (tag instanceof ContentItem) {
                        ContentItem contentItem = (ContentItem) tag;
                        contentItem.getData().onClick(view);
                        contentItem.setConsumed(true);
                        // The row position is read from a second tag. Without an Integer there,
                        // the click is still passed on and marked, but no row is refreshed.
                        Object positionTag = view.getTag(R.id.info_item_pos);
                        if (positionTag instanceof Integer) {
                            RecyclerView.Adapter currentAdapter = adapter;
                            if (currentAdapter != null) {
                                currentAdapter.notifyItemChanged(((Number) positionTag).intValue());
                            }
                        }
                    }
                }
                });

    /**
     * Passes only the tagged position to the loader; this handler does not touch the adapter
     * itself.
     */
    private final ClickListenerWrapper deleteClickListener = new ClickListenerWrapper(new ClickCallback() {

        @Override
        public final void onClick(View view) {
            Object tag = view.getTag(R.id.info_item_pos);
            if (tag instanceof Integer) {
                InfoFlowLoader currentLoader = loader;
                if (currentLoader != null) {
                    currentLoader.removeItem(((Number) tag).intValue());
                }
            }
        }
    });

    public static final class Factory {
        private Factory() {
        }

        public final InfoFlowFragment newInstance(int channel, boolean needPreload) {
            InfoFlowFragment infoFlowFragment = new InfoFlowFragment();
            Bundle bundle = new Bundle();
            // The key names must match the ones initPresenter reads, or the fragment falls back to
            // channel 98.
            bundle.putInt("key_ad_channel", channel);
            bundle.putBoolean("key_need_preload", needPreload);
            infoFlowFragment.setArguments(bundle);
            return infoFlowFragment;
        }
    }

    /**
     * Checks run in order: video type, then the big-picture flag, then the image count. Example: a
     * non-video item that is not big-picture gets ThreePicContentAdapter with 3 or more images,
     * RightPicContentAdapter with 1 or 2, and TextContentAdapter with none.
     */
    static final class ContentLayoutResolver<T> implements Linker<ContentItem> {
        public static final ContentLayoutResolver INSTANCE = new ContentLayoutResolver();

        @Override
        public final Class<? extends ItemBinder<ContentItem, ?, ?>> link(ContentItem contentItem) {
            ContentData data = contentItem.getData();
            if (data.getContentType() == ContentType.VIDEO) {
                return VideoContentAdapter.class;
            }
            if (data.isBigPic()) {
                return BigPicContentAdapter.class;
            }
            if (CollectionUtils.size(data.getImages()) >= 3) {
                return ThreePicContentAdapter.class;
            }
            return CollectionUtils.size(data.getImages()) > 0 ? RightPicContentAdapter.class
                    : TextContentAdapter.class;
        }
    }

    static final class AdLayoutResolver<T> implements Linker<NativeAdItem> {
        public static final AdLayoutResolver INSTANCE = new AdLayoutResolver();

        @Override
        public final Class<? extends ItemBinder<NativeAdItem, ?, ?>> link(NativeAdItem nativeAdItem) {
            int adPatternType = nativeAdItem.getData().getAdPatternType();
            // Pattern type 1 gives DownloadAdAdapter, 3 gives ThreePicAdAdapter and 4 gives
            // BigPicAdAdapter; any other value falls back to OnlyPicAdAdapter.
            return adPatternType != 1 ? adPatternType != 3 ? adPatternType != 4 ? OnlyPicAdAdapter.class : BigPicAdAdapter.class : ThreePicAdAdapter.class : DownloadAdAdapter.class;
        }
    }

    /**
     * A view without a NativeAdItem tag, or an item whose data is null, is ignored without error.
     */
    static final class AdClickListener implements ClickCallback {
        public static final AdClickListener INSTANCE = new AdClickListener();

        @Override
        public final void onClick(View view) {
            Object tag = view.getTag(R.id.info_item);
            if (!(tag instanceof NativeAdItem)) {
                tag = null;
            }
            NativeAdItem nativeAdItem = (NativeAdItem) tag;
            if (nativeAdItem != null) {
                NativeMediaADData data = nativeAdItem.getData();
                if (data != null) {
                    data.onClicked(view);
                }
            }
        }
    }

    private final ClickListenerWrapper adClickListener = new ClickListenerWrapper(AdClickListener.INSTANCE);

    /**
     * Runs only when no loader exists, so a second lazy init keeps the first loader and its state.
     */
    private final void initPresenter() {
        if (loader == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // the preload flag is read but not used
                arguments.getBoolean("key_need_preload", false);
            }
            Bundle channelArguments = getArguments();
            // The channel falls back to 98 when the arguments or the key are missing.
            loader = new InfoFlowLoader(this, channelArguments != null ? channelArguments.getInt("key_ad_channel", 98) : 98);
        }
    }

    /**
     * Must run after initViews, which sets recyclerView, and after initPresenter, so that
     * setLoader receives a loader that is not null. The linear manager gives a single vertical
     * list.
     */
    private final void setupAdapter() {
        adapter = new MultiTypeAdapter(3);
        MultiTypeAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.setLoader(loader);
            attachFooter(currentAdapter);
        }
        setupItemTypes();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView listView = this.recyclerView;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * All five content binders share the same activity, click listener and delete listener, so
     * every content layout sends clicks to the same two handlers.
     */
    private final void setupContentAdapter(ContentAdapter<?> contentAdapter) {
        contentAdapter.setActivity(getActivity());
        contentAdapter.setClickListener(contentClickListener);
        contentAdapter.setDeleteClickListener(deleteClickListener);
    }

    /**
     * Ad binders get the activity and the ad click listener but no delete listener.
     */
    private final void setupAdAdapter(NativeAdAdapter<?> nativeAdAdapter) {
        nativeAdAdapter.setActivity(getActivity());
        nativeAdAdapter.setClickListener(adClickListener);
    }

    /**
     * Each class that a linker can return has a binder in the matching array: five for ContentItem
     * and four for NativeAdItem. A new layout needs both a binder here and a branch in its
     * resolver.
     */
    private final void setupItemTypes() {
        LoadMoreAdapter loadMoreAdapter = adapter;
        if (loadMoreAdapter != null) {
            TypeRegistration contentRegistration = loadMoreAdapter.register(ContentItem.class);
            ItemBinder[] contentBinders = new ItemBinder[5];
            BigPicContentAdapter bigPicContentAdapter = new BigPicContentAdapter();
            setupContentAdapter(bigPicContentAdapter);
            contentBinders[0] = bigPicContentAdapter;
            RightPicContentAdapter rightPicContentAdapter = new RightPicContentAdapter();
            setupContentAdapter(rightPicContentAdapter);
            contentBinders[1] = rightPicContentAdapter;
            ThreePicContentAdapter threePicContentAdapter = new ThreePicContentAdapter();
            setupContentAdapter(threePicContentAdapter);
            contentBinders[2] = threePicContentAdapter;
            TextContentAdapter textContentAdapter = new TextContentAdapter();
            setupContentAdapter(textContentAdapter);
            contentBinders[3] = textContentAdapter;
            VideoContentAdapter videoContentAdapter = new VideoContentAdapter();
            setupContentAdapter(videoContentAdapter);
            contentBinders[4] = videoContentAdapter;
            contentRegistration.to(contentBinders).withLinker(ContentLayoutResolver.INSTANCE);
            TypeRegistration adRegistration = loadMoreAdapter.register(NativeAdItem.class);
            ItemBinder[] adBinders = new ItemBinder[4];
            OnlyPicAdAdapter onlyPicAdAdapter = new OnlyPicAdAdapter();
            setupAdAdapter(onlyPicAdAdapter);
            adBinders[0] = onlyPicAdAdapter;
            BigPicAdAdapter bigPicAdAdapter = new BigPicAdAdapter();
            setupAdAdapter(bigPicAdAdapter);
            adBinders[1] = bigPicAdAdapter;
            ThreePicAdAdapter threePicAdAdapter = new ThreePicAdAdapter();
            setupAdAdapter(threePicAdAdapter);
            adBinders[2] = threePicAdAdapter;
            DownloadAdAdapter downloadAdAdapter = new DownloadAdAdapter();
            setupAdAdapter(downloadAdAdapter);
            adBinders[3] = downloadAdAdapter;
            adRegistration.to(adBinders).withLinker(AdLayoutResolver.INSTANCE);
        }
    }

    /**
     * Stops doing anything after onDestroy has cleared the loader.
     */
    private final void requestData(int loadType) {
        InfoFlowLoader currentLoader = loader;
        if (currentLoader != null) {
            currentLoader.loadAd(loadType);
        }
    }

    @Override
    public void start() {
        DisplayUtils.scrollToTop(recyclerView);
    }

    /**
     * Positions below zero or above getDataCount() are ignored. Example: with a count of 9,
     * position 4 sends a removal at 4 and a change of the 5 rows from 4 to 8; position 9 sends
     * only the removal; position 10 does nothing.
     */
    @Override
    public void removeItem(int position) {
        if (isAdded() && position >= 0) {
            MultiTypeAdapter currentAdapter = adapter;
            if (currentAdapter != null) {
                int dataCount = currentAdapter.getDataCount();
                if (position > dataCount) {
                    return;
                }
                currentAdapter.notifyItemRemoved(position);
                // The range change makes the rows that moved bind again, so position tags read by
                // the click handlers follow the shift.
                if (position < dataCount) {
                    currentAdapter.notifyItemRangeChanged(position, dataCount - position);
                }
            }
        }
    }

    @Override
    public void onFirstLoadStarted() {
        if (isAdded()) {
            // Refresh stays blocked while the first load runs.
            refreshEnabled = false;
            showLoading();
        }
    }

    @Override
    public void onLoadFailed() {
        if (isAdded()) {
            // After a failure the full-screen retry is the way back, and pull-down stays off until
            // setItems runs again.
            refreshEnabled = false;
            showLoadFail();
        }
    }

    /**
     * Leaves refreshEnabled unchanged; only setItems turns it on.
     */
    @Override
    public void onFirstLoadDone() {
        if (isAdded()) {
            hideLoadingAndFail();
        }
    }

    /**
     * Footer states: loading while more items are fetched, hidden when they arrive, and a retry
     * prompt on failure.
     */
    @Override
    public void onMoreLoadStarted() {
        if (isAdded()) {
            showFooterLoading();
        }
    }

    @Override
    public void onMoreLoadDone() {
        if (isAdded()) {
            hideFooter();
        }
    }

    @Override
    public void onMoreLoadFailed() {
        if (isAdded()) {
            showFooterRetry();
        }
    }

    /**
     * Releasing the loader and setting it to null makes later clicks and load requests do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        InfoFlowLoader currentLoader = loader;
        if (currentLoader != null) {
            currentLoader.release();
        }
        loader = null;
    }

    /**
     * Sets up the pull-down frame with a RefreshHeaderView as its header and this fragment as its
     * handler, which routes checkCanDoRefresh and onRefreshBegin here.
     */
    private final void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflateLayout = inflateLayout(layoutInflater, R.layout.fragment_info_flow, viewGroup);
        initFooterView(layoutInflater, viewGroup);
        recyclerView = (RecyclerView) inflateLayout.findViewById(R.id.rv_info_list);
        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) inflateLayout.findViewById(R.id.layout_pull_down);
        ptrFrameLayout.a(true);
        ptrFrameLayout.setResultStandstillTime(1500L);
        // The header is built on the application context, not on the activity.
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(BaseApplication.getAppContext());
        ptrFrameLayout.a(refreshHeaderView);
        ptrFrameLayout.setHeaderView(refreshHeaderView);
        ptrFrameLayout.setPtrHandler(this);
        this.ptrFrameLayout = ptrFrameLayout;
        // A full-screen retry repeats the first load (type 1) only when the network is up;
        // otherwise it just shows the network-error toast.
        setLoadRetryListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public final void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.INSTANCE.showNetworkError();
                } else {
                    requestData(1);
                }
            }
        }));
        // A footer retry asks for type 3 under the same network check.
        setFooterRetryListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public final void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.INSTANCE.showNetworkError();
                } else {
                    requestData(3);
                }
            }
        }));
    }

    /**
     * Order matters: views first so setupAdapter finds recyclerView, then the loader so the
     * adapter receives it, then the first request so callbacks find the adapter ready.
     */
    @Override
    protected void onLazyInitView(LayoutInflater layoutInflater, View view, Bundle bundle) {
        initViews(layoutInflater, (ViewGroup) view);
        initPresenter();
        setupAdapter();
        requestData(1);
    }

    /**
     * Pull-down starts only when all three views are present, the list cannot scroll further up,
     * and items have been delivered.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return ptrFrameLayout != null && content != null && header != null && !content.canScrollVertically(-1) && refreshEnabled;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (isAdded()) {
            requestData(2);
        }
    }

    /**
     * Replaces the whole list and redraws every row, then allows pull-to-refresh.
     */
    @Override
    public void setItems(List<? extends Object> list) {
        if (isAdded()) {
            LoadMoreAdapter itemAdapter = adapter;
            if (itemAdapter != null) {
                itemAdapter.setItems(list);
            }
            MultiTypeAdapter currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
            refreshEnabled = true;
        }
    }

    /**
     * Formats info_refresh_count with the count into the header's completion text, which is
     * skipped if the header is not a RefreshHeaderView.
     */
    @Override
    public void setRefreshCount(int count) {
        if (isAdded()) {
            PtrFrameLayout ptrFrameLayout = this.ptrFrameLayout;
            if (ptrFrameLayout != null) {
                View headerView = ptrFrameLayout.getHeaderView();
                if (!(headerView instanceof RefreshHeaderView)) {
                    headerView = null;
                }
                RefreshHeaderView refreshHeaderView = (RefreshHeaderView) headerView;
                if (refreshHeaderView != null) {
                    refreshHeaderView.setCompleteText(getString(R.string.info_refresh_count, Integer.valueOf(count)));
                }
            }
        }
    }

    /**
     * A header that is not a RefreshHeaderView gets no status, but the frame calls below still
     * run.
     */
    @Override
    public void setRefreshStatus(int status) {
        if (isAdded()) {
            PtrFrameLayout ptrFrameLayout = this.ptrFrameLayout;
            if (ptrFrameLayout != null) {
                View headerView = ptrFrameLayout.getHeaderView();
                if (!(headerView instanceof RefreshHeaderView)) {
                    headerView = null;
                }
                RefreshHeaderView refreshHeaderView = (RefreshHeaderView) headerView;
                if (refreshHeaderView != null) {
                    refreshHeaderView.setCompleteStatus(status);
                }
                if (ptrFrameLayout.e()) {
                    ptrFrameLayout.h();
                }
            }
        }
    }

    @Override
    public void clearCache() {
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Cached views are cleared after the base class has torn down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

}
