/*
 * Binds a calendar-tab row that holds a swipeable info-flow pager with a tab strip above it. The
 * tabs are built once, from the first item's map of channel counts or from five fixed channels
 * when that map gives nothing, then cached in the binder and reused on every later bind. The
 * binder also keeps the container view it created last, so callers can resize it through
 * setTabHeight. Callers can also ask through tryExposeIfVisible whether the row has scrolled into
 * the top third of the screen; that succeeds at most once until resetReported clears the flag.
 * Page changes notify the optional selection listener and log the chosen channel.
 */
package com.sylevia.calendartab.binder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sylevia.base.BaseApplication;
import com.sylevia.base.Initializer;
import com.sylevia.tabs.TabPagerAdapter;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.request.InfoFlowRequest;
import com.sylevia.log.Logger;
import com.sylevia.module.base.view.binder.BaseBinder;
import com.sylevia.module.base.view.binder.BaseViewHolder;
import com.sylevia.calendar.style.item.CountMapItem;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InfoFlowTabBinder extends BaseBinder<CountMapItem, InfoFlowTabBinder.InfoFlowTabViewHolder> {

    /**
     * This is the cached tab list; the first buildTabs call that finds it empty fills it, and it
     * is never cleared here.
     */
    private ArrayList<InfoFlowRequest> tabs = new ArrayList<>();
    /**
     * Computed once when the binder is created; for example, a 1920 px screen gives 640.
     */
    private final int oneThirdScreenHeight = DisplayUtils.getScreenHeight() / 3;
    private InfoFlowTabBinder.TabSelectionListener selectionListener;
    /**
     * Holds the height asked for last; 0 means none was set, so the inflated layout keeps its own
     * height.
     */
    private int tabHeight = 0;
    /**
     * tryExposeIfVisible sets this on success, and only resetReported clears it.
     */
    private boolean hasReported = false;
    /**
     * Only the container created last is kept; older holders are not tracked.
     */
    private View pagerContainerView;

    /**
     * The page-change callback uses this static accessor to read the listener when a page is
     * selected, so a listener set after binding still gets events.
     */
    public static final TabSelectionListener getSelectionListener(InfoFlowTabBinder binder) {
        return binder.selectionListener;
    }

    private final void reportTabSelected(int position) {
        // When no tab is found at the position, nothing is logged.
        InfoFlowRequest item = CollectionUtils.getItem(tabs, position);
        if (item != null) {
            Logger.log("tab_calendar_card_infoflow_select_" + item.getChannel());
        }
    }

    public final void resetReported() {
        hasReported = false;
    }

    /**
     * This static entry point lets the anonymous page listener reach the private logging method.
     */
    public static final void dispatchTabSelected(InfoFlowTabBinder binder, int position) {
        binder.reportTabSelected(position);
    }

    public interface TabSelectionListener {
        void onSelected();
    }


    /**
     * 设置tab高度，容器已创建时立即生效
     */
    public final void setTabHeight(int height) {
        // Zero or negative heights are ignored, so the call from onCreateViewHolder does nothing
        // when no height was set.
        if (height <= 0) {
            return;
        }
        this.tabHeight = height;
        if (this.pagerContainerView != null) {
            View view = this.pagerContainerView;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public final void setSelectionListener(TabSelectionListener listener) {
        this.selectionListener = listener;
    }

    // 未上报过且（强制或容器顶部位于屏幕上三分之一内）时返回true，之后不再返回true
    public final boolean tryExposeIfVisible(boolean force) {
        if (this.pagerContainerView != null && !hasReported) {
            int[] location = new int[2];
            View view = this.pagerContainerView;
            if (view != null) {
                view.getLocationOnScreen(location);
                // For example, with a third of 640 px, a top edge at y=300 reports, while y=0, a
                // negative y or y=700 do not unless force is true.
                if (force || !hasReported && location[1] > 0 && location[1] < oneThirdScreenHeight) {
                    hasReported = true;
                    return true;
                }
            }
        }
        return false;
    }

    private final List<InfoFlowRequest> buildTabs(CountMapItem item) {
        // Returns the cached list as soon as it holds any tab, so the counts in later items are
        // ignored.
        if (tabs.size() > 0) {
            return tabs;
        }
        if (item != null) {
            Map counts = item.getCounts();
            if (counts != null) {
                for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                    String title = (String) entry.getKey();
                    if (title != null) {
                        // Blank keys are turned into null so they fall through to the localized
                        // recommend title, as null keys do.
                        if (StringsKt.isBlank(title)) {
                            title = null;
                        }

                        if (title == null) {
                            title = BaseApplication.getAppContext().getString(R.string.info_recommend);
                        }
                    } else {
                        title = BaseApplication.getAppContext().getString(R.string.info_recommend);
                    }

                    // tabs.isEmpty() is read before the add, so only the first tab built is
                    // flagged true, and each value must be a Number or the cast throws. For
                    // example, {"": 98, "News": 100} gives a recommend-titled tab flagged true and
                    // a News tab flagged false.
                    tabs.add(new InfoFlowRequest(((Number) entry.getValue()).intValue(), tabs.isEmpty(), title));
                }
            }
        }

        if (tabs.size() > 0) {
            return tabs;
        }
        // This is the fallback when the item or its map is null or empty: five fixed channels,
        // with only the first flagged true, as in the rule above.
        tabs.add(new InfoFlowRequest(98, true, BaseApplication.getAppContext().getString(R.string.info_recommend)));
        tabs.add(new InfoFlowRequest(100, false, BaseApplication.getAppContext().getString(R.string.info_affairs)));
        tabs.add(new InfoFlowRequest(117, false, BaseApplication.getAppContext().getString(R.string.info_fortune)));
        tabs.add(new InfoFlowRequest(107, false, BaseApplication.getAppContext().getString(R.string.info_entertainment)));
        tabs.add(new InfoFlowRequest(116, false, BaseApplication.getAppContext().getString(R.string.info_health)));
        return tabs;
    }

    public final void preloadTabs(CountMapItem item) {
        // Fills the tab cache ahead of the first bind, so that bind reuses these tabs.
        InfoFlowRequest first = CollectionUtils.getItem(buildTabs(item), 0);
        if (first != null) {
            first.getChannel();
        }

    }

    @NotNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.fragment_viewpager, parent, false);
        // The view is stored before setTabHeight is called, so a height asked for before the row
        // existed is applied to this new container.
        this.pagerContainerView = view;
        this.setTabHeight(this.tabHeight);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new InfoFlowTabViewHolder(view, inflater);
    }

    @Override
    protected void onBindViewHolder(@NotNull final InfoFlowTabViewHolder holder, int position,
                                    @NotNull CountMapItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Without a hosting activity, the pager gets no adapter and no listener on this bind.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                final FragmentManager fm = fragmentManager;
                // Each bind builds a new adapter over the cached tab list.
                TabPagerAdapter mAdapter = new TabPagerAdapter<>(fm, buildTabs(item));
                holder.getViewPager().setAdapter(mAdapter);
                holder.getTabLayout().setViewPager(holder.getViewPager());
                // The first tab is logged as selected on every bind.
                reportTabSelected(0);
                // A new listener is added on each bind; the one from the previous bind of this
                // holder is removed first.
                if (holder.pageChangeListener != null) {
                    holder.getViewPager().removeOnPageChangeListener(holder.pageChangeListener);
                }
                holder.getViewPager().addOnPageChangeListener(holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The listener is told first, and then the channel for the new position is
                        // logged.
                        InfoFlowTabBinder.TabSelectionListener listener = getSelectionListener(InfoFlowTabBinder.this);
                        if (listener != null) {
                            listener.onSelected();
                        }

                        dispatchTabSelected(InfoFlowTabBinder.this, position);
                    }
                });
            }
        }
    }

    @Override
    protected void onViewAttached(@NotNull InfoFlowTabViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Logged on each attach, including when a recycled row is attached again.
        Logger.log("tab_calendar_card_infoflow_show");
    }

    public final static class InfoFlowTabViewHolder extends BaseViewHolder {
        @NotNull
        private final SmartTabLayout tabLayout;
        @NotNull
        private final ViewPager viewPager;
        /**
         * Kept so the next bind can remove the listener this holder got before.
         */
        private ViewPager.OnPageChangeListener pageChangeListener;

        @NotNull
        public final SmartTabLayout getTabLayout() {
            return this.tabLayout;
        }

        @NotNull
        public final ViewPager getViewPager() {
            return this.viewPager;
        }

        public InfoFlowTabViewHolder(@NotNull View itemView, @NotNull final LayoutInflater inflater) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            View view = itemView.findViewById(R.id.layout_tab);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.layout_tab)");
            this.tabLayout = (SmartTabLayout) view;
            view = itemView.findViewById(R.id.viewpager);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.viewpager)");
            this.viewPager = (ViewPager) view;
            // Each tab label is inflated from the tab title layout, and its text is set to the
            // adapter's page title only when that layout's root is a TextView.
            this.tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public final View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    View columnTabTitleView = inflater.inflate(R.layout.view_tab_layout_title, container, false);
                    TextView textView = columnTabTitleView instanceof TextView ? (TextView)columnTabTitleView : null;
                    if (textView != null) {
                        textView.setText(adapter.getPageTitle(position));
                    }

                    return columnTabTitleView;
                }
            });
            this.tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                @Override
                public final void onTabClicked(int position) {
                    // 点击当前已选中的tab时通知对应的fragment
                    if (getViewPager().getCurrentItem() == position) {
                        PagerAdapter adapter = getViewPager().getAdapter();
                        // Only a FragmentStatePagerAdapter is handled; the fragment that getItem
                        // returns for this position is started when it implements Initializer.
                        if (adapter instanceof FragmentStatePagerAdapter) {
                            FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter)adapter;
                            Fragment fragment = pagerAdapter.getItem(position);
                            if (fragment instanceof Initializer) {
                                ((Initializer)fragment).start();
                            }
                        }
                    }

                }
            });
        }
    }
}
