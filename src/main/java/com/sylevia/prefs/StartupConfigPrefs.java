/*
 * Persists the server-sent startup config into "preferences_startup_config" and exposes typed
 * getters with local defaults. saveStartupConfig writes every accepted field through one editor
 * and applies them once. A field it rejects keeps whatever value was stored before, so a partial
 * config never clears earlier settings. Switch values use 1 for on and -1 for off.
 */
package com.sylevia.prefs;

import android.content.SharedPreferences;

import com.sylevia.feedback.SPUtil;
import com.sylevia.http.entity.StartupConfig;

/**
 * 启动配置管理
 * 服务端下发的启动配置：开屏广告开关/超时时间/热启间隔、通知音效开关、更新检查频率等。
 */
public final class StartupConfigPrefs {

    public static final StartupConfigPrefs INSTANCE = new StartupConfigPrefs();

    private StartupConfigPrefs() {
    }

    public final void saveStartupConfig(StartupConfig config) {
        if (config == null) return;
        SharedPreferences.Editor editor = SPUtil.getEditor("preferences_startup_config");
        // If SPUtil gives no editor, nothing is saved.
        if (editor == null) return;
        // 保存通知音效开关
        if (SwitchStateUtils.isValidSwitchValue(config.getNotificationSoundSwitch())) {
            SPUtil.putValueToEditor(editor, "key_notification_sound_switch", config.getNotificationSoundSwitch());
        }
        // 保存开屏广告配置
        StartupConfig.AdSplash adSplash = config.getAdSplash();
        if (adSplash != null) {
            // For the splash fields, zero counts as not sent, so only non-zero values overwrite
            // the stored ones.
            if (adSplash.getAdSplashSwitch() != 0) {
                SPUtil.putValueToEditor(editor, "key_adsplash_switch", adSplash.getAdSplashSwitch());
            }
            if (adSplash.getAdSplashTotalTimeout() != 0) {
                SPUtil.putValueToEditor(editor, "key_adsplash_total_timeout", adSplash.getAdSplashTotalTimeout());
            }
            if (adSplash.getAdSplashHotStartInterval() != 0) {
                SPUtil.putValueToEditor(editor, "key_adsplash_hotstart_interval", adSplash.getAdSplashHotStartInterval());
            }
        }
        // 保存App升级自动检测配置
        StartupConfig.UpgradeSwitch upgradeSwitch = config.getUpgradeSwitch();
        if (upgradeSwitch != null) {
            // The upgrade fields accept 0 as a real value, so 0 does overwrite the stored value;
            // only negative values are skipped.
            if (upgradeSwitch.getIgnoreAutoCheckDays() >= 0) {
                SPUtil.putValueToEditor(editor, "key_upgrade_ignore_auto_check_days", upgradeSwitch.getIgnoreAutoCheckDays());
            }
            if (upgradeSwitch.getNoAutoCheckTimesDaily() >= 0) {
                SPUtil.putValueToEditor(editor, "key_upgrade_no_auto_check_times_daily", upgradeSwitch.getNoAutoCheckTimesDaily());
            }
            if (upgradeSwitch.getAutoCheckTimesDaily() >= 0) {
                SPUtil.putValueToEditor(editor, "key_upgrade_auto_check_times_daily", upgradeSwitch.getAutoCheckTimesDaily());
            }
        }
        if (SwitchStateUtils.isValidSwitchValue(config.getMonitorANR())) {
            SPUtil.putValueToEditor(editor, "key_monitor_anr", config.getMonitorANR());
        }
        editor.apply();
    }

    public final boolean isNotificationSoundEnabled() {
        // 默认配置是打开的
        Integer soundSwitch = SPUtil.get("preferences_startup_config", "key_notification_sound_switch", 1);
        // Any stored value other than 1, including -1, turns sound off.
        return soundSwitch != null && soundSwitch == 1;
    }

    public final boolean isAdSplashSwitchOff() {
        // With the -1 default, the splash ad counts as off until a config has stored a different
        // value.
        return getAdSplashSwitch() == -1;
    }

    /**
     * 获取开屏广告热启时间间隔
     */
    public final int getAdSplashHotStartInterval() {
        // Returns -1 when no interval has been saved.
        Integer interval = SPUtil.get("preferences_startup_config", "key_adsplash_hotstart_interval", -1);
        return interval;
    }

    public final int getAdSplashSwitch() {
        Integer adSplashSwitch = SPUtil.get("preferences_startup_config", "key_adsplash_switch", -1);
        return adSplashSwitch;
    }

    /**
     * 开屏广告总超时时间，最小 3000
     * 单位：毫秒
     */
    public final int getAdSplashTotalTimeout() {
        Integer totalTimeout = SPUtil.get("preferences_startup_config", "key_adsplash_total_timeout", 6000);
        // Example: a stored 2000 returns 3000, and an unset key returns 6000.
        return Math.max(totalTimeout, 3000);
    }

    /**
     * 启动时自动检测App升级，每天最多自动检测几次
     * 单位：次/天，默认1次/天
     */
    public final int getUpgradeAutoCheckTimesDaily() {
        Integer times = SPUtil.get("preferences_startup_config", "key_upgrade_auto_check_times_daily", 1);
        return times;
    }

    /**
     * 用户之前忽略App升级后的几天不进行自动检测
     * 单位：天，默认3天
     */
    public final long getUpgradeIgnoreAutoCheckMillis() {
        Integer days = SPUtil.get("preferences_startup_config", "key_upgrade_ignore_auto_check_days", 3);
        // Converts days to milliseconds: the default of 3 days gives 3 * 86400000 = 259200000.
        return days * 24 * 60 * 60 * 1000L;
    }

    /**
     * 当前无新版App升级时，每天最多自动检测几次
     * 单位：次/天，默认0次/天
     */
    public final int getUpgradeNoAutoCheckTimesDaily() {
        Integer times = SPUtil.get("preferences_startup_config", "key_upgrade_no_auto_check_times_daily", 0);
        return times;
    }

    public final boolean isAnrMonitorEnabled() {
        Integer monitorAnr = SPUtil.get("preferences_startup_config", "key_monitor_anr", -1);
        // Off unless the server sent exactly 1; the -1 default keeps it off before any config
        // arrives.
        return monitorAnr != null && monitorAnr == 1;
    }
}
