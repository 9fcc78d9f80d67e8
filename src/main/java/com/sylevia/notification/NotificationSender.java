/*
 * Posts and cancels notifications through the system NotificationManager. show registers the
 * shared "roy92_calendar" channel on Oreo and later before posting, and the builders refer to that
 * same channel id. showResident picks the device-specific resident task, whose result is posted
 * under id 1004; cancelResident removes that same id.
 */
package com.sylevia.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.sylevia.crypto.SdkVersion;
import com.sylevia.log.Logger;
import com.sylevia.prefs.SettingPrefs;
import com.sylevia.util2.DeviceUtils;

public class NotificationSender {

    public static void show(Context context, Notification notification, int id) {
        if (context == null || notification == null) {
            return;
        }

        try {
            NotificationManager manager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }

            Logger.log("notification_msg_show");

            // Creating a channel that already exists does not duplicate it, so the call is simply
            // repeated on every post.
            if (SdkVersion.atLeastOreo) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String channelId = "roy92_calendar";
                String channelName = "瑞历万年历日历通知";
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                manager.createNotificationChannel(channel);
            }
            manager.notify(id, notification);
        } catch (Exception ignore) {
        }
    }

    /**
     * The notification id doubles as the request code, so each notification gets its own delete
     * PendingIntent; NotificationReceiver maps this action to its dismissal case.
     */
    public static PendingIntent createDeleteIntent(Context context, int id) {
        Intent intent = new Intent("action_notification_delete_roy92_calendar");
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static void cancel(Context context, int id) {
        if (context == null) {
            return;
        }

        try {
            NotificationManager manager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            manager.cancel(id);
        } catch (Exception ignore) {
        }
    }

    public static void showResident(Context context, boolean checkEnable) {
        if (context == null) {
            return;
        }

        // Passing false for checkEnable posts regardless of the setting, as
        // checkResidentNotification does.
        if (checkEnable && !SettingPrefs.INSTANCE.isResidentNotificationEnabled()) {
            return;
        }

        ResidentNotificationTask task;

        // Oppo devices get a plain title-and-text variant instead of the custom RemoteViews
        // layout.
        if (DeviceUtils.isOppo()) {
            task = new OppoResidentNotificationTask();
        } else {
            task = new ResidentNotificationTask();
        }
        // The task builds the notification off the main thread and posts it from onPostExecute.
        task.execute(context);
    }

    public static void cancelResident(Context context) {
        cancel(context, 1004);
    }
}
