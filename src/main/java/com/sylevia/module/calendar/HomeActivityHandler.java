package com.sylevia.module.calendar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylevia.festival.FestivalDetailLoader;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.permission.ui.PermissionManager;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.q.model.DialogContent;
import com.sylevia.upgrade.AppVersionTools;
import com.sylevia.util.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * Home's delayed start-up tasks: 1 refreshes the festival details from the server, 2 checks for a
 * new version, 3 asks for the storage and phone permissions.
 */
public class HomeActivityHandler extends Handler {

    private final WeakReference<HomeActivity> activityRef;

    public HomeActivityHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        HomeActivity activity = activityRef.get();
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        switch (msg.what) {
            case 1:
                FestivalDetailLoader.INSTANCE.fetchDetails();
                break;
            case 2:
                AppVersionTools.INSTANCE.checkUpgrade(false);
                break;
            case 3:
                PermissionManager.INSTANCE.requestWithPrompts(activity, new PrivacyCallback() {
                    @Override
                    public void onChoice(DialogContent[] granted, DialogContent[] denied, boolean finished) {
                    }
                });
                break;
            default:
                break;
        }
    }
}
