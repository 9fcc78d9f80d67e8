package com.sylevia.pushcenter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sylevia.notification.NotificationTask;
import com.sylevia.push.mipush.MiPushHelper;
import com.sylevia.log.Logger;

/**
 * 推送统一管理类
 * <p>
 * 封装了推送 SDK 的操作：
 * 初始化、主题订阅/退订、通知展示、透传消息埋点。
 * <p>
 * 使用示例：
 * <pre>
 *   // 订阅主题
 *   PushManager.subscribeTopic(context, "weather", 0);
 *   // 退订主题
 *   PushManager.unsubscribeTopic(context, "weather", 0);
 *   // 展示通知
 *   PushManager.showNotification(context, data, msgType);
 * </pre>
 *
 * @see PushTagManager 批量标签订阅/退订
 * @see NotificationTask 通知展示实现
 * @see com.sylevia.push.mipush.MiPushHelper 小米推送SDK封装（底层实现）
 */
public class PushManager {

    /**
     * @see com.sylevia.push.mipush.MiPushHelper#registerPush
     */
    public static void init(Application application) {
        // Registration failures are swallowed, so init never throws and gives no sign that it
        // failed.
        if (application == null) return;
        try {
            MiPushHelper.registerPush(application);
        } catch (Exception ignored) {}
    }

    /**
     * @param topic   主题标识
     * @param msgType 消息类型，仅 0 或 1 时生效
     */
    static void subscribeTopic(Context context, String topic, int msgType) {
        if (context == null) return;
        if (!TextUtils.isEmpty(topic)) {
            // Any msgType other than 0 or 1 makes this a silent no-op.
            if (msgType == 0 || msgType == 1) {
                try {
                    MiPushHelper.setAlias(context, topic);
                } catch (Exception e) {
                    // Errors are swallowed; the caller cannot tell whether the alias was set.
                    return;
                }
            }
        }
    }

    /**
     * @see #subscribeTopic(Context, String, int)
     */
    static void unsubscribeTopic(Context context, String topic, int msgType) {
        if (context == null) return;
        if (!TextUtils.isEmpty(topic)) {
            if (msgType == 0 || msgType == 1) {
                try {
                    // This removes an alias, mirroring subscribeTopic.
                    MiPushHelper.unsetAlias(context, topic);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * 在主线程展示通知
     *
     * @param context 上下文
     * @param data    通知数据
     * @param msgType 消息类型
     */
    public static void showNotification(final Context context, final String data, final int msgType) {
        if (context == null || TextUtils.isEmpty(data)) return;
        // The main looper is used so that the notification is always built on the UI thread,
        // whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new NotificationTask(data, msgType).start(context);
            }
        });
    }

    /**
     * @param messageId 消息唯一标识（为空时使用 NULL_MSG_ID 占位）
     */
    public static void trackPassThroughClick(String messageId) {
        // An empty id is logged under a fixed placeholder, so all messages without an id share one
        // event name.
        Logger.log("passthrough_msg_click_" + (TextUtils.isEmpty(messageId) ? "NULL_MSG_ID" : messageId));
    }

    /**
     * @param messageId 消息唯一标识（为空时使用 NULL_MSG_ID 占位）
     */
    public static void trackPassThroughShow(String messageId) {
        Logger.log("passthrough_msg_show_" + (TextUtils.isEmpty(messageId) ? "NULL_MSG_ID" : messageId));
    }

    /**
     * @param messageId 消息唯一标识（为空时使用 NULL_MSG_ID 占位）
     */
    public static void trackPassThroughArrive(String messageId) {
        Logger.log("passthrough_msg_arrive_" + (TextUtils.isEmpty(messageId) ? "NULL_MSG_ID" : messageId));
    }

}
