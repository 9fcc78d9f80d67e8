/*
 * Base activity that registers each instance with ActivityStack from onCreate until onDestroy,
 * re-registering it on onNewIntent, reads a back-to-main flag from the launch intent, and plays a
 * close transition on finish. getResources forces a default Configuration on every call.
 * initStatusBar makes the status bar transparent over the content, and setClipPaddingView then
 * pads a view by the height getStatusBarHeight reports so the view clears the bar. handleEvent and
 * handleEventFlags are empty hooks for subclasses.
 */
package com.sylevia.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sylevia.app.ActivityStack;
import com.sylevia.calendar.R;
import com.sylevia.crypto.SdkVersion;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.log.Logger;
import com.sylevia.permission.ui.PermissionManager;
import com.sylevia.startup.view.SplashActivity;
import com.sylevia.util2.NumberParser;
import com.sylevia.util2.StatusBarTint;

import java.lang.reflect.Field;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set in onCreate from the boolean extra key_back_to_main. It is false when the intent or the
     * extra is missing.
     */
    protected boolean backToMain = false;

    /**
     * Only created in the KitKat branch of initStatusBar. It stays null on Lollipop and later, or
     * when initStatusBar is never called.
     */
    protected StatusBarTint statusBarTint;


    @Override
    public void finish() {
        super.finish();
        // The close animation is skipped for SplashActivity and HomeActivity, which keep the
        // default exit transition. Calling overridePendingTransition right after super.finish is
        // what makes it apply to this exit.
        if (!(this instanceof SplashActivity)) {
            if (!(this instanceof HomeActivity)) {
                overridePendingTransition(R.anim.anim_activity_close_enter, R.anim.anim_activity_close_exit);
            }
        }
    }


    @Override
    public Resources getResources() {
        Object objThis = super.getResources();
        // Every call resets the resources to a default Configuration, so values such as font scale
        // read as 1.0 whatever the device setting is. Any exception is ignored and the resources
        // are returned unchanged.
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            ((Resources) objThis).updateConfiguration(config, ((Resources) objThis).getDisplayMetrics());

        } catch (Exception e) {

        }
        return (Resources) objThis;
    }


    protected void initStatusBar() {
        // On Lollipop and later the content is laid out under a transparent status bar that the
        // window draws itself. On KitKat the bar is made translucent and StatusBarTint colours it
        // transparent.
        if (SdkVersion.atLeastLollipop) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (SdkVersion.atLeastKitKat) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(layoutParams);

            statusBarTint = new StatusBarTint(this);
            statusBarTint.setStatusBarTintEnabled(true);
            statusBarTint.setStatusBarTintColor(Color.TRANSPARENT);
        }
    }

    public int getStatusBarHeight() {
        if (null == getWindow() || null == getWindow().getDecorView()) {
            return 0;
        }

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The top of the visible display frame is taken as the status bar height. A value of 0
        // falls through to the dimension lookup below, and 0 is also returned if that lookup
        // throws.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            // Fall back to the framework's internal status bar height dimension
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                int id = NumberParser.parseIntOrZero(field.get(object).toString());
                statusBarHeight = getResources().getDimensionPixelSize(id);
            } catch (Exception ex) {
            }
        }

        return statusBarHeight;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        Intent intent = getIntent();
        backToMain = intent != null && intent.getBooleanExtra("key_back_to_main", false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        PermissionManager.INSTANCE.dismissDialog();
        PermissionManager.INSTANCE.releaseDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removing then pushing moves this activity to the top of ActivityStack when it is brought
        // forward again.
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.initialize(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.attach(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // A marker entry is put into outState before the framework saves state. Any exception
            // raised while saving is swallowed.
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        } catch (final Exception e) {
        }
    }

    public void setClipPaddingView(View clipView) {
        if (null == clipView) {
            return;
        }

        if (SdkVersion.atLeastKitKat) {
            int statusBarHeight = getStatusBarHeight();
            if (statusBarHeight <= 0) {
                return;
            }

            // Top padding is replaced, not added to. A fixed height grows by the same amount so
            // the content keeps its space: a 48px bar with a 24px status bar becomes 72px with
            // 24px top padding. WRAP_CONTENT and MATCH_PARENT heights are left alone, and
            // getLayoutParams must be non-null here.
            clipView.setPadding(clipView.getPaddingLeft(), statusBarHeight, clipView.getPaddingRight(), clipView.getPaddingBottom());
            if ((clipView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) && (clipView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT)) {
                clipView.getLayoutParams().height += statusBarHeight;
            }
        }
    }

    /**
     * Empty hook that subclasses override to react to events by method name.
     */
    public void handleEvent(String method, Object obj) {
    }

    public void handleEventFlags(String method, boolean send, boolean queue) {
    }
}
