/*
 * Calendar arithmetic bounded to February 1901 through December 2099, plus date parsing,
 * Activity-launch helpers and a few list and device checks. Months are numbered as offsets from
 * MIN_CALENDAR: getMonthOffset maps a date to its index, getMonthAfterMin maps back, and
 * getMonthSpan gives the count. Week helpers take a first day of week, which getFirstDayOfWeek
 * reads from settings. Every Calendar is built in the default time zone and locale, and the launch
 * helpers catch every exception and report failure as false.
 */
package com.sylevia.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylevia.base.BaseApplication;
import com.sylevia.device2.VersionUtils;
import com.sylevia.prefs.SettingPrefs;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarUtils {
    /**
     * Three rows of seven weekday labels, ordered from longest to shortest; getWeekdayName picks
     * the row by pos and the column by DAY_OF_WEEK minus one, so Sunday is column 0.
     */
    private static final String[][] LABELS = (new String[][]{{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}, {"周日", "周一", "周二", "周三", "周四", "周五", "周六"}, {"日", "一", "二", "三", "四", "五", "六"}});
    public static final Calendar MAX_DATE;
    /**
     * First day of the supported range; month argument 1 is February because Calendar months start
     * at 0, and its time of day is whatever the clock read at class loading.
     */
    private static final Calendar MIN_CALENDAR;
    public static final Calendar MIN_DATE;
    /**
     * Number of months from February 1901 to December 2099 inclusive: (2099 − 1901) × 12 + (11 −
     * 1) + 1 = 2387.
     */
    private static final int MONTH_SPAN;

    static {
        // Runs once at class load; MIN_CALENDAR must be assigned before MONTH_SPAN is computed
        // from it.
        Calendar instance = Calendar.getInstance();
        instance.set(1901, 1, 1);
        MIN_CALENDAR = instance;
        Calendar instance2 = Calendar.getInstance();
        instance2.set(2099, 11, 1);
        MONTH_SPAN = getMonthsBetweenCalendars(instance, instance2) + 1;
        MIN_DATE = Calendar.getInstance();
        MAX_DATE = Calendar.getInstance();
        // MIN_DATE and MAX_DATE bound isInRange: MIN_DATE is midnight of the first supported day
        // and MAX_DATE the last second of the final day.
        MIN_DATE.set(1901, 1, 1, 0, 0, 0);
        MIN_DATE.set(Calendar.MILLISECOND, 0);
        MAX_DATE.set(2099, 11, 31, 23, 59, 59);
    }

    /**
     * Valid offsets for getMonthAfterMin run from 0 to getMonthSpan() − 1.
     */
    public static int getMonthSpan() {
        return MONTH_SPAN;
    }

    /**
     * Moves the instant back to the most recent day matching firstDayOfWeek, keeping its time of
     * day; only MONDAY and SATURDAY change the base, and any other value behaves as SUNDAY.
     * Example: a Wednesday (DAY_OF_WEEK 4) with MONDAY gives i = 2 − 4 = −2, two days back.
     */
    public static Calendar getWeekStart(long timeInMillis, int firstDayOfWeek) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        int i = 1 - dayOfWeek;
        if (firstDayOfWeek == Calendar.MONDAY) {
            i = 2 - dayOfWeek;
        } else if (firstDayOfWeek == Calendar.SATURDAY) {
            i = -dayOfWeek;
        }
        // Folds i into −6..0: a Sunday with a Monday start gives 1, shifted to −6, and a Saturday
        // with a Saturday start gives −7, shifted to 0.
        if (i > 0) {
            i -= 7;
        } else if (i <= -7) {
            i += 7;
        }
        instance.add(Calendar.DAY_OF_MONTH, i);
        return instance;
    }

    /**
     * Index of the calendar's month counted from February 1901; days are ignored, so any March
     * 1901 date gives 1 and earlier dates give negatives.
     */
    public static int getMonthOffset(Calendar calendar) {
        return getMonthsBetweenCalendars(MIN_CALENDAR, calendar);
    }

    /**
     * Uses the longest label row; a null calendar gives an empty string.
     */
    public static String getWeekdayLabel(Calendar cal) {
        return cal == null ? "" : getWeekdayName(cal.get(Calendar.DAY_OF_WEEK), 0);
    }

    /**
     * True for any day and time in the last supported month; null gives false.
     */
    public static boolean isMaxMonth(Calendar cal) {
        if (cal == null) {
            return false;
        }
        if (2099 == cal.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
            return true;
        }
        return false;
    }

    /**
     * True for any day and time in the first supported month; null gives false.
     */
    public static boolean isMinMonth(Calendar cal) {
        if (cal == null) {
            return false;
        }
        if (1901 == cal.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == Calendar.FEBRUARY) {
            return true;
        }
        return false;
    }

    /**
     * Inverse of getMonthOffset: cloning keeps the shared MIN_CALENDAR unchanged, and since its
     * day is 1 adding months never overflows the day; offset 0 gives February 1901, 11 gives
     * January 1902.
     */
    public static Calendar getMonthAfterMin(int monthOffset) {
        Calendar calendar = (Calendar) MIN_CALENDAR.clone();
        calendar.add(Calendar.MONTH, monthOffset);
        return calendar;
    }

    /**
     * First cell of a month grid: the first of the month stepped back to firstDayOfWeek, which may
     * land in the previous month. Example: a month starting on Thursday (5) with a SUNDAY start
     * goes back 1 − 5 = 4 days.
     */
    public static Calendar getFirstWeekStartOfMonth(long timeInMillis, int firstDayOfWeek) {
        Calendar firstOfMonth = getFirstOfMonth(timeInMillis);
        int dayOfWeek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
        int i = 1 - dayOfWeek;
        if (firstDayOfWeek == Calendar.MONDAY) {
            i = 2 - dayOfWeek;
        } else if (firstDayOfWeek == Calendar.SATURDAY) {
            i = -dayOfWeek;
        }
        if (i > 0) {
            i -= 7;
        } else if (i <= -7) {
            i += 7;
        }
        firstOfMonth.add(Calendar.DAY_OF_MONTH, i);
        return firstOfMonth;
    }

    /**
     * Inclusive test against MIN_DATE and MAX_DATE; null counts as out of range.
     */
    public static boolean isInRange(Calendar cal) {
        if (cal == null || cal.before(MIN_DATE) || cal.after(MAX_DATE)) {
            return false;
        }
        return true;
    }

    /**
     * Compares year, month and day fields only, each read in its own Calendar's time zone; either
     * argument null gives false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1 == null || cal2 == null || cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR) || cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH) || cal1.get(Calendar.DAY_OF_MONTH) != cal2.get(Calendar.DAY_OF_MONTH)) ? false : true;
    }

    /**
     * Both instants are read in the default time zone, so two times an hour apart across local
     * midnight count as different days.
     */
    public static boolean isSameDayMillis(long timeInMillis1, long timeInMillis2) {
        Calendar toCompareA = Calendar.getInstance();
        toCompareA.setTimeInMillis(timeInMillis1);
        Calendar toCompareB = Calendar.getInstance();
        toCompareB.setTimeInMillis(timeInMillis2);
        return isSameDay(toCompareA, toCompareB);
    }

    /**
     * Counts the week rows a month needs. i is the number of days in the partial first week: 8 −
     * DAY_OF_WEEK of the 1st for a Sunday start, shifted by one for Monday or Saturday, where % 7
     * turns a full first week into 0 so it is counted with the full weeks. Example: a 31-day month
     * starting Wednesday (4) with MONDAY gives i = 5, leaving 26 days, so 1 + 3 + 1 = 5 rows.
     */
    public static int getWeekCount(long timeInMillis, int firstDayOfWeek) {
        Calendar firstOfMonth = getFirstOfMonth(timeInMillis);
        int actualMaximum = firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int i = 8 - firstOfMonth.get(Calendar.DAY_OF_WEEK);
        if (firstDayOfWeek == Calendar.MONDAY) {
            i++;
            i %= 7;
        } else if (firstDayOfWeek == Calendar.SATURDAY) {
            i--;
            i %= 7;
        }
        actualMaximum -= i;
        return (i > 0 ? 1 : 0) + (actualMaximum / 7) + (actualMaximum % 7 > 0 ? 1 : 0);
    }

    /**
     * Reads WEEK_OF_MONTH after applying the configured first day of week; a null calendar gives
     * 0.
     */
    public static int getWeekOfMonth(Context context, Calendar calendar) {
        return calendar == null ? 0 : getCalendarWithFirstDay(context, calendar).get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Month difference using year and month only; the day is discarded, so two dates in the same
     * month give 0 and an end earlier than start gives a negative count.
     */
    public static int getMonthsBetween(long startMillis, long endMillis) {
        Calendar start = getFirstOfMonth(startMillis);
        Calendar end = getFirstOfMonth(endMillis);
        return ((end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12) + (end.get(Calendar.MONTH) - start.get(Calendar.MONTH));
    }

    /**
     * Same formula on Calendars, returning 0 when either is null; the static block relies on it
     * while initialising MONTH_SPAN.
     */
    private static int getMonthsBetweenCalendars(Calendar start, Calendar end) {
        return (start == null || end == null) ? 0 : ((end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12) + (end.get(Calendar.MONTH) - start.get(Calendar.MONTH));
    }

    /**
     * Year and month must both match; either argument null gives false.
     */
    public static boolean isSameMonth(Calendar cal1, Calendar cal2) {
        return (cal1 == null || cal2 == null || cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR) || cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)) ? false : true;
    }

    /**
     * Day-granular and inclusive: getDaysBetween drops the time of day, so a calendar on the start
     * or end day at any hour is inside.
     */
    public static boolean isBetween(Calendar calendar, Calendar calendarStart, Calendar calendarEnd) {
        if (calendar == null || calendarStart == null || calendarEnd == null) {
            return false;
        }
        return getDaysBetween(calendarStart.getTimeInMillis(), calendar.getTimeInMillis()) >= 0 && getDaysBetween(calendarEnd.getTimeInMillis(), calendar.getTimeInMillis()) <= 0;
    }

    /**
     * Returns a fresh Calendar at the same instant whose first day of week comes from settings, so
     * WEEK_OF_MONTH follows the user's choice; null gives null.
     */
    public static Calendar getCalendarWithFirstDay(Context context, Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        instance.setFirstDayOfWeek(getFirstDayOfWeek());
        instance.setTimeInMillis(timeInMillis);
        return instance;
    }

    /**
     * Only the instant is carried over; time zone, locale and first-day setting come from the
     * default instance, not from src.
     */
    public static Calendar copyCalendar(Calendar src) {
        if (src == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(src.getTimeInMillis());
        return calendar;
    }

    /**
     * Midnight at the start of the current local day.
     */
    public static Calendar getToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    /**
     * The value from SettingPrefs feeds getCalendarWithFirstDay; the explicit week helpers
     * recognise only MONDAY and SATURDAY and treat anything else as SUNDAY.
     */
    public static int getFirstDayOfWeek() {
        return SettingPrefs.INSTANCE.getWeekStartDay();
    }

    /**
     * Keeps the input's time of day; only the day-of-month field is reset to 1.
     */
    public static Calendar getFirstOfMonth(long dateTimeInMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(dateTimeInMillis);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        return instance;
    }

    /**
     * Whole-day difference from date1 to date2, positive when date2 is later. Both are cut to
     * local midnight first, so 23:00 and 01:00 the next day give 1. Rounding the gap rather than
     * truncating still yields whole days when a daylight-saving change makes a day 23 or 25 hours
     * long.
     */
    public static long getDaysBetween(long date1TimeInMillis, long date2TimeInMillis) {
        Calendar calendarShare = Calendar.getInstance();
        calendarShare.setTimeInMillis(date1TimeInMillis);
        calendarShare.set(Calendar.HOUR_OF_DAY, 0);
        calendarShare.set(Calendar.MINUTE, 0);
        calendarShare.set(Calendar.SECOND, 0);
        calendarShare.set(Calendar.MILLISECOND, 0);
        Calendar toCompare = Calendar.getInstance();
        toCompare.setTimeInMillis(date2TimeInMillis);
        toCompare.set(Calendar.HOUR_OF_DAY, 0);
        toCompare.set(Calendar.MINUTE, 0);
        toCompare.set(Calendar.SECOND, 0);
        toCompare.set(Calendar.MILLISECOND, 0);
        return Math.round((toCompare.getTimeInMillis() - calendarShare.getTimeInMillis()) / 86400000.0);
    }

    /**
     * True only for the firstDayOfWeek and weekday pairs (1, 6), (2, 5) and (7, 0); any other
     * firstDayOfWeek gives false.
     */
    public static boolean isDayPairForward(int weekday, int firstDayOfWeek) {
        return (firstDayOfWeek == 1 && weekday == 6) || (firstDayOfWeek == 2 && weekday == 5) || (firstDayOfWeek == 7 && weekday == 0);
    }

    /**
     * Counterpart pairs: (1, 0), (2, 6) and (7, 1); anything else gives false.
     */
    public static boolean isDayPairBackward(int weekday, int firstDayOfWeek) {
        return (firstDayOfWeek == 1 && weekday == 0) || (firstDayOfWeek == 2 && weekday == 6) || (firstDayOfWeek == 7 && weekday == 1);
    }

    // Encodes a date as the number 1YYYYMMDD.
    public static int toDateCode(int year, int month, int day) {
        // Month and day are added unshifted, so the caller's month numbering carries through;
        // example: year 2000, month 3, day 7 gives 100000000 + 20000000 + 300 + 7 = 120000307.
        return ((year * 10000) + 100000000) + (month * 100) + day;
    }

    /**
     * Parses year-month-day text with a one-based month into local midnight, returning null for
     * empty input, a part count other than three, a year outside 1901..2099, a month outside
     * 1..12, a day outside 1..31, or a non-numeric part caught below.
     */
    public static Calendar parseDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        try {
            // split drops trailing empty strings, so text ending in a dash has only two parts and
            // fails the length check.
            String[] split = dateStr.split("-");
            if (split.length != 3) {
                return null;
            }
            int parseInt = Integer.parseInt(split[0]);
            int parseInt2 = Integer.parseInt(split[1]);
            int parseInt3 = Integer.parseInt(split[2]);
            if (parseInt2 <= 0 || parseInt2 > 12 || parseInt > 2099 || parseInt < 1901 || parseInt3 > 31 || parseInt3 < 1) {
                return null;
            }
            Calendar instance = Calendar.getInstance();
            // Calendar months are zero-based, hence the − 1.
            instance.set(parseInt, parseInt2 - 1, parseInt3);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * label_level is a DAY_OF_WEEK value 1..7 selecting the column; pos outside 0..2 falls back to
     * row 0, and any other label_level yields an empty string.
     */
    private static String getWeekdayName(int label_level, int pos) {
        if (pos < 0 || pos > 2) {
            pos = 0;
        }
        switch (label_level) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return LABELS[pos][label_level - 1];
            default:
                return "";
        }
    }

    /**
     * Case-sensitive prefix test, so an upper-case scheme is not recognised; null gives false.
     */
    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http:") || url.startsWith("https:"));
    }

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    /**
     * True when at least one activity can answer the intent; any failure of the package-manager
     * query is reported as false.
     */
    public static boolean canHandleIntent(Intent intent) {
        try {
            if (BaseApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Launches startClz with the VIEW action; false when either argument is null or startActivity
     * throws, for example when the class is not a declared activity.
     */
    public static boolean startActivity(Context context, Class<?> startClz) {
        if (context == null || startClz == null) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setClass(context, startClz);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null context or empty text returns false before Uri.parse is reached.
     */
    public static boolean startActivityForUrl(Context context, String urlStr) {
        return context != null && !TextUtils.isEmpty(urlStr) && startActivityForUri(context, Uri.parse(urlStr));
    }

    /**
     * Implicit VIEW intent, so the system picks the handler; having no handler surfaces as a
     * caught exception and false.
     */
    public static boolean startActivityForUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies each entry into the intent according to its runtime type; entries with an empty key,
     * a null value or an unsupported type are skipped without error.
     */
    public static boolean startActivityWithExtras(Context context, Class<?> startClz, HashMap<String, Object> extras) {
        if (context == null || startClz == null) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setClass(context, startClz);
            if (!(extras == null || extras.isEmpty())) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    String key = (String) entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        Object value = entry.getValue();
                        // Order matters: Bundle is tested before Parcelable, which it implements,
                        // and Parcelable before Serializable so a type implementing both is sent
                        // as Parcelable.
                        if (value instanceof Bundle) {
                            intent.putExtra(key, (Bundle) value);
                        } else if (value instanceof Character) {
                            intent.putExtra(key, ((Character) value).charValue());
                        } else if (value instanceof String) {
                            intent.putExtra(key, (String) value);
                        } else if (value instanceof Short) {
                            intent.putExtra(key, ((Short) value).shortValue());
                        } else if (value instanceof Integer) {
                            intent.putExtra(key, ((Integer) value).intValue());
                        } else if (value instanceof Long) {
                            intent.putExtra(key, ((Long) value).longValue());
                        } else if (value instanceof Float) {
                            intent.putExtra(key, ((Float) value).floatValue());
                        } else if (value instanceof Double) {
                            intent.putExtra(key, ((Double) value).doubleValue());
                        } else if (value instanceof Byte) {
                            intent.putExtra(key, ((Byte) value).byteValue());
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) value);
                        } else if (value instanceof Serializable) {
                            intent.putExtra(key, (Serializable) value);
                        }
                    }
                }
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies all extras from bundle when present; a null bundle starts the activity with none.
     */
    public static boolean startActivityWithBundle(Context context, Class<?> startClz, Bundle bundle) {
        if (context == null || startClz == null) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setClass(context, startClz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A device year class below 2012 counts as old; if the lookup throws, the device is treated as
     * not old.
     */
    public static boolean isOldVersion(Context context) {
        try {
            if (VersionUtils.getYearClass(context) < 2012) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finds the first element equal to item and deletes it only when remove is true, returning
     * whether it was found, so remove = false acts as a contains check. Returning right after the
     * removal means shifted indices are never read. A null item, a null list or an empty list
     * gives false.
     */
    public static <T> boolean removeIfPresent(List<T> list, T item, boolean remove) {
        if (item == null || list == null || list.size() <= 0) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (item.equals(list.get(i))) {
                if (remove) {
                    list.remove(i);
                }
                return true;
            }
        }
        return false;
    }
}
