/*
 * Builds the "teletext" notification from a PushMessage: a custom content view holds the title,
 * the content and, when the inherited picture is set, that picture, and it is wrapped by the base
 * builder inherited from DefaultNotificationBuilder.
 */
package com.sylevia.notification.builder;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.sylevia.calendar.R;
import com.sylevia.notification.message.PushMessage;

/**
 * The "teletext" style: title and content beside the message's picture.
 */
public class NormalNotificationBuilder extends DefaultNotificationBuilder {

    public NormalNotificationBuilder(PushMessage message) {
        super(message);
    }

    @Override
    protected Notification build(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_notification_normal);
        views.setTextViewText(R.id.push_notification_title, message.getTitle());
        views.setTextViewText(R.id.push_notification_content, message.getContent());
        // Without a picture the image view is set to GONE rather than left empty, so an empty
        // image slot takes no space in the layout.
        if (picture != null) {
            views.setImageViewBitmap(R.id.push_notification_image, picture);
        } else {
            views.setViewVisibility(R.id.push_notification_image, View.GONE);
        }
        return baseBuilder(context).setCustomContentView(views).build();
    }
}
