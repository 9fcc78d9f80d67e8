/*
 * Singleton that reads and writes notification state in "preferences_notification_config": a
 * notification id, a festival notification string and a resident-notification closed record, and
 * only the last of these can also be removed.
 */
package com.sylevia.prefs;

import com.sylevia.feedback.SPUtil;

/**
 * 通知本地配置
 * 管理常驻通知关闭记录、节日通知缓存、通知 ID 等。
 */
public final class NotificationPrefs {

    public static final NotificationPrefs INSTANCE = new NotificationPrefs();

    private NotificationPrefs() {
    }

    public final void setNotificationId(int id) {
        SPUtil.saveValue("preferences_notification_config", "key_notification_id", id);
    }

    public final int getNotificationId(int defaultId) {
        // Returns the caller's defaultId until setNotificationId has stored a value.
        Integer id = SPUtil.get("preferences_notification_config", "key_notification_id", defaultId);
        return id;
    }

    public final void setFestivalNotification(String value) {
        SPUtil.saveValue("preferences_notification_config", "key_festival_notification", value);
    }

    public final String getFestivalNotification() {
        // Null is passed as the default, so callers must handle a null string until something is
        // saved.
        return SPUtil.get("preferences_notification_config", "key_festival_notification", null);
    }

    /**
     * 获取常驻通知关闭记录
     */
    public final String getResidentNotificationClosed() {
        return SPUtil.get("preferences_notification_config", "key_resident_notification_closed", null);
    }

    /**
     * 保存常驻通知关闭记录
     */
    public final void setResidentNotificationClosed(String value) {
        SPUtil.saveValue("preferences_notification_config", "key_resident_notification_closed", value);
    }

    public final void clearResidentNotificationClosed() {
        SPUtil.removeValue("preferences_notification_config", "key_resident_notification_closed");
    }
}
