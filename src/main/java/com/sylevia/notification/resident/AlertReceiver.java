/*
 * Takes the resident alarm broadcast and, only for ACTION_RESIDENT, lets NotificationScheduler
 * decide whether to show the notification again.
 */
package com.sylevia.notification.resident;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylevia.notification.NotificationScheduler;

/**
 * The resident-notification alarm: shows the notification again when its date has come.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AlarmScheduler.ACTION_RESIDENT.equals(intent.getAction())) {
            NotificationScheduler.checkResidentNotification(context);
        }
    }
}
