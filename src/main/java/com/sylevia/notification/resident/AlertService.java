/*
 * A short-lived service: each start reschedules the resident alarm through AlarmScheduler and then
 * stops itself.
 */
package com.sylevia.notification.resident;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sets the resident-notification alarm again when the app starts.
 */
public class AlertService extends Service {

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, AlertService.class));
        } catch (Exception ignored) {
            // a background start the system refuses: the alarm is set on the next start
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmScheduler.scheduleAlert(this);
        // Stopping with this start id keeps the service alive if a newer start request arrived in
        // the meantime, until that request is handled too.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service; the next launch sets
        // the alarm again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
