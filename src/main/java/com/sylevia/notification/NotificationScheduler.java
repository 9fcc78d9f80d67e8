/*
 * Records push times and decides when a resident notification that the user closed should come
 * back. The closed state is stored in NotificationPrefs as "<millis>_<type>". scheduleNext and
 * scheduleDefault write it, getNextResidentDate turns it into a date, and
 * checkResidentNotification compares that date with the current time to re-enable and show the
 * notification. Push times are kept separately as a JSON map from message id to last push time.
 */
package com.sylevia.notification;

import android.content.Context;
import android.text.TextUtils;

import com.sylevia.prefs.NotificationPrefs;
import com.sylevia.prefs.SettingPrefs;
import com.sylevia.util2.JsonUtils;
import com.sylevia.util2.NumberParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class NotificationScheduler {

    /**
     * Reads the whole map, overwrites this id's entry with the current time and writes the map
     * back. If the stored JSON is missing or malformed, the map starts empty and earlier entries
     * are dropped.
     */
    public static void recordPush(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        HashMap<Integer, Long> map;
        map = loadPushTimes();
        if (map == null) {
            map = new HashMap<>();
        }

        int msgId = NumberParser.parseInteger(id);
        long now = System.currentTimeMillis();
        map.put(msgId, now);

        String val = JsonUtils.mapToString(map);
        NotificationPrefs.INSTANCE.setFestivalNotification(val);
    }

    public static Calendar getNextResidentDate() {
        String stored = NotificationPrefs.INSTANCE.getResidentNotificationClosed();
        if (TextUtils.isEmpty(stored)) {
            return null;
        }

        String[] parts = stored.split("_");
        if (parts.length < 2) {
            return null;
        }

        long startTime = NumberParser.parseLongValueOr(parts[0], -1L);
        int scheduleType = NumberParser.parseIntOr(parts[1], -1);
        // Only types 0 to 3 are accepted; a type of 4 or more, like a missing or unparsable field,
        // means there is no return date.
        if (startTime == -1 || scheduleType == -1 || scheduleType >= 4) {
            return null;
        }

        int interval;
        // Type 1 waits 7 days, type 2 waits 15, and types 0 and 3 wait 30. For example, a stored
        // type of 2 gives the day 15 days after the stored instant, with the time set to 00:00:00.
        switch (scheduleType) {
            case 1:
                interval = 7;
                break;
            case 2:
                interval = 15;
                break;
            default:
                interval = 30;
                break;
        }

        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(startTime);
        next.add(Calendar.DAY_OF_MONTH, interval);

        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);

        return next;
    }

    private static HashMap<Integer, Long> loadPushTimes() {
        String stored = NotificationPrefs.INSTANCE.getFestivalNotification();
        if (TextUtils.isEmpty(stored)) {
            return null;
        }

        HashMap<Integer, Long> map = new HashMap<>();

        try {
            JSONObject obj = new JSONObject(stored);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                map.put(NumberParser.parseInteger(key), NumberParser.parseLong(value));
            }
        } catch (Exception ignore) {
            return null;
        }

        return map;
    }

    /**
     * Stores type 4, which getNextResidentDate rejects, so a notification closed this way is not
     * brought back by the timer.
     */
    public static void scheduleDefault() {
        scheduleAfterDays(4);
    }

    /**
     * Steps the back-off each time the user closes the notification: nothing stored gives type 1,
     * then 2, 3 and finally 4. That means waits of 7, 15 and 30 days, and after that no automatic
     * return.
     */
    public static void scheduleNext() {
        String stored = NotificationPrefs.INSTANCE.getResidentNotificationClosed();

        int interval = 1;

        if (!TextUtils.isEmpty(stored)) {
            String[] parts = stored.split("_");
            if (parts.length >= 2) {
                int scheduleType = NumberParser.parseIntOr(parts[1], -1);
                if (scheduleType != -1) {
                    interval = scheduleType + 1;
                }
            }
        }

        scheduleAfterDays(interval);
    }

    /**
     * The second field is read back as a schedule type, not a day count; the first field is the
     * current time, which is where the wait starts.
     */
    private static void scheduleAfterDays(int days) {
        if (days < 0) {
            return;
        }

        long now = Calendar.getInstance().getTimeInMillis();
        String val = now + "_" + days;
        NotificationPrefs.INSTANCE.setResidentNotificationClosed(val);
    }

    public static void clearSchedule() {
        NotificationPrefs.INSTANCE.clearResidentNotificationClosed();
    }

    public static void checkResidentNotification(Context context) {
        if (context == null) {
            return;
        }

        // When the setting is enabled, the notification is simply refreshed; passing false skips
        // the enabled check inside showResident.
        if (SettingPrefs.INSTANCE.isResidentNotificationEnabled()) {
            // 当前是已打开常驻通知栏的状态
            NotificationSender.showResident(context, false);
        } else {
            // 当前已关闭，判断时间是否达到下一次提醒时间
            Calendar next = getNextResidentDate();
            if (next == null) {
                return;
            }

            long now = Calendar.getInstance().getTimeInMillis();
            if (now < next.getTimeInMillis()) {
                return;
            }

            // The setting is switched on before showing, so later checks take the enabled branch.
            SettingPrefs.INSTANCE.setResidentNotificationEnabled(true);

            // 重新打开常驻通知栏
            NotificationSender.showResident(context, false);
        }
    }
}
