/*
 * Singleton for user settings in "preferences_setting_config": whether the resident notification
 * is on, and which day starts the week, stored as a Calendar day constant.
 */
package com.sylevia.prefs;

import com.sylevia.feedback.SPUtil;

import java.util.Calendar;

/**
 * 设置本地配置
 * 管理用户可配置项，如常驻通知开关、每周起始日等。
 */
public final class SettingPrefs {

    public static final SettingPrefs INSTANCE = new SettingPrefs();

    private SettingPrefs() {
    }

    public final int getWeekStartDay() {
        // Falls back to Calendar.SUNDAY when unset.
        Integer day = SPUtil.get("preferences_setting_config", "key_week_start_day", Calendar.SUNDAY);
        return day;
    }

    public final boolean isResidentNotificationEnabled() {
        // Defaults to true, so the resident notification counts as enabled until the user turns it
        // off.
        Boolean enable = SPUtil.get("preferences_setting_config", "key_resident_notification_enable", true);
        return enable;
    }

    public final void setResidentNotificationEnabled(boolean enable) {
        SPUtil.saveValue("preferences_setting_config", "key_resident_notification_enable", enable);
    }

    public final void setWeekStartDay(int day) {
        // A write happens only when the new day is Sunday or Monday.
        if (day == Calendar.SUNDAY || day == Calendar.MONDAY) {
            SPUtil.saveValue("preferences_setting_config", "key_week_start_day", day);
        }
    }
}
