/*
 * onCreate reads whether this is a hot start. A cold start first goes through PermissionManager's
 * privacy dialogs, and every answer that lets the app go on reaches showSplash. showSplash records
 * the start, then either leaves at once or creates the ad provider under a total timeout. leave is
 * the single exit, reached from the timeout, the provider's callbacks, a resume after an ad click
 * or a missing provider, and the left flag makes it run only once.
 */
package com.sylevia.startup.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.permission.listener.PrivacyAgreementListener;
import com.sylevia.permission.ui.PermissionManager;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.prefs.StartupConfigPrefs;
import com.sylevia.splash.SplashListener;
import com.sylevia.splash.SplashProvider;
import com.sylevia.util2.LinkRouter;

/**
 * The launcher. A cold start first asks for the privacy agreement (refusing leaves the app), records
 * the start, shows the splash ad when the start-up config turns it on, then opens Home. A hot start
 * (back from the background, see ActivityTracker) shows only the ad and returns.
 */
public class SplashActivity extends BaseActivity implements SplashListener {

    private static final String KEY_HOT_START = "key_hot_start";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted as the overall timeout in showSplash and removed in leave and in onDestroy, so the
     * splash never waits longer than the configured time.
     */
    private final Runnable leaveTask = new Runnable() {
        @Override
        public void run() {
            leave();
        }
    };
    private SplashProvider provider;
    private boolean hotStart;
    /**
     * Set on the first leave, so later callbacks (timeout, dismissal, fallback, resume) cannot
     * open Home or finish a second time.
     */
    private boolean left;
    /**
     * Set by an ad click, so the first onResume after the click leaves the splash.
     */
    private boolean adClicked;
    private TextView skipView;

    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        // This flag skips the privacy dialogs and, in leave, the jump to Home, so finishing
        // returns to the activity that called show.
        intent.putExtra(KEY_HOT_START, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hotStart = getIntent().getBooleanExtra(KEY_HOT_START, false);
        skipView = findViewById(R.id.tv_skip);
        skipView.setVisibility(View.GONE);
        if (hotStart) {
            showSplash();
            return;
        }
        PermissionManager.INSTANCE.requestPrivacyPolicy(this, new PrivacyAgreementListener() {
            @Override
            public void onPrivacyClick() {
                LinkRouter.openWebView(SplashActivity.this, "隐私政策", "https://app-legal.example/zhengce", false, "");
            }

            @Override
            public void onProtocolClick() {
                LinkRouter.openWebView(SplashActivity.this, "用户协议", "https://app-legal.example/xieyi", false, "");
            }

            @Override
            public void onAgree() {
                showSplash();
            }

            // Nothing happens on dismissal; the flow goes on only through the agree, error or
            // already-accepted callbacks.
            @Override
            public void onDismissed() {
            }

            @Override
            public void onDisagree() {
                // Refusal finishes without calling leave, so the start is not recorded and Home
                // does not open.
                finish();
            }

            @Override
            public void onError() {
                // A failure to show the dialogs does not block the start; the splash goes on as if
                // the user agreed.
                showSplash();
            }

            @Override
            public void onAlreadyAccepted() {
                showSplash();
            }
        });
    }

    private void showSplash() {
        AppRecordPrefs.INSTANCE.recordTodayStart();
        if (StartupConfigPrefs.INSTANCE.isAdSplashSwitchOff()) {
            leave();
            return;
        }
        // The timeout is posted before the provider is created, so even a provider that never
        // calls back ends in leave. For example, with a total timeout of 5000 ms the splash leaves
        // at most 5 s after this line.
        handler.postDelayed(leaveTask, StartupConfigPrefs.INSTANCE.getAdSplashTotalTimeout());
        provider = SplashProvider.factory.create(this, (ViewGroup) findViewById(R.id.fl_container), skipView, hotStart);
        // A null provider means there is no ad, so the splash leaves at once; leave also removes
        // the timeout just posted.
        if (provider == null) {
            leave();
        }
    }

    /** Cold start: on to Home; hot start: back to where the user was. */
    private void leave() {
        if (left || isFinishing()) {
            return;
        }
        left = true;
        handler.removeCallbacks(leaveTask);
        if (provider != null) {
            provider.release();
        }
        if (!hotStart) {
            HomeActivity.start4(this, -1);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after an ad click, so earlier resumes, including the first one, do nothing.
        if (adClicked) {
            leave();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(leaveTask);
        if (provider != null) {
            provider.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onExposed() {
    }

    @Override
    public void onPresent() {
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismissed() {
        leave();
    }

    @Override
    public void onAdClicked() {
        adClicked = true;
    }

    @Override
    public void onFallback(int type) {
        leave();
    }

    @Override
    public void onCountdown(int second) {
        skipView.setText(getString(R.string.splash_skip, second));
    }
}
