/*
 * Hosts the home screen: a bottom HomeTabLayout plus one fragment per tab type, where only types 0
 * and 8 have pages. Tab changes arrive from the layout through the TabSelectListener callbacks.
 * onTabSwitched swaps pages through switchPage, which keeps fragments in pageFragments keyed by
 * type and reuses existing ones before creating new ones. Launch and new intents carry either an
 * indicator extra for the tab to select or a URI handed to DeepLinkHandler, and what was read is
 * cleared afterwards. A sticky EventBus event supplies the interstitial ad, whose timing is
 * measured against startTime.
 */
package com.sylevia.home.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.sylevia.app.ActivityStack;
import com.sylevia.app.CalendarApplication;
import com.sylevia.base.activity.SwipeBackActivity;
import com.sylevia.calendar.R;
import com.sylevia.home.home.tab.wighet.HomeTabLayout;
import com.sylevia.holder.AdInterstitialHolder;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.StartupConfig;
import com.sylevia.module.base.view.fragment.BaseFragment;
import com.sylevia.module.calendar.HomeActivityHandler;
import com.sylevia.calendartab2.CalendarTabFragment;
import com.sylevia.home.tabconfig.TabConfigManager;
import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.notification.NotificationScheduler;
import com.sylevia.notification.resident.AlertService;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.log.Logger;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.upgrade.AppVersionTools;
import com.sylevia.util.ActivityUtils;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DeepLinkHandler;
import com.sylevia.util2.GlideImageUtils;
import com.sylevia.util2.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends SwipeBackActivity implements
        HomeTabLayout.TabSelectListener, BaseFragment.OnDefaultIndicatorListener {

    private View darkMask;
    private HomeTabLayout tabLayout;

    /**
     * Fragments keyed by tab type, filled on the first switch to each type.
     */
    private SparseArray<BaseFragment> pageFragments;
    private Handler handler = new HomeActivityHandler(this);
    /**
     * Set in onCreate after the tabs and the intent are handled. AdImageListener measures the ad
     * delay from it.
     */
    long startTime;

    private void handleIntent(Intent intent) {
        // Runs for every intent, including a null one.
        AppRecordPrefs.INSTANCE.recordSwitchToBackground();
        if (intent == null) {
            return;
        }
        if (intent.getData() == null) {
            handleIndicatorIntent(intent);
        } else {
            handleUriIntent(intent);
        }
        // Clears the URI and the extras read here so the same intent is not handled again if it is
        // read later.
        clearIntentExtras(intent);
    }

    private void handleIndicatorIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // With no indicator extra (-1) the tab stays as it is, but the current page still receives
        // the intent.
        int indicator = intent.getIntExtra("indicator", -1);
        if (indicator != -1) {
            selectIndicator(indicator);
        }
        BaseFragment currentPage = getCurrentPage();
        if (currentPage != null) {
            currentPage.handleIntent(intent);
        }
    }

    /**
     * Looks up, through findFragment, an existing fragment of the tab's class before a new one is
     * built. Types other than 0 and 8 give null.
     */
    private BaseFragment getCachedFragment(int indicator) {
        switch (indicator) {
            case 0:
                return findFragment(CalendarTabFragment.class);
            case 8:
                return findFragment(HuangLiFragment.class);
            default:
                return null;
        }
    }

    private BaseFragment createFragment(int indicator) {
        switch (indicator) {
            case 0:
                return new CalendarTabFragment();
            case 8:
                return new HuangLiFragment();
        }
        return null;
    }

    /**
     * When the application's skip-splash flag is set, this clears the flag and finishes at once.
     * Callers must return immediately when it returns true.
     */
    private boolean exitIfRequested() {
        if (CalendarApplication.isSkipSplash()) {
            CalendarApplication.setSkipSplash(false);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing runs without a transition animation.
        overridePendingTransition(0, 0);
    }

    private BaseFragment getCurrentPage() {
        if (tabLayout == null) {
            return null;
        }
        int indicator = tabLayout.getCurrentIndicator();
        return pageFragments != null ? pageFragments.get(indicator) : null;
    }

    /**
     * Runs 350 ms later, away from the creation path. It checks the resident notification, starts
     * AlertService and logs whether notifications are enabled.
     */
    private void initDelayedTasks() {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationScheduler.checkResidentNotification(HomeActivity.this);
                AlertService.launch(HomeActivity.this);
                reportNotificationStatus(HomeActivity.this);
            }
        },350);
    }

    private void initViews() {
        darkMask = findViewById(R.id.calendar_main_dark_mask);
        darkMask.bringToFront();
        darkMask.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.home_activity_tab_layout);
        tabLayout.setTabListener(this);
        tabLayout.refreshTabs();
    }

    @Override
    public void onDefaultIndicator() {
        // Falls back to the configured default tab type.
        selectIndicator(TabConfigManager.getSelectedSpecificType());
    }

    public void hideDarkMask() {
        if (darkMask == null) {
            return;
        }
        // The second alpha call replaces the first, so the mask fades from its current alpha to 0
        // and is hidden at the end.
        darkMask.animate()
                .alpha(1f)
                .alpha(0f)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (darkMask != null) {
                            darkMask.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    public void showDarkMask() {
        if (darkMask == null) {
            return;
        }
        darkMask.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before the fade-in so the mask always starts out transparent.
        darkMask.setAlpha(0f);
        darkMask.animate()
                .alpha(0f)
                .alpha(1f)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (darkMask != null) {
                            darkMask.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (darkMask != null) {
                            darkMask.setVisibility(View.VISIBLE);
                        }
                    }
                }).start();
    }

    /**
     * Sticky, so an ad posted before registration is delivered as soon as onCreate registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdInterstitialFetched(AdInterstitialHolder data){
        if (data == null || !ActivityUtils.isAlive(this)) {
            return;
        }
        StartupConfig.AdInterstitial ad = data.getAd();
        if(!AdDataKt.isValid(ad)){
            return;
        }
        // The image is only preloaded here. AdImageListener decides whether and when to show the
        // ad.
        GlideImageUtils.preloadImage(this, ad.getImgUrl(), new AdImageListener(this, ad));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate. A launch that carries a URI gets a
        // different theme from a normal launch.
        if (getIntent() != null && getIntent().getData() != null){
            setTheme(R.style.AppThemeForHome);
        } else {
            setTheme(R.style.AppThemeForHomeWhite);
        }
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so none of the setup below runs for a skip-splash launch.
        if (exitIfRequested()) {
            return;
        }
        setContentView(R.layout.activity_calendar_home);

        initStatusBar();

        overridePendingTransition(0, 0);

        initViews();
        initDelayedTasks();
        // Must follow initViews, because selecting the indicator needs tabLayout, which
        // refreshTabs has already filled with tabs.
        handleIntent(getIntent());
        TabConfigManager.loadTabImages();
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(1,500);
        handler.sendEmptyMessageDelayed(2,1000);
        handler.sendEmptyMessageDelayed(3,3000);
        // Registered last, so a sticky ad event always finds startTime already set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (exitIfRequested()) {
            return;
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppVersionTools.ForegroundTracker.setForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppVersionTools.ForegroundTracker.setForeground(true);
        AppVersionTools.ForegroundTracker.refresh();
        ActivityStack.getInstance().finishAllBelowHome();
    }

    private void handleUriIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            DeepLinkHandler.handleDeepLink(this, data);
        }
    }

    public static void start4(Context context, int indicator) {
        startWithParams(context, indicator, null, null, null, null);
    }

    public static void startOnDate(Context context, int indicator, Calendar calendar) {
        String date = null;
        if (calendar != null) {
            // The month and the day are not zero-padded.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
            date = format.format(calendar.getTime());
        }
        startWithParams(context, indicator, date, "top", null, null);
    }

    @Override
    public void onTabReselected(int selectIndicate, boolean animation) {
        BaseFragment fragment = null;
        if (pageFragments != null) {
            fragment = pageFragments.get(selectIndicate);
        }
        // Reselecting a tab asks its page to refresh and passes the animation flag along.
        if (fragment != null) {
            fragment.onRefreshPage(animation);
        }
    }

    @Override
    public void onTabDeselected(int previousIndicate, boolean animation) {

    }

    /**
     * Goes through the layout, so the indicator is moved to a loaded tab and the listener
     * callbacks fire.
     */
    public void selectIndicator(int selectIndicator) {
        if (tabLayout != null) {
            tabLayout.setCurrentIndication(selectIndicator);
        }
    }

    /**
     * Empty or null strings are left out of the bundle. showTab is sent under the key subTab.
     */
    public static void startWithParams(Context context, int indicator,
                                       String date, String scrollTo, String from, String showTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("indicator", indicator);
        if (!TextUtils.isEmpty(date)) {
            bundle.putString("date", date);
        }
        if (!TextUtils.isEmpty(scrollTo)) {
            bundle.putString("scrollTo", scrollTo);
        }
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        if (!TextUtils.isEmpty(showTab)) {
            bundle.putString("subTab", showTab);
        }
        CalendarUtils.startActivityWithBundle(context, HomeActivity.class, bundle);
    }

    private void reportNotificationStatus(Context context) {
        if (context == null) {
            return;
        }
        boolean enable = SystemUtils.areNotificationsEnabled(context);
        if (enable) {
            Logger.log("notification_enable");
        } else {
            Logger.log("notification_disable");
        }
    }

    private void clearIntentExtras(Intent intent) {
        if (intent != null) {
            intent.setData(null);
            intent.removeExtra("date");
            intent.removeExtra("from");
            intent.removeExtra("indicator");
            intent.removeExtra("scrollTo");
            intent.removeExtra("subTab");
        }
    }


    @Override
    public void onTabSwitched(int selectIndex, int previousIndex, boolean animation) {
        // switchPage must run first so the selected fragment is in pageFragments before
        // onPageSelected is called on it.
        switchPage(selectIndex, previousIndex);
        BaseFragment selectPage = null;
        if (pageFragments != null) {
            selectPage = pageFragments.get(selectIndex);
        }
        if (selectPage != null) {
            selectPage.onPageSelected(animation);
        }
    }

    /**
     * The outgoing fragment comes from pageFragments or, failing that, from getCachedFragment. The
     * incoming one is looked up the same way, and only if neither finds it is it created and
     * loaded into the container; types other than 0 and 8 get none. Example: the first switch from
     * 0 to 8 creates a HuangLiFragment, stores it under 8 and loads it before switchFragment runs
     * with it and the outgoing page.
     */
    private void switchPage(int selectIndicator, int previousIndicator) {
        if (pageFragments == null) {
            pageFragments = new SparseArray<>();
        }
        BaseFragment from = null;
        if (TabConfigManager.isKnownSpecificType(previousIndicator)) {
            from = pageFragments.get(previousIndicator);
        }
        if (from == null && TabConfigManager.isKnownSpecificType(previousIndicator)) {
            from = getCachedFragment(previousIndicator);
            if (from != null) {
                pageFragments.put(previousIndicator, from);
            }
        }
        BaseFragment toFragment = null;
        if (TabConfigManager.isKnownSpecificType(selectIndicator)) {
            toFragment = pageFragments.get(selectIndicator);
        }
        if (toFragment == null && TabConfigManager.isKnownSpecificType(selectIndicator)) {
            toFragment = getCachedFragment(selectIndicator);
            if (toFragment != null) {
                pageFragments.put(selectIndicator, toFragment);
            }
        }
        if (toFragment == null) {
            toFragment = createFragment(selectIndicator);
            if (toFragment != null) {
                pageFragments.put(selectIndicator, toFragment);
                loadRootFragment(R.id.home_activity_fragment_container, 0, toFragment);
            }
        }
        switchFragment(toFragment, from);
    }
}
