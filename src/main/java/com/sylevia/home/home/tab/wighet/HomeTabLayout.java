/*
 * Builds the home screen's bottom tab bar from TabConfigManager's tab list and reports tab changes
 * to a single TabSelectListener. refreshTabs rebuilds one equal-width HomeTabItemView per entity.
 * Each click comes back through onClick to selectTab, which restyles the items, calls the
 * listener, records the visit in AppRecordPrefs and schedules a bubble tip. showTips and hideTips
 * share the tips view, two posted runnables and the tipsShown flag, so at most one bubble is shown
 * per view instance. tabViews and tabEntities are filled in step, one entry per added tab.
 */
package com.sylevia.home.home.tab.wighet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.http.entity.tab.TabEntity;
import com.sylevia.home.tabconfig.TabConfigManager;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.log.Logger;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayout extends FrameLayout implements ClickCallback {

    private LinearLayout tabContainer;
    private TextView tipsView;

    /**
     * Shared by every tab: zero width with weight 1 splits the bar evenly, plus a 5 dp bottom
     * margin.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    private List<HomeTabItemView> tabViews = new ArrayList<>();
    private List<TabEntity> tabEntities = new ArrayList<>();

    /**
     * Type key of the selected tab. It starts from the configured default type, not from the first
     * tab.
     */
    private int currentIndicator = 0;
    /**
     * Type key of the tab the current bubble points at, or -1. Selecting that tab hides the
     * bubble.
     */
    private int bubbleIndicator = -1;
    private boolean tipsShown;

    private Runnable showTipsRunnable = new Runnable() {
        @Override
        public void run() {
            showTips();
        }
    };

    private Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    private TabSelectListener tabListener;

    public HomeTabLayout(Context context) {
        this(context , null);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_home_tab_layout, this);
        tabContainer = findViewById(R.id.home_tab_view_container);
        tipsView = findViewById(R.id.home_tab_tips_view);

        tabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLayoutParams.weight = 1;

        tabLayoutParams.bottomMargin = DisplayUtils.dpToPx(5);

        currentIndicator = TabConfigManager.getSelectedSpecificType();
    }

    /**
     * Matches by type key, not by position, so selectIndex must be a specific type. A key that no
     * item has leaves every item unselected.
     */
    private void updateSelection(int selectIndex) {
        if (CollectionUtils.size(tabViews) <= 0) {
            return;
        }
        for (HomeTabItemView tabView : tabViews) {
            if (tabView == null) {
                continue;
            }
            tabView.setSelected(tabView.getTabIndicator() == selectIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending show and hide runnables so that neither runs after the view leaves
        // the window.
        hideTips();
    }

    /**
     * Picks the first tab, other than the current one, whose bubble interval has expired in
     * AppRecordPrefs. It shows that tab's bubble text only if the text is not empty and no tip has
     * been shown yet.
     */
    private void showTips() {
        if (CollectionUtils.size(tabEntities) <= 0) {
            return;
        }

        String bubbleStr = null;
        int bubbleIndicator = -1;
        int index = -1;
        int count = tabEntities.size();
        for (int i = 0; i < tabEntities.size(); i++) {
            TabEntity tabEntity = tabEntities.get(i);
            if (tabEntity.getSpecificType() != currentIndicator
                    && AppRecordPrefs.INSTANCE.isHomeTabShowExpired(tabEntity.getSpecificType(), tabEntity.getBubbleInterval())) {
                bubbleStr = tabEntity.getBubble();
                index = i;
                bubbleIndicator = tabEntity.getSpecificType();
                break;
            }
        }
        if (index != -1 && !TextUtils.isEmpty(bubbleStr) && tipsView != null && !tipsShown) {
            tipsShown = true;
            this.bubbleIndicator = bubbleIndicator;
            int screenWidth = DisplayUtils.getScreenWidth();
            // Assumes the tabs span the screen width equally, matching the weighted layout params.
            // Example: 4 tabs on a 1080 px screen give 270 px each; if 30 dp is 90 px,
            // tipsMaxWidth is 135 - 90 = 45.
            int tabWidth = screenWidth / count;
            int padding = DisplayUtils.dpToPx(12);
            int tipsMaxWidth = tabWidth / 2 - DisplayUtils.dpToPx(30);
            // The bubble width is the measured 12 sp text plus three times the 12 dp padding.
            int tipsWidth = DisplayUtils.measureTextWidth(bubbleStr, DisplayUtils.spToPx(12)) + padding * 3;
            tipsView.setText(bubbleStr);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) tipsView.getLayoutParams();
            // Only an odd count has a middle tab, such as index 2 of 5, which centres the bubble.
            // With the 4-tab numbers, index 1 lies left of centre and gets leftMargin 270 * 1 + 45
            // = 315. Index 2 lies right of centre and gets rightMargin 270 * (4 - 2 - 1) + 45 =
            // 315.
            if (count % 2 == 1 && (count / 2 == index)) {
                // 中间
                tipsView.setBackgroundResource(R.drawable.home_tab_middle_tips_bg);
                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.width = tipsWidth;
                }
            } else if (index < count / 2) {
                //左边
                tipsView.setBackgroundResource(R.drawable.home_tab_left_tips_bg);
                if (layoutParams != null) {
                    layoutParams.leftMargin = tabWidth * index + tipsMaxWidth;
                    layoutParams.rightMargin = 0;
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.width = tipsWidth;
                }
            } else {
                //右边
                tipsView.setBackgroundResource(R.drawable.home_tab_right_tips_bg);
                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = tabWidth * (count - index - 1) + tipsMaxWidth;
                    layoutParams.gravity = Gravity.RIGHT;
                    layoutParams.width = tipsWidth;
                }
            }
            tipsView.setLayoutParams(layoutParams);
            // The view becomes visible when the fade-in starts, and the auto-hide is scheduled 5
            // seconds after that point.
            tipsView.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tipsView.setVisibility(VISIBLE);
                    postDelayed(hideTipsRunnable, 5 * 1000);
                }
            });

            // Records the show time so this tab's bubble waits a full interval before it can
            // appear again.
            AppRecordPrefs.INSTANCE.recordHomeTabShowTime(bubbleIndicator);
        }
    }

    private void hideTips() {
        // Both runnables are cleared first, so a pending show cannot reopen a tip that is being
        // hidden.
        removeCallbacks(showTipsRunnable);
        removeCallbacks(hideTipsRunnable);
        if (tipsView != null) {
            // The view is made GONE only after the 200 ms fade to transparent ends.
            tipsView.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tipsView.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * 刷新tabs
     */
    public void refreshTabs() {
        // If the config returns no tabs, nothing changes and the previous tabs stay.
        List<TabEntity> tabEntities = TabConfigManager.getTabs();
        if (CollectionUtils.size(tabEntities) > 0 && tabContainer != null) {
            tabContainer.removeAllViews();
            tabViews.clear();
            this.tabEntities.clear();
            addTabs(tabEntities);
            // Selects type key 0 and reports it with -1 as the previous tab and no animation.
            // currentIndicator itself is left unchanged.
            updateSelection(0);
            if (tabListener != null) {
                tabListener.onTabSwitched(0, -1, false);
            }
        }
    }

    /**
     * A null entity, or one whose type TabConfigManager does not know, ends the loop, so the
     * entries after it are not added.
     */
    private void addTabs(List<TabEntity> tabEntities) {
        if (CollectionUtils.size(tabEntities) > 0 && tabContainer != null) {
            for (TabEntity entity : tabEntities) {
                if (entity != null && TabConfigManager.isKnownSpecificType(entity.getSpecificType())) {
                    HomeTabItemView tabView = new HomeTabItemView(getContext());
                    tabView.setTabIndicator(entity.getSpecificType());
                    tabView.setTabTitle(entity.getName());
                    tabView.setIconUrls(entity.getImageNormal(), entity.getImageSelect());
                    tabView.setImageMode(entity.getImageMode());
                    tabView.setCornerStr(entity.getCornerSignText());
                    // The layout is the click callback for every tab, routed through
                    // ClickListenerWrapper to onClick.
                    tabView.setOnClickListener(new ClickListenerWrapper(this));
                    tabContainer.addView(tabView, tabLayoutParams);
                    this.tabEntities.add(entity);
                    tabViews.add(tabView);
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if (tabListener != null && v instanceof HomeTabItemView) {
            int indicate = ((HomeTabItemView) v).getTabIndicator();
            selectTab(indicate, true);

            if (CollectionUtils.size(tabEntities) > 0) {
                for (TabEntity entity : tabEntities) {
                    if (entity != null && entity.getSpecificType() == indicate) {
                        Logger.log(entity.getCode());
                    }
                }
            }

        }
    }

    /**
     * Keeps the indicator if a loaded tab has that type, and otherwise falls back to the first
     * loaded tab. With tabs 0 and 8 loaded, 5 becomes 0. With no tabs loaded, the value passes
     * through unchanged.
     */
    private int findValidIndicator(int indicator) {
        if (this.tabEntities == null) {
            return indicator;
        }
        TabEntity defaultTab = null;
        for (TabEntity item : this.tabEntities) {
            if (defaultTab == null) {
                defaultTab = item;
            }
            if (item.getSpecificType() == indicator) {
                return indicator;
            }
        }
        return defaultTab != null ? defaultTab.getSpecificType() : indicator;
    }

    /**
     * 切换Tab
     *
     * @param selectIndicator Tab指示符
     * @param isClickable     是否由点击触发
     */
    private void selectTab(int selectIndicator, boolean isClickable) {
        // A repeat selection only raises onTabReselected. A new selection restyles the items, then
        // calls onTabSwitched and onTabDeselected before currentIndicator is updated, so both
        // callbacks still see the previous tab.
        if (currentIndicator == selectIndicator) {
            if (tabListener != null) {
                tabListener.onTabReselected(selectIndicator, isClickable);
            }
        } else {
            updateSelection(selectIndicator);
            if (tabListener != null) {
                tabListener.onTabSwitched(selectIndicator, currentIndicator, isClickable);
                tabListener.onTabDeselected(currentIndicator, isClickable);
            }
            currentIndicator = selectIndicator;
        }
        if (bubbleIndicator == selectIndicator) {
            hideTips();
        }

        // Every selection, repeated or not, records a show time for the chosen tab, which restarts
        // that tab's bubble interval.
        AppRecordPrefs.INSTANCE.recordHomeTabShowTime(selectIndicator);

        // Until a tip has been shown, each selection reschedules the bubble check: 2000 ms after
        // choosing type 0 and 200 ms otherwise.
        if (!tipsShown) {
            // remove trigger
            removeCallbacks(showTipsRunnable);
            if (selectIndicator == 0) {
                postDelayed(showTipsRunnable, 2000);
            } else {
                postDelayed(showTipsRunnable, 200);
            }
        }
    }

    /**
     * Used for selection from code: the indicator is first moved to a loaded tab, and the listener
     * receives false as the click flag.
     */
    public void setCurrentIndication(int indicator) {
        indicator = findValidIndicator(indicator);
        updateSelection(indicator);
        selectTab(indicator, false);
    }

    /**
     * Tab宿主界面
     */
    public interface TabSelectListener {

        /**
         * Tab 切换回调
         */
        void onTabSwitched(int selectIndicate, int lastIndicate, boolean animation);

        /**
         * Tab 离开回调
         * 上一个tab 回调1次，当前tab不会回调
         */
        void onTabDeselected(int previousIndicate, boolean animation);

        /**
         * Tab 重选回调
         * 当前tab 回调
         */
        void onTabReselected(int selectIndicate, boolean animation);
    }

    public int getCurrentIndicator() {
        return currentIndicator;
    }

    public void setTabListener(TabSelectListener listener) {
        tabListener = listener;
    }

}
