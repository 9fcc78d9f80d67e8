/*
 * Handles the broadcasts fired by the app's notifications: closing the resident notification,
 * tapping its body or its detail action, and tapping or dismissing a push notification. onReceive
 * first maps the action string to an internal type code and then dispatches on that code. Taps end
 * in openMainScreen unless a push click action is handled elsewhere. Closing the resident
 * notification also records a back-off in NotificationScheduler so that it can be turned on again
 * later.
 */
package com.sylevia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.notification.resident.AlarmScheduler;
import com.sylevia.pushcenter.PushActionHandler;
import com.sylevia.pushcenter.PushManager;
import com.sylevia.log.Logger;
import com.sylevia.prefs.SettingPrefs;
import com.sylevia.startup.view.SplashActivity;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.SystemUtils;

import java.lang.reflect.Method;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Collapses the notification shade by calling collapsePanels reflectively on the status bar
     * service; any failure, including a null service or a missing method, is silently ignored.
     */
    private void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Method collapse = service.getClass().getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception e) {
        }
    }

    /**
     * Reuses HomeActivity when it is already running; otherwise the app starts from the splash
     * screen.
     */
    private void openMainScreen(Context context) {
        boolean running = SystemUtils.isActivityRunning(context, HomeActivity.class);
        if (running) {
            HomeActivity.start4(context, 0);
        } else {
            CalendarUtils.startActivity(context, SplashActivity.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();

        // Stays -1 for an unknown action, so no branch of the second switch runs and the broadcast
        // is ignored.
        int type = -1;
        switch (action) {
            case "action_cancel_resident_notification_roy92_calendar":
                type = 0;
                break;

            case "action_open_app_roy92_calendar":
                type = 1;
                break;

            case "action_open_app_oppo_roy92_calendar":
                type = 4;
                break;

            case "action_notification_click_roy92_calendar":
                type = 2;
                break;

            case "action_notification_delete_roy92_calendar":
                type = 3;
                break;
        }

        switch (type) {
            // scheduleNext stores the closing time and steps the back-off type, which
            // checkResidentNotification later reads to decide when to turn the notification back
            // on.
            case 0:
                /* 取消常驻通知栏 */
                NotificationScheduler.scheduleNext();

                AlarmScheduler.scheduleAlert(context);

                SettingPrefs.INSTANCE.setResidentNotificationEnabled(false);

                NotificationSender.cancelResident(context);

                Logger.log("resident_notification_close");
                break;

            case 1:
                // 打开主界面
                int showType = intent.getIntExtra("showType", 0);
                // ResidentNotificationTask only ever sends 0 here, because its private showType is
                // only ever set to 0, so every body tap is logged as a detail click.
                if (showType == 0) {
                    Logger.log("resident_notification_calendardetail_click");
                }

                openMainScreen(context);
                break;

            case 4:
                /* 打开常驻通知栏中的详情界面 */
                int openType = intent.getIntExtra("openType", 0);
                if (openType == 0) {
                    Logger.log("resident_notification_calendardetail_click");
                }

                openMainScreen(context);

                // A broadcast sent from a notification action does not close the shade by itself,
                // so the shade is collapsed here after the app is opened.
                collapseStatusBar(context);
                break;

            case 2:
                /* 通知栏点击 */

                String fromFrom = intent.getStringExtra("key_come_from");
                String statistic = intent.getStringExtra("key_statistic_event");
                intent.getIntExtra("key_push_type", 0);
                String msgId = intent.getStringExtra("key_push_msg_id");

                // Pass-through pushes are counted separately, before the generic click event.
                if ("passThrough".equals(fromFrom)) {
                    Logger.log("passthrough_msg_click");
                    PushManager.trackPassThroughClick(msgId);
                }

                // 通知栏点击
                Logger.log("notification_msg_click");
                // The optional statistic extra is logged as an event of its own with a "_click"
                // suffix; for example "abc" becomes "abc_click".
                if (!TextUtils.isEmpty(statistic)) {
                    Logger.log(statistic + "_click");
                }

                // 处理action
                String action2 = intent.getStringExtra("key_click_action");
                // The click action string is parsed into a Bundle and offered to
                // PushActionHandler; the tap falls back to the main screen only when the handler
                // reports false.
                Bundle bundle = PushActionHandler.parseBundle(action2, true);
                boolean handled = PushActionHandler.handleAction(context, bundle);
                if (!handled) {
                    // action未处理，则启动主界面
                    openMainScreen(context);
                }
                break;

            case 3:
                // 通知栏被删除
                Logger.log("notification_msg_delete");
                break;
        }
    }
}
