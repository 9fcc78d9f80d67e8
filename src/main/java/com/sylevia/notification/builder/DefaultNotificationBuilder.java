package com.sylevia.notification.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.support.v4.app.NotificationCompat;

import com.sylevia.calendar.R;
import com.sylevia.notification.NotificationSender;
import com.sylevia.notification.PushNotification;
import com.sylevia.notification.message.PushMessage;
import com.sylevia.util2.GlideImageUtils;

/**
 * A pushed message as a plain notification: title, content and its picture as the large icon. A tap broadcasts the click to
 * NotificationReceiver with the message's payload as its action.
 */
public class DefaultNotificationBuilder extends PushNotification {

    static final String CHANNEL_ID = "roy92_calendar";

    public DefaultNotificationBuilder(PushMessage message) {
        super(message);
    }

    /** The message's picture, loaded on the task's worker thread; null when it has none. */
    protected Bitmap picture;

    @Override
    public void loadContent(Context context) {
        if (!TextUtils.isEmpty(message.getPicture())) {
            picture = GlideImageUtils.loadBitmap(context, message.getPicture());
        }
    }

    @Override
    public boolean shouldShow() {
        return message != null;
    }

    @Override
    public void finish(Context context) {
    }

    @Override
    public void show(Context context) {
        super.show(context);
        NotificationSender.show(context, build(context), notificationId);
    }

    protected Notification build(Context context) {
        return baseBuilder(context).build();
    }

    protected NotificationCompat.Builder baseBuilder(Context context) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setLargeIcon(picture)
                .setContentIntent(clickIntent(context))
                .setDeleteIntent(NotificationSender.createDeleteIntent(context, notificationId));
    }

    private PendingIntent clickIntent(Context context) {
        Intent intent = new Intent("action_notification_click_roy92_calendar").setPackage(context.getPackageName());
        intent.putExtra("key_come_from", showType == 1 ? "passThrough" : "notification");
        intent.putExtra("key_statistic_event", message.getCode());
        intent.putExtra("key_push_type", showType);
        intent.putExtra("key_push_msg_id", message.getMsgId());
        intent.putExtra("key_click_action", message.getClickAction());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
