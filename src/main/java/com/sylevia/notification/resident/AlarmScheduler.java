/*
 * Keeps one broadcast alarm in step with NotificationScheduler's next resident date. The same
 * PendingIntent (request code 0, ACTION_RESIDENT limited to this package) is either set for that
 * date or cancelled, and AlertReceiver handles it when it fires.
 */
package com.sylevia.notification.resident;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sylevia.notification.NotificationScheduler;

import java.util.Calendar;

/**
 * Sets the alarm that brings the closed resident notification back on the date the schedule
 * gives; with no such date any alarm is cancelled.
 */
public final class AlarmScheduler {

    public static final String ACTION_RESIDENT = "com.sylevia.EVENT_RESIDENT_APP";

    private AlarmScheduler() {
    }

    public static void scheduleAlert(Context context) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RESIDENT).setPackage(context.getPackageName());
        // A fixed request code with FLAG_UPDATE_CURRENT gives back the same PendingIntent on every
        // call, so set replaces an earlier alarm and cancel finds it.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar next = NotificationScheduler.getNextResidentDate();
        if (next == null) {
            alarmManager.cancel(operation);
        } else {
            alarmManager.set(AlarmManager.RTC, next.getTimeInMillis(), operation);
        }
    }
}
