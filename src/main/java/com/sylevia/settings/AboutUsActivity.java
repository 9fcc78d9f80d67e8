/*
 * Runs the about screen. The back button, the version row and the three legal-document rows all
 * feed one click dispatcher. It also shows a slogan and a formatted version label, and shows debug
 * info after a fast run of taps on the logo. The upgrade badge is set from stored prefs during
 * setup. After that, BooleanHolder events from EventBus update it while the activity is registered
 * between onCreate and onDestroy.
 */
package com.sylevia.settings;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevia.base.AppInfo;
import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.holder.BooleanHolder;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.upgrade.AppVersionTools;
import com.sylevia.util2.LinkRouter;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于我们界面
 */
public final class AboutUsActivity extends BaseActivity implements ClickCallback {

    private static final Companion Companion = new Companion();
    /**
     * Sliding window of the last five logo tap times, in uptime milliseconds. It is null until the
     * first tap and is reset to null after the debug toast fires.
     */
    private long[] clickTimestamps;
    private HashMap _$_findViewCache;

    /**
     * Each row gets its own ClickListenerWrapper around this activity, so every tap on these views
     * lands in onClick below.
     */
    private final void initViews() {
        ((ImageView) _$_findCachedViewById(R.id.iv_title_back)).setOnClickListener(new ClickListenerWrapper(this));
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_app_version)).setOnClickListener(new ClickListenerWrapper(this));
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_privacy_policy)).setOnClickListener(new ClickListenerWrapper(this));
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_disclaimer)).setOnClickListener(new ClickListenerWrapper(this));
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_user_agreement)).setOnClickListener(new ClickListenerWrapper(this));
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_slogan);
        textView.setText("每天看吉历，每天好运气");
        // Five taps on the logo within one second show debug info
        ((ImageView) _$_findCachedViewById(R.id.iv_app_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (clickTimestamps == null) {
                    clickTimestamps = new long[5];
                }
                long[] timestamps = clickTimestamps;
                if (timestamps != null) {
                    // Shifts the window one slot left, dropping the oldest time, then stores the
                    // newest tap in the last slot. Example: taps at 0, 200, 400, 600 and 900 ms
                    // fill all five slots, and 900 − 0 = 900 ≤ 1000, so the toast shows.
                    System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
                    timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
                    // Slot zero holds the tap from four taps earlier, or zero while fewer than
                    // five taps have been seen. Uptime counts from boot, so a zero slot fails this
                    // test unless the device booted under a second ago.
                    if (SystemClock.uptimeMillis() - timestamps[0] <= 1000) {
                        // Dropping the array makes the next tap start a fresh window of zeros, so
                        // a sixth quick tap does not fire again.
                        clickTimestamps = null;
                        ToastUtils.INSTANCE.showToast(AppInfo.getDebugInfo() + "   0");
                    }
                }
            }
        });
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_app_version_name);
        Locale locale = Locale.getDefault();
        String string = getString(R.string.version_info);
        Object[] objArr = {"1.0"};
        // version_info is a format string, and the fixed value "1.0" fills it using the default
        // locale.
        String format = String.format(locale, string, Arrays.copyOf(objArr, objArr.length));
        textView2.setText(format);
        showUpgradeState(AppRecordPrefs.INSTANCE.hasUpgraded());
    }

    @Override
    public void onClick(View view) {
        // Chooses the action by the tapped view's id. Any id not listed falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                return;
            case R.id.rl_app_version:
                AppVersionTools.INSTANCE.checkUpgrade(true);
                return;
            case R.id.rl_disclaimer:
                // All three legal rows open the in-app web view with their own title and page, and
                // pass the same trailing false and empty string.
                LinkRouter.openWebView(this, "免责声明", "https://app-legal.example/shengming", false, "");
                return;
            case R.id.rl_privacy_policy:
                LinkRouter.openWebView(this, "隐私政策", "https://app-legal.example/zhengce", false, "");
                return;
            case R.id.rl_user_agreement:
                LinkRouter.openWebView(this, "用户协议", "https://app-legal.example/xieyi", false, "");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews, because every cached lookup calls findViewById
        // on it.
        setContentView((int) R.layout.activity_about_us);
        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));
        initViews();
        // Registering after initViews means an incoming event finds the views already set up. The
        // matching unregister in onDestroy releases the bus's reference to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where visibility changes must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showUpgradeInfo(BooleanHolder booleanHolder) {
        if (((ImageView) _$_findCachedViewById(R.id.iv_has_upgrade)) != null && ((TextView) _$_findCachedViewById(R.id.tv_no_upgrade)) != null) {
            showUpgradeState(booleanHolder.getValue());
        }
    }

    /**
     * true shows the upgrade badge and removes the no-upgrade text, and false does the reverse. 0
     * and 8 are View.VISIBLE and View.GONE, so a hidden view takes no space.
     */
    private final void showUpgradeState(boolean z) {
        if (z) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_has_upgrade);
            imageView.setVisibility(0);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_no_upgrade);
            textView.setVisibility(8);
            return;
        }
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv_has_upgrade);
        imageView2.setVisibility(8);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_no_upgrade);
        textView2.setVisibility(0);
    }

    /**
     * Returns the cached view for an id, or calls findViewById on a miss and stores the result. A
     * null result is stored too, so a missing view is looked up again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
