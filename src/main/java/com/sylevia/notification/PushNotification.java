/*
 * Base class for push notifications driven by NotificationTask. The task sets the id and show
 * type, calls loadContent, shouldShow and show in that order in the background, and calls finish
 * on the main thread. show logs the display, reports it to PushManager and marks the message id as
 * shown, which NotificationAnalyseStore.isShown then reflects.
 */
package com.sylevia.notification;

import android.content.Context;
import android.text.TextUtils;

import com.sylevia.log.Logger;
import com.sylevia.notification.message.PushMessage;
import com.sylevia.pushcenter.PushManager;

public abstract class PushNotification {

    protected PushMessage message;
    protected int notificationId;
    protected int showType;

    protected PushNotification(PushMessage message) {
        this.message = message;
    }

    public void setNotificationId(int id) {
        this.notificationId = id;
    }

    public void setShowType(int type) {
        showType = type;
    }

    public abstract void loadContent(Context context);

    public abstract boolean shouldShow();

    public abstract void finish(Context context);

    public void show(Context context) {
        Logger.log("passthrough_msg_show");

        if (message != null) {
            if (!TextUtils.isEmpty(message.getCode())) {
                Logger.log(message.getCode() + "_show");
            }

            PushManager.trackPassThroughShow(message.getMsgId());
            NotificationAnalyseStore.markShown(context, message.getMsgId());
        }
    }
}
