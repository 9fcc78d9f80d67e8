/*
 * Loads pages of feed content and native ads from the ContentAD SDK and passes them to an
 * InfoFlowView, one request at a time. loadAd takes a mode (1 first load, 2 refresh, 3 load more),
 * sets the loading flag, creates ContentAD on first use, requests the next page and arms a 10
 * second timeout. The request ends with whichever comes first: the SDK result, onNoContentAD or
 * the timeout, and each of these clears the flag. A result replaces the list in modes 1 and 2 and
 * appends to it in mode 3. release drops the view, SDK object, handler and timeout task and clears
 * the items.
 */
package com.sylevia.infoflow.loader;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.sylevia.base.BaseApplication;
import com.sylevia.infoflow.item.ContentItem;
import com.sylevia.infoflow.item.NativeAdItem;
import com.sylevia.infoflow.ui.InfoFlowView;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.widget.refresh.listener.InfoRefreshListener;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class InfoFlowLoader implements InfoFlowLoadable, InfoRefreshListener {
    private ContentAD contentAd;
    /**
     * True from loadAd until the request ends; it blocks overlapping loadAd calls and gates both
     * the result callback and finishLoad.
     */
    private boolean loading;
    private InfoFlowView listener;
    /**
     * Holds ContentItem and NativeAdItem entries in SDK order; the view is handed this same list
     * instance.
     */
    private List<Object> items;
    /**
     * Mode of the current or last request; the result callback and LoadModeNotifier read it to
     * choose which view callbacks to call.
     */
    private int loadMode;
    /**
     * Main-looper handler used only for the timeout; it is null after release.
     */
    private Handler handler;
    private Runnable timeoutTask;
    /**
     * Next page number for the SDK, starting at 1 and advanced on every request, refreshes
     * included.
     */
    private int pageIndex;
    private int pageSize;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public InfoFlowLoader(InfoFlowView infoFlowView, int i) {
        this.listener = infoFlowView;
        this.pageSize = i;
        this.pageIndex = 1;
        this.items = new ArrayList();
        this.loadMode = 1;
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                InfoFlowLoader.onTimeout(InfoFlowLoader.this);
            }
        };
    }

    /**
     * These static accessors let the anonymous SDK listener and LoadModeNotifier read and change
     * private state.
     */
    public static final boolean isLoading(InfoFlowLoader loader) {
        return loader.loading;
    }

    public static final List getItems(InfoFlowLoader loader) {
        return loader.items;
    }

    public static final int getLoadMode(InfoFlowLoader loader) {
        return loader.loadMode;
    }

    public static final Handler getHandler(InfoFlowLoader loader) {
        return loader.handler;
    }

    public static final Runnable getTimeoutTask(InfoFlowLoader loader) {
        return loader.timeoutTask;
    }

    /**
     * The timeout and onNoContentAD both end the load as a failure through finishLoad.
     */
    public static final void onTimeout(InfoFlowLoader loader) {
        loader.finishLoad();
    }

    public static final void setLoading(InfoFlowLoader loader, boolean loading) {
        loader.loading = loading;
    }

    /**
     * Acts only while loading, so it reports a failure at most once per request. It posts the
     * mode-based failure callback to the main thread, cancels the pending timeout and clears the
     * flag.
     */
    private final void finishLoad() {
        if (this.loading) {
            InfoFlowView infoFlowView = this.listener;
            if (infoFlowView != null) {
                ThreadUtils.runOnMainThread(new LoadModeNotifier(infoFlowView, this));
            }
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(this.timeoutTask);
            }
            this.loading = false;
        }
    }

    public final InfoFlowView getListener() {
        return this.listener;
    }

    /**
     * After this, handler and timeoutTask are null, so later loads arm no timeout; items is
     * cleared but kept, so removeItem still finds a list.
     */
    public void release() {
        this.listener = null;
        this.contentAd = null;
        this.items.clear();
        this.handler = null;
        this.timeoutTask = null;
    }

    /**
     * Ignored while a request is in flight. Mode 2 stays 2, mode 3 stays 3 and anything else runs
     * as 1, so loadAd(5) behaves as a first load.
     */
    public void loadAd(final int mode) {
        if (!this.loading) {
            this.loading = true;
            int i = 1;
            switch (mode) {
                case 2:
                    i = 2;
                    break;
                case 3:
                    InfoFlowView infoFlowView2 = this.listener;
                    if (infoFlowView2 != null) {
                        // Modes 3 and 1 tell the listener as soon as the load starts, before any
                        // result arrives.
                        infoFlowView2.onMoreLoadStarted();
                    }
                    i = 3;
                    break;
                default:
                    InfoFlowView infoFlowView3 = this.listener;
                    if (infoFlowView3 != null) {
                        infoFlowView3.onFirstLoadStarted();
                    }
                    break;
            }
            this.loadMode = i;
            try {
                // The SDK object and its listener are built on the first request and reused for
                // later pages.
                if (this.contentAd == null) {
                    this.contentAd = new ContentAD(BaseApplication.getAppContext(), "", "", new ContentAD.ContentADListener() {
                        @Override
                        public void onADVideoLoaded(ContentAdData contentAdData) {
                        }

                        @Override
                        public void onContentADError(ContentAdData contentAdData, int i) {
                        }

                        @Override
                        public void onContentADStatusChanged(ContentAdData contentAdData) {
                        }

                        @Override
                        public void onNoContentAD(int i) {
                            InfoFlowLoader.onTimeout(InfoFlowLoader.this);
                        }

                        @Override
                        public void onContentADLoaded(List<ContentAdData> list) {
                            // A result that arrives after the timeout or onNoContentAD has ended
                            // the request is dropped, because loading is already false.
                            if (InfoFlowLoader.isLoading(InfoFlowLoader.this)) {
                                // A first load or refresh replaces the list; loading more appends
                                // to it.
                                if (InfoFlowLoader.getLoadMode(InfoFlowLoader.this) == 1 || InfoFlowLoader.getLoadMode(InfoFlowLoader.this) == 2) {
                                    InfoFlowLoader.getItems(InfoFlowLoader.this).clear();
                                }
                                if (list != null) {
                                    for (ContentAdData contentAdData : list) {
                                        // An entry is kept only when its type and class agree:
                                        // INFORMATION with ContentData becomes a ContentItem and
                                        // AD with NativeMediaADData becomes a NativeAdItem.
                                        // Anything else, null included, is skipped.
                                        if ((contentAdData != null ? contentAdData.getType() : null) != ContentAdType.INFORMATION || !(contentAdData instanceof ContentData)) {
                                            if ((contentAdData != null ? contentAdData.getType() : null) == ContentAdType.AD && contentAdData instanceof NativeMediaADData) {
                                                InfoFlowLoader.getItems(InfoFlowLoader.this).add(new NativeAdItem((NativeMediaADData) contentAdData));
                                            }
                                        } else {
                                            InfoFlowLoader.getItems(InfoFlowLoader.this).add(new ContentItem((ContentData) contentAdData));
                                        }
                                    }
                                    InfoFlowView infoFlowView = InfoFlowLoader.this.getListener();
                                    // The refresh count is reported only in mode 2 and uses the
                                    // raw list size, which includes skipped entries.
                                    if (!(InfoFlowLoader.getLoadMode(InfoFlowLoader.this) == 2)) {
                                        infoFlowView = null;
                                    }
                                    if (infoFlowView != null) {
                                        infoFlowView.setRefreshCount(list.size());
                                    }
                                }
                                InfoFlowView view = InfoFlowLoader.this.getListener();
                                if (view != null) {
                                    // The view always receives the whole list, then the success
                                    // callback for the mode; a refresh reports status 1.
                                    view.setItems(InfoFlowLoader.getItems(InfoFlowLoader.this));
                                    switch (InfoFlowLoader.getLoadMode(InfoFlowLoader.this)) {
                                        case 1:
                                            view.onFirstLoadDone();
                                            break;
                                        case 2:
                                            view.setRefreshStatus(1);
                                            break;
                                        case 3:
                                            view.onMoreLoadDone();
                                            break;
                                    }
                                }
                                // Cancelling the timeout and clearing the flag here keeps a later
                                // timeout from reporting failure after a success.
                                Handler handler = InfoFlowLoader.getHandler(InfoFlowLoader.this);
                                if (handler != null) {
                                    handler.removeCallbacks(InfoFlowLoader.getTimeoutTask(InfoFlowLoader.this));
                                }
                                InfoFlowLoader.setLoading(InfoFlowLoader.this, false);
                                return;
                            }
                        }
                    });
                    this.contentAd.setBrowserType(BrowserType.Inner);
                    this.contentAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                }
                ContentAD contentAD = this.contentAd;
                if (contentAD != null) {
                    // pageIndex advances after it is read, so the first request asks for page 1
                    // and the next for page 2.
                    contentAD.loadAD(this.pageIndex++, this.pageSize, true);
                }
            } catch (Exception ignored) {
            }
            // 超时未返回时按失败结束本次加载
            Handler handler = this.handler;
            if (handler != null) {
                // The timeout is armed even when building or calling the SDK threw, so such a
                // request still ends as a failure after 10 seconds.
                handler.postDelayed(this.timeoutTask, 10000L);
            }
        }
    }

    public void removeItem(int i) {
        int size = this.items.size();
        // Out-of-range indexes are ignored. The view is given the same index so its positions stay
        // in step with items.
        if (i >= 0 && size > i) {
            this.items.remove(i);
            InfoFlowView infoFlowView = this.listener;
            if (infoFlowView != null) {
                infoFlowView.removeItem(i);
            }
        }
    }

    @Override
    public void loadMore() {
        // Load-more requests from the refresh widget always run as mode 3.
        loadAd(3);
    }
}
