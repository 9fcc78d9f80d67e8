/*
 * Singleton wrapper that keeps app-level counters and timestamps in the "preferences_app_record"
 * store through SPUtil. Several values pack two numbers into one long. Today's start count sits
 * above a ten-digit seconds timestamp, and the interstitial record puts the ad type above a
 * four-digit show count, so each reader must decode with the same factor its writer used. Daily
 * values reset by comparing the stored time with now through CalendarUtils.isSameDayMillis, not by
 * clearing keys.
 */
package com.sylevia.prefs;

import android.content.SharedPreferences;

import com.sylevia.feedback.SPUtil;
import com.sylevia.util2.CalendarUtils;

/**
 * 应用记录本地配置
 * 管理首启标记、前后台时间、插屏广告展示次数、版本记录、启动次数等。
 */
public final class AppRecordPrefs {

    public static final AppRecordPrefs INSTANCE = new AppRecordPrefs();

    private AppRecordPrefs() {
    }

    /**
     * 返回true代表第一次启动应用
     */
    public final boolean isFirstStart() {
        // The stored counter grows on every call, so only the first call ever returns true; a
        // second call in the same launch already returns false.
        Long isFirstStart = SPUtil.get("preferences_app_record", "key_is_first_start", 0L);
        boolean isFirst = isFirstStart != null && isFirstStart == 0L;
        SPUtil.saveValue("preferences_app_record", "key_is_first_start", isFirstStart + 1L);
        return isFirst;
    }

    /**
     * 返回true代表应用版本有变更
     */
    public final boolean isAppVersionChanged() {
        Integer lastAppVersion = SPUtil.get("preferences_app_record", "key_last_app_version", 0);
        // The current version is the fixed value 1, so this stays true until markAppVersionCurrent
        // has written that same value.
        return lastAppVersion == null || lastAppVersion != 1;
    }

    public final void markAppVersionCurrent() {
        SPUtil.saveValue("preferences_app_record", "key_last_app_version", 1);
    }

    public final void recordSwitchToBackground() {
        SPUtil.saveValue("preferences_app_record", "key_switch_to_background_time", System.currentTimeMillis());
    }

    public final long getBackgroundDuration() {
        Long switchToBackgroundTime = SPUtil.get("preferences_app_record", "key_switch_to_background_time", 0L);
        // A missing time reads as 0 and yields 0 rather than the whole time since the epoch.
        if (switchToBackgroundTime > 0L) {
            return System.currentTimeMillis() - switchToBackgroundTime;
        }
        return 0L;
    }

    public final void recordTodayStart() {
        long todayStartTimes = getTodayStartTimes();
        // Example: if today's count is 2, this stores 3 * 10000000000 + nowSeconds, which keeps
        // the count above the seconds part.
        SPUtil.saveValue("preferences_app_record", "key_today_start_times", (todayStartTimes + 1L) * 10000000000L + System.currentTimeMillis() / 1000L);
    }

    /**
     * 返回今天启动应用的次数
     */
    public final long getTodayStartTimes() {
        Long todayStartTimes = SPUtil.get("preferences_app_record", "key_today_start_times", 0L);
        long lastStartTimeSecond = todayStartTimes % 10000000000L;
        // When the last start fell on another day, or nothing was stored (seconds part 0), the
        // count resets to 0, so the next recordTodayStart stores 1.
        if (!CalendarUtils.isSameDayMillis(System.currentTimeMillis(), lastStartTimeSecond * 1000L)) {
            todayStartTimes = 0L;
        }
        return todayStartTimes / 10000000000L;
    }

    public final void recordAdInterstitialShow(int adtype) {
        SharedPreferences.Editor editor = SPUtil.getEditor("preferences_app_record");
        if (editor != null) {
            int type = adtype > 0 ? adtype : 0;
            int adInterstitialShowCount = getAdInterstitialShowCount(type);
            // Example: type 2 with 3 shows today stores 20003. A non-positive type is stored as
            // type 0.
            long result = type * 10000L + adInterstitialShowCount + 1L;
            SPUtil.putValueToEditor(editor, "key_adinterstitial_show_record", result);
            SPUtil.putValueToEditor(editor, "key_adinterstitial_show_time", System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * 返回当前类型的插屏广告当天已展示次数
     */
    private final int getAdInterstitialShowCount(int adtype) {
        long currentTimeMillis = System.currentTimeMillis();
        Long lastTime = SPUtil.get("preferences_app_record", "key_adinterstitial_show_time", 0L);
        int result = 0;
        // A record from an earlier day, or one written for a different ad type, counts as 0 shows.
        if (CalendarUtils.isSameDayMillis(lastTime, currentTimeMillis)) {
            Long value = SPUtil.get("preferences_app_record", "key_adinterstitial_show_record", 0L);
            long type = value / 10000L;
            result = (int) (value % 10000L);
            int currentAdType = adtype > 0 ? adtype : 0;
            if (type != currentAdType) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * 根据次数与时间，返回当前插屏广告是否可以展示
     */
    public final boolean canShowAdInterstitial(int adtype, int ad_interstitial_show_times_daily, int ignore_ad_interstitial_times_aday) {
        // Example: with a daily limit of 3 and an ignore count of 1, the ad is allowed from the
        // second start of the day until 3 shows of this type are recorded. A limit of 0 or less
        // blocks it.
        return ad_interstitial_show_times_daily > 0 && getTodayStartTimes() > ignore_ad_interstitial_times_aday && getAdInterstitialShowCount(adtype) < ad_interstitial_show_times_daily;
    }

    /**
     * 返回true代表该版本已被用户忽略
     */
    public final boolean isIgnoredVersion(int current_version_code) {
        Integer key_ignore_this_version = SPUtil.get("preferences_app_record", "key_ignore_this_version", 0);
        return key_ignore_this_version != null && key_ignore_this_version == current_version_code;
    }

    public final void setIgnoreVersion(int version_code) {
        if (version_code > 0) {
            SPUtil.saveValue("preferences_app_record", "key_ignore_this_version", version_code);
        }
    }

    public final void setHasUpgraded(boolean hasUpgrade) {
        SPUtil.saveValue("preferences_app_record", "key_has_upgrade", hasUpgrade);
    }

    public final boolean hasUpgraded() {
        Boolean hasUpgrade = SPUtil.get("preferences_app_record", "key_has_upgrade", false);
        return hasUpgrade;
    }

    public final boolean isHomeTabShowExpired(int tabIndex, long intervalSeconds) {
        Long value = SPUtil.get("preferences_app_record", "key_home_tab_show_time_" + tabIndex, -1L);
        long currentTimeMillis = System.currentTimeMillis();
        // The -1 default makes a tab with no recorded time count as expired unless intervalSeconds
        // is at least the current epoch time in seconds.
        return (currentTimeMillis - value) / 1000L > intervalSeconds;
    }

    public final void recordHomeTabShowTime(int tabIndex) {
        SPUtil.saveValue("preferences_app_record", "key_home_tab_show_time_" + tabIndex, System.currentTimeMillis());
    }
}
