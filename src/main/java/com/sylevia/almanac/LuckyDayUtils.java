/*
 * Finds the days of one solar or lunar month whose almanac entry, in the column chosen by isYi,
 * contains a query text, and chains such monthly searches over several months. Each day is turned
 * into two indices: one from its month index and Julian day, and one from the Julian day mod 60.
 * The pair is looked up first in a shared in-memory table filled by preloadHourCache, and
 * otherwise read from AlmanacDao. The public item arrays are not read by the search methods shown
 * here.
 */
package com.sylevia.almanac;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sylevia.almanac.data.DayRecord;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.widget.timepicker.TimePickerDialog.CalendarType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LuckyDayUtils {

    public static final String[] avoidSocialItems = {
            "嫁娶", "会亲友", "理发", "求医",
            "交易", "动土", "祭祀", "安葬"
    };

    public static final String[] suitDailyItems = {
            "嫁娶", "纳采", "纳婿", "安床",
            "会亲友", "出行", "扫舍", "入学",
            "理发", "习艺", "伐木", "栽种",
            "求医", "探病", "针灸", "移徙",
    };

    public static final String[] suitBusinessItems = {
            "开市", "出货财", "赴任", "订盟",
            "纳财", "立券", "交易", "置产"
    };

    public static final String[] avoidBuildItems = {
            "搬家", "盖屋", "开渠", "动土",
            "作灶", "造仓", "作梁", "上梁",
            "补垣", "掘井"
    };

    public static final String[] ritualItems = {
            "祭祀", "求嗣", "开光", "祈福",
            "入殓", "安葬", "安香", "除服",
            "修坟", "行丧"
    };

    /**
     * Keyed by i * 100 + j with i below 12 and j below 60, so the 720 keys cannot collide; it
     * stays empty until preloadHourCache runs.
     */
    private static SparseArray<String[]> hourCache = new SparseArray<>();

    /**
     * Loads all 720 pairs in one pass; a non-empty table counts as loaded, so later calls return
     * at once.
     */
    public static void preloadHourCache() {
        if (hourCache.size() != 0) {
            return;
        }
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 60; j++) {
                hourCache.put(i * 100 + j, AlmanacDao.getDayYiJi(i, j));
            }
        }
    }

    /**
     * Returns null when an index is past its upper bound or the table is not loaded, and callers
     * then read the database directly; an absent key also yields null.
     */
    public static String[] getHourItems(int i, int j) {
        if (i > 11 || j > 59 || hourCache == null || hourCache.size() == 0) {
            return null;
        }
        try {
            return hourCache.get(i * 100 + j);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 吉日选择 */
    public static List<DayRecord> queryLuckyDays(
            Context context,
            Calendar calendar,
            String queryText,
            boolean isYi,
            CalendarType calendarType) {
        // Returns null, not an empty list, for missing inputs or a refused date; otherwise it
        // returns the matches in date order, possibly none.
        if (context == null || calendar == null || TextUtils.isEmpty(queryText)) {
            return null;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int days;
        Calendar calendarClone;
        Calendar today = Calendar.getInstance();
        // Accepts only years 1901 to 2099 that are not earlier than the current month; any earlier
        // year, or an earlier month of this year, returns null, and the month test uses the solar
        // month even in lunar mode.
        if (!(year >= 1901 && year <= 2099 &&
                (year >= today.get(Calendar.YEAR)
                        && !(year == today.get(Calendar.YEAR) && month < today.get(Calendar.MONTH))))) {
            return null;
        }

        List<DayRecord> ret = new ArrayList<>();

        // In solar mode the passed calendar object itself is set to day 1 and advanced through the
        // loop, so it ends one month later.
        if (calendarType == CalendarType.SOLAR) {
            days = LunarCalendar.getSolarMonthDays(year, month);
            calendarClone = calendar;
            calendarClone.set(Calendar.DATE, 1);
        } else {
            // Start from the solar date of the first day of the current lunar month
            int[] lunar = LunarCalendar.solarToLunar(year, month, day);
            calendarClone = LunarCalendar.lunarToSolar(lunar[0], lunar[1], 1, lunar[3] == 1);
            days = lunarMonthDays(lunar);
        }

        for (int i = 0; i < days; i++) {
            int y = calendarClone.get(Calendar.YEAR);
            int m = calendarClone.get(Calendar.MONTH);
            int d = calendarClone.get(Calendar.DATE);
            int mi = LunarCalendar.getMonthIndex(y, m, d);
            int jd = LunarCalendar.getJulianDay(y, m, d);
            // For jd = 25 and mi = 5: (5 - 2) % 12 = 3 and (25 - 3) % 12 = 10, so hi = 10 and gz =
            // 25.
            int hi = (jd - (mi - 2) % 12) % 12;
            int gz = jd % 60;
            String[] yiJis = LuckyDayUtils.getHourItems(hi, gz);
            if (yiJis == null) {
                yiJis = AlmanacDao.getDayYiJi(hi, gz);
            }
            String items = yiJis == null ? null : (isYi ? yiJis[0] : yiJis[1]);

            if (!TextUtils.isEmpty(items) && items.contains(queryText)) {
                DayRecord dr = new DayRecord();
                // A clone is stored because calendarClone keeps moving forward after this record
                // is made.
                Calendar currCalendar = (Calendar) calendarClone.clone();
                dr.setDate(currCalendar);
                // Days before today give a negative count and leave the index unset.
                int index = (int) CalendarUtils.getDaysBetween(today.getTimeInMillis(), currCalendar.getTimeInMillis());
                if (index >= 0) {
                    dr.setIndex(index);
                }
                ret.add(dr);
            }

            calendarClone.add(Calendar.DATE, 1);
        }

        // Only the first match is flagged lucky; every record gets the match count through
        // setWeekday.
        for (int i = 0; i < ret.size(); i++) {
            DayRecord dr = ret.get(i);
            if (i == 0) {
                dr.setLucky(true);
            }
            dr.setWeekday(ret.size());
            ret.set(i, dr);
        }

        return ret;
    }


    /** The length of the lunar month of {year, month, day, leap}, a leap month by its own length. */
    private static int lunarMonthDays(int[] lunar) {
        return lunar[3] == 1 ? LunarCalendar.getLeapMonthDays(lunar[0])
                : LunarCalendar.getLunarMonthDays(lunar[0], lunar[1]);
    }

    public static List<DayRecord> queryLuckyDaysForMonths(
            Context context,
            Calendar calendar,
            int months,
            String queryText,
            boolean isYi,
            CalendarType calendarType) {
        // Returns an empty list, not null, for a null calendar or a months value of zero or less.
        List<DayRecord> ret = new ArrayList<>();
        if (calendar == null) {
            return ret;
        }
        for (int i = 0; i < months; i++) {
            // The clone keeps queryLuckyDays from moving this calendar, but the stepping below
            // does move the caller's calendar.
            List<DayRecord> monthDays = queryLuckyDays(context, (Calendar) calendar.clone(), queryText, isYi, calendarType);
            if (monthDays != null && monthDays.size() != 0) {
                ret.addAll(monthDays);
            }
            if (calendarType == CalendarType.SOLAR) {
                calendar.add(Calendar.MONTH, 1);
            } else {
                // In lunar mode the step goes to the first day of the next lunar month.
                int[] lunar = LunarCalendar.solarToLunar(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // On lunar day 10 of a 30-day month this adds 30 - 10 + 1 = 21 days, which lands
                // on day 1 of the next lunar month.
                calendar.add(Calendar.DATE, lunarMonthDays(lunar) - lunar[2] + 1);
            }
        }
        return ret;
    }
}
