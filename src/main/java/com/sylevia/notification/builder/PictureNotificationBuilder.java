/*
 * Builds the "picture" notification: the title over the inherited picture in a custom content
 * view, on the base builder shared with DefaultNotificationBuilder.
 */
package com.sylevia.notification.builder;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.sylevia.calendar.R;
import com.sylevia.notification.message.PushMessage;

/**
 * The "picture" style: the message's picture across the notification, with its title; without a
 * picture it shows as the plain style.
 */
public class PictureNotificationBuilder extends DefaultNotificationBuilder {

    public PictureNotificationBuilder(PushMessage message) {
        super(message);
    }

    @Override
    protected Notification build(Context context) {
        // With no picture this style has nothing of its own to show, so the parent's build makes
        // the notification; the picture layout below is reached only when picture is set.
        if (picture == null) {
            return super.build(context);
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_notification_picture);
        views.setTextViewText(R.id.push_notification_title, message.getTitle());
        views.setImageViewBitmap(R.id.push_notification_image, picture);
        return baseBuilder(context).setCustomContentView(views).build();
    }
}
