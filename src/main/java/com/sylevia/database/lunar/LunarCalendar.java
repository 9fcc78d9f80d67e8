/*
 * Converts Gregorian dates to Chinese lunar dates and back, finds solar term days, and builds
 * Chinese names for years, months and days. Lunar conversion counts days from 1900-01-31 in UTC
 * and steps through year and month lengths decoded from per-year codes in
 * LunarUtil.getLunarInfo(), indexed by year minus 1900 after clampYear limits the year to
 * 1900..2099. Solar term days come from LunarUtil.getSolarTermTable() when it has a 24-entry row
 * for the year, and otherwise from a time offset calculation. Gregorian months are 0-based, as in
 * java.util.Calendar, while lunar months and days are 1-based. The formatting methods take the
 * {year, month, day, leapFlag} array that solarToLunar returns.
 */
package com.sylevia.database.lunar;

import com.sylevia.cal.date.Countdown;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class LunarCalendar {

    /**
     * Indexed by 0-based Gregorian month; the February entry is never read because
     * getSolarMonthDays handles month 1 itself.
     */
    private static final int[] DAYS_IN_MONTH = new int[]{
            31, 28, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31
    };

    private static final String[] HEAVENLY_STEMS = new String[]{
            "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"
    };

    private static final String[] EARTHLY_BRANCHES = new String[]{
            "子", "丑", "寅", "卯", "辰", "巳",
            "午", "未", "申", "酉", "戌", "亥"
    };

    private static final String[] ZODIAC_ANIMALS = new String[]{
            "鼠", "牛", "虎", "兔", "龙", "蛇",
            "马", "羊", "猴", "鸡", "狗", "猪"
    };

    private static final String[] SOLAR_TERM_NAMES = new String[]{
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
            "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
    };

    /**
     * Parallel to SOLAR_TERM_NAMES, so 立春 maps to 1001 and the two January terms 小寒 and 大寒 map to
     * 1023 and 1024.
     */
    private static final int[] SOLAR_TERM_IDS = new int[]{
            1023, 1024, 1001, 1002, 1003, 1004,
            1005, 1006, 1007, 1008, 1009, 1010,
            1011, 1012, 1013, 1014, 1015, 1016,
            1017, 1018, 1019, 1020, 1021, 1022
    };

    private static final int[] SOLAR_TERM_OFFSETS = new int[]{
            0, 21208, 42467, 63836, 85337, 107014,
            128867, 150921, 173149, 195551, 218072, 240693,
            263343, 285989, 308563, 331033, 353350, 375494,
            397447, 419210, 440795, 462224, 483532, 504758
    };

    /**
     * Index 0 supplies the units character for days ending in 0 that formatDayNumber does not
     * special-case.
     */
    private static final String[] DIGITS = new String[]{
            "日", "一", "二", "三", "四", "五", "六", "七",
            "八", "九", "十"
    };

    /**
     * Indexed by the tens digit of a day, so 21 takes 廿 and 31 takes 卅; index 4 covers days 40 to
     * 49.
     */
    private static final String[] DAY_PREFIXES = new String[]{
            "初", "十", "廿", "卅", "□"
    };

    /**
     * Indexed by lunar month minus 1, with wraparound by modulo in every caller.
     */
    private static final String[] MONTH_NAMES = new String[]{
            "正", "二", "三", "四", "五", "六", "七", "八",
            "九", "十", "冬", "腊"
    };

    private static long toMillis(int year, int month, int day,
                                 int hour, int minute, int second) {
        // A new GregorianCalendar starts at the current instant, and set() leaves milliseconds
        // alone, so they are cleared to make equal dates give equal results.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long toMillis(int year, int month, int day) {
        return toMillis(year, month, day, 0, 0, 0);
    }

    /**
     * Month is 0-based; the result is {lunar year, 1-based month, 1-based day, 1 if leap month},
     * and 1900-01-31 gives {1900, 1, 1, 0} because days is 0 and neither loop runs.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        int[] lunarDate = {0, 0, 0, 0};
        long targetTime = toMillis(year, month, day);
        long baseTime = toMillis(1900, 0, 31);
        int days = (int) Math.round((targetTime - baseTime) / 86400000.0d);
        int lunarYear = 1900;
        int iterationDays = 0;
        // Subtracts whole lunar years until days is zero or negative; a negative value means the
        // last year overshot, so one year is added back.
        while (lunarYear < 2100 && days > 0) {
            iterationDays = getLunarYearDays(lunarYear);
            days -= iterationDays;
            lunarYear++;
        }
        if (days < 0) {
            days += iterationDays;
            lunarYear--;
        }
        lunarDate[0] = lunarYear;
        int leapMonth = getLeapMonth(lunarYear);
        boolean isLeap = false;
        int currentMonth = 1;
        while (currentMonth < 13 && days > 0) {
            // On reaching the month after the leap month, the counter steps back once so the leap
            // copy of leapMonth is consumed before the regular month leapMonth + 1.
            if (leapMonth > 0 && currentMonth == leapMonth + 1 && !isLeap) {
                currentMonth--;
                isLeap = true;
                iterationDays = getLeapMonthDays(lunarDate[0]);
            } else {
                iterationDays = getLunarMonthDays(lunarDate[0], currentMonth);
            }
            days -= iterationDays;
            // After the leap copy, currentMonth equals leapMonth, so the flag stays set until the
            // regular month leapMonth + 1 has also been subtracted.
            if (isLeap && currentMonth == leapMonth + 1) {
                isLeap = false;
            }
            currentMonth++;
        }
        // Landing exactly on zero right after the leap month boundary flips the leap flag,
        // choosing between the regular and leap copy of that month.
        if (days == 0 && leapMonth > 0 && currentMonth == leapMonth + 1) {
            if (isLeap) {
                isLeap = false;
            } else {
                isLeap = true;
                currentMonth--;
            }
        }
        // A negative remainder means the last month overshot, so it is restored and the month
        // stepped back; the remainder is then the 0-based day within that month.
        if (days < 0) {
            days += iterationDays;
            currentMonth--;
        }
        lunarDate[1] = currentMonth;
        lunarDate[2] = days + 1;
        lunarDate[3] = isLeap ? 1 : 0;
        return lunarDate;
    }

    /**
     * Month m tests bit 0x10000 >> m, so month 1 reads 0x8000 and month 12 reads 0x10; a set bit
     * means 30 days, otherwise 29.
     */
    public static int getLunarMonthDays(int year, int month) {
        int clampedYear = clampYear(year);
        int monthDays = (LunarUtil.getLunarInfo()[clampedYear - 1900] & (0x10000 >> month))
                > 0 ? 30 : 29;
        return monthDays;
    }

    /**
     * Month is 0-based; month 1 uses the Gregorian leap rule, so 1900 gives 28 and 2000 gives 29,
     * and a negative month reads January.
     */
    public static int getSolarMonthDays(int year, int month) {
        if (month == 1) {
            boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
            return isLeapYear ? 29 : 28;
        }
        int safeMonth = month < 0 ? 0 : month;
        return DAYS_IN_MONTH[safeMonth % DAYS_IN_MONTH.length];
    }

    public static int getLunarYearDays(int year) {
        int clampedYear = clampYear(year);
        // Starts at 12 months of 29 days and adds one day for each of the bits 0x8000 down to 0x10
        // that is set, then adds the leap month length.
        int days = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            days += (LunarUtil.getLunarInfo()[clampedYear - 1900] & i) > 0 ? 1 : 0;
        }
        return days + getLeapMonthDays(clampedYear);
    }

    /**
     * Negative indexes read the first entry and larger ones wrap, so getStem(12) returns 丙.
     */
    public static String getStem(int index) {
        int safeIndex = index < 0 ? 0 : index;
        return HEAVENLY_STEMS[safeIndex % HEAVENLY_STEMS.length];
    }

    public static String getBranch(int index) {
        int safeIndex = index < 0 ? 0 : index;
        return EARTHLY_BRANCHES[safeIndex % EARTHLY_BRANCHES.length];
    }

    public static int getLeapMonthDays(int year) {
        int clampedYear = clampYear(year);
        if (getLeapMonth(clampedYear) <= 0) {
            return 0;
        }
        // The leap month length is read from the following year's entry
        int code = LunarUtil.getLunarInfo()[clampedYear - 1899] & 0x0F;
        return code == 0x0F ? 30 : 29;
    }

    /**
     * The low four bits give the leap month number, with 0 and 0x0F both meaning no leap month.
     */
    public static int getLeapMonth(int year) {
        int clampedYear = clampYear(year);
        int code = LunarUtil.getLunarInfo()[clampedYear - 1900] & 0x0F;
        return code == 0x0F ? 0 : code;
    }

    private static int clampYear(int year) {
        if (year < 1900) {
            return 1900;
        }
        if (year > 2099) {
            return 2099;
        }
        return year;
    }

    public static String getSolarTermName(int termId) {
        for (int i = 0; i < SOLAR_TERM_IDS.length; i++) {
            if (SOLAR_TERM_IDS[i] == termId) {
                return SOLAR_TERM_NAMES[i];
            }
        }
        return null;
    }

    public static boolean isSolarTermId(int termId) {
        for (int id : SOLAR_TERM_IDS) {
            if (id == termId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Month is 0-based; Gregorian month m holds terms 2m and 2m + 1, so January checks 小寒 and 大寒;
     * returns an empty string, not null, when neither falls on the day.
     */
    public static String getSolarTermOnDate(int year, int month, int day) {
        if (month >= 0 && month < 12) {
            int termIndex1 = month * 2;
            if (getSolarTermDay(year, termIndex1) == day) {
                return SOLAR_TERM_NAMES[termIndex1];
            }
            int termIndex2 = month * 2 + 1;
            if (getSolarTermDay(year, termIndex2) == day) {
                return SOLAR_TERM_NAMES[termIndex2];
            }
        }
        return "";
    }

    /**
     * Years below 4 are treated as 4 and read 鼠; for 2024, (2024 - 4) % 12 = 4 gives 龙.
     */
    public static String getZodiac(int year) {
        int safeYear = year < 4 ? 4 : year;
        return ZODIAC_ANIMALS[(safeYear - 4) % 12];
    }

    /**
     * Uses the year itself as index into both tables, with negative years reading 甲子.
     */
    public static String getGanZhi(int year) {
        int safeYear = year < 0 ? 0 : year;
        return HEAVENLY_STEMS[safeYear % HEAVENLY_STEMS.length] + EARTHLY_BRANCHES[safeYear % EARTHLY_BRANCHES.length];
    }

    /**
     * Divides the UTC millisecond value by a day length to get a day number from the Java epoch,
     * then adds the two constants; negative months and days below 1 are raised to 0 and 1.
     */
    public static int getJulianDay(int year, int month, int day) {
        int safeMonth = month < 0 ? 0 : month;
        int safeDay = day < 1 ? 1 : day;
        long javaDay = toMillis(year, safeMonth, safeDay, 0, 0, 0) / 86400000L + 25567L + 10L;
        return (int) javaDay;
    }

    /**
     * Counts Gregorian months from January 1900 and adds 13 on or after the month's first solar
     * term day, else 12; for 1900, month 1, a day before that term gives 1 + 12 = 13.
     */
    public static int getMonthIndex(int year, int month, int day) {
        int safeMonth = month < 0 ? 0 : month;
        int safeDay = day < 1 ? 1 : day;
        int solarTermIndex1 = safeMonth * 2;
        int solarTermDay1 = getSolarTermDay(year, solarTermIndex1);
        int baseIndex = (year - 1900) * 12 + safeMonth;
        if (safeDay >= solarTermDay1) {
            return baseIndex + 13;
        }
        return baseIndex + 12;
    }

    // Uses the precomputed table for the year when present, otherwise approximates from the 1900 base
    private static int getSolarTermDay(int year, int termIndex) {
        // The table is looked up by keys of the form "y" followed by the year.
        String key = "y" + year;
        int[] termDays = (int[]) LunarUtil.getSolarTermTable().get(key);
        if (termDays == null || termDays.length != 24) {
            if (termIndex < 0 || termIndex >= SOLAR_TERM_OFFSETS.length) {
                return 1;
            }
            // Adds a fixed per-year length in milliseconds for each year since 1900 and the term's
            // offset in minutes to a 1900-01-06 02:05 UTC base, then reads the UTC day of month.
            double yearOffset = (year - 1900) * 31556925974.7d;
            long termOffset = SOLAR_TERM_OFFSETS[termIndex] * 60000L;
            long baseTime = toMillis(1900, 0, 6, 2, 5, 0);
            long targetTime = (long) (yearOffset + termOffset) + baseTime;
            GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(targetTime);
            return calendar.get(GregorianCalendar.DAY_OF_MONTH);
        }
        if (termIndex < 0 || termIndex >= termDays.length) {
            return 1;
        }
        return termDays[termIndex];
    }

    /**
     * For {2023, 2, 1, 1} this builds "2023年农历闰二月"; a month below 1 or a short array returns an
     * empty string.
     */
    public static String formatLunarYearMonth(int[] lunarDate) {
        if (lunarDate == null || lunarDate.length < 4 || lunarDate[1] < 1) {
            return "";
        }
        int year = lunarDate[0];
        int month = lunarDate[1];
        boolean isLeap = lunarDate[3] == 1;
        if (isLeap) {
            return year + "年农历闰" + MONTH_NAMES[(month - 1) % MONTH_NAMES.length] + "月";
        }
        return year + "年农历" + MONTH_NAMES[(month - 1) % MONTH_NAMES.length] + "月";
    }

    /**
     * Calendar months are 0-based, matching what solarToLunar expects.
     */
    public static String formatLunarDate(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        int[] lunarDate = solarToLunar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        return formatLunarFull(lunarDate);
    }

    /**
     * (lunarYear + 1) % 5 is moved from 0 to 5, then each step takes 12 slots and months pair up
     * by integer division; for 2024, month 3 gives 4 * 12 + 2 = 50.
     */
    public static int getStemMonthIndex(int lunarYear, int lunarMonth) {
        int mod5Year = (lunarYear + 1) % 5;
        if (mod5Year <= 0) {
            mod5Year = 5;
        }
        return (mod5Year - 1) * 12 + (lunarMonth + 1) / 2;
    }

    public static String formatLunarDay(int[] lunarDate) {
        if (lunarDate == null || lunarDate.length < 4 || lunarDate[1] < 1) {
            return "";
        }
        int month = lunarDate[1];
        int day = lunarDate[2];
        boolean isLeap = lunarDate[3] == 1;
        // On the first day the month name replaces the day; a leap month returns only the name,
        // while a regular month appends the day, as in 正月初一.
        if (day == 1) {
            if (isLeap) {
                return "闰" + MONTH_NAMES[Math.abs(month - 1) % MONTH_NAMES.length] + "月";
            }
            return MONTH_NAMES[Math.abs(month - 1) % MONTH_NAMES.length] + "月"
                    + formatDayNumber(lunarDate[2]);
        }
        return formatDayNumber(day);
    }

    /**
     * Counts days from 1900-01-31 in UTC, as toMillis does, and returns local midnight of that day.
     */
    public static Calendar lunarToSolar(int lunarYear, int lunarMonth,
                                        int lunarDay, boolean isLeapMonth) {
        int daysSinceBase = 0;
        // Years before 1900 add nothing, so they count from the base day.
        for (int currentYear = 1900; currentYear < lunarYear; currentYear++) {
            daysSinceBase += getLunarYearDays(currentYear);
        }
        int currentMonth = 1;
        while (currentMonth < lunarMonth) {
            // Passing the leap month adds its length right after the regular month of the same
            // number.
            if (currentMonth == getLeapMonth(lunarYear)) {
                daysSinceBase += getLeapMonthDays(lunarYear);
            }
            daysSinceBase += getLunarMonthDays(lunarYear, currentMonth);
            currentMonth++;
        }
        // For a leap month the regular month of the same number is added first, since the leap
        // copy follows it.
        if (isLeapMonth) {
            daysSinceBase += getLunarMonthDays(lunarYear, currentMonth);
        }
        daysSinceBase += lunarDay - 1;
        GregorianCalendar utcDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utcDate.setTimeInMillis(toMillis(1900, 0, 31) + 86400000L * daysSinceBase);
        Calendar resultDate = Calendar.getInstance();
        resultDate.clear();
        resultDate.set(utcDate.get(Calendar.YEAR), utcDate.get(Calendar.MONTH),
                utcDate.get(Calendar.DAY_OF_MONTH));
        return resultDate;
    }

    /**
     * solarToLunar always returns an array, so the year comes from it; lunar year 1900 gives 36.
     */
    public static int getYearCode(int year, int month, int day) {
        int[] lunarDate = solarToLunar(year,
                month < 0 ? 0 : month,
                day < 1 ? 1 : day);
        int resultYear = lunarDate != null ? lunarDate[0] : year;
        return resultYear - 1900 + 36;
    }

    /**
     * Returns -1 for unknown names, including null, since the stored name's equals is called.
     */
    public static int getSolarTermsId(String termName) {
        for (int i = 0; i < SOLAR_TERM_NAMES.length; i++) {
            if (SOLAR_TERM_NAMES[i].equals(termName)) {
                return SOLAR_TERM_IDS[i];
            }
        }
        return -1;
    }

    /**
     * Entries come in calendar order, two per month; the count is checked only after adding, so a
     * maxCount of 0 or less still yields one entry.
     */
    public static List<Countdown> getSolarTermsOfYear(int year, int maxCount) {
        List<Countdown> solarTermsList = new ArrayList<Countdown>();
        int count = 0;
        for (int month = 0; month < 12; month++) {
            // A new Calendar is made for each entry so no two entries share one object; set()
            // keeps the current time of day.
            Calendar calendar = Calendar.getInstance();
            int termIndex1 = month * 2;
            calendar.set(year, month, getSolarTermDay(year, termIndex1));

            Countdown countdown1 = new Countdown();
            countdown1.setTargetDate(calendar);
            countdown1.setTitle(SOLAR_TERM_NAMES[termIndex1]);
            countdown1.setType(SOLAR_TERM_IDS[termIndex1]);
            solarTermsList.add(countdown1);
            count++;

            if (count >= maxCount) {
                break;
            }

            calendar = Calendar.getInstance();
            int termIndex2 = month * 2 + 1;
            calendar.set(year, month, getSolarTermDay(year, termIndex2));

            Countdown countdown2 = new Countdown();
            countdown2.setTargetDate(calendar);
            countdown2.setTitle(SOLAR_TERM_NAMES[termIndex2]);
            countdown2.setType(SOLAR_TERM_IDS[termIndex2]);
            solarTermsList.add(countdown2);
            count++;

            if (count >= maxCount) {
                break;
            }
        }
        return solarTermsList;
    }

    /**
     * startYear is used for every term, while startDate only picks the first month and filters out
     * terms before it; a null start uses the current time.
     */
    public static List<Countdown> getSolarTermsFrom(int startYear, Calendar startDate) {
        if (startDate == null) {
            startDate = Calendar.getInstance();
        }
        List<Countdown> solarTermsList = new ArrayList<Countdown>();
        int startMonth = startDate.get(Calendar.MONTH);
        for (int month = startMonth; month < 12; month++) {
            Calendar calendar = Calendar.getInstance();
            int termIndex1 = month * 2;
            calendar.set(startYear, month, getSolarTermDay(startYear, termIndex1));
            // Each candidate keeps the current time of day, so a term on the start date is kept
            // only if that time is not earlier than startDate's.
            if (!calendar.before(startDate)) {
                Countdown countdown = new Countdown();
                countdown.setTargetDate(calendar);
                countdown.setTitle(SOLAR_TERM_NAMES[termIndex1]);
                countdown.setType(SOLAR_TERM_IDS[termIndex1]);
                solarTermsList.add(countdown);
            }
            calendar = Calendar.getInstance();
            int termIndex2 = month * 2 + 1;
            calendar.set(startYear, month, getSolarTermDay(startYear, termIndex2));
            if (!calendar.before(startDate)) {
                Countdown countdown = new Countdown();
                countdown.setTargetDate(calendar);
                countdown.setTitle(SOLAR_TERM_NAMES[termIndex2]);
                countdown.setType(SOLAR_TERM_IDS[termIndex2]);
                solarTermsList.add(countdown);
            }
        }
        return solarTermsList;
    }

    /**
     * For {2023, 2, 1, 1} this builds "闰二月初一"; a month above 12 wraps through modulo.
     */
    public static String formatLunarFull(int[] lunarDate) {
        if (lunarDate == null || lunarDate.length < 4 || lunarDate[1] < 1) {
            return "";
        }
        boolean isLeap = lunarDate[3] == 1;
        if (isLeap) {
            return "闰"
                    + MONTH_NAMES[(lunarDate[1] - 1) % MONTH_NAMES.length]
                    + "月"
                    + formatDayNumber(lunarDate[2]);
        }
        return MONTH_NAMES[(lunarDate[1] - 1) % MONTH_NAMES.length]
                + "月"
                + formatDayNumber(lunarDate[2]);
    }

    /**
     * 10, 20 and 30 are special-cased; other days join the tens prefix and the units digit, so 15
     * gives 十五, 21 gives 廿一 and 31 gives 卅一.
     */
    public static String formatDayNumber(int day) {
        if (day < 0) {
            return "";
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_PREFIXES[(int) Math.floor(day / 10.0) % DAY_PREFIXES.length]
                + DIGITS[day % 10];
    }

    /**
     * Months below 1 return an empty string; month 13 wraps to 正 through the modulo.
     */
    public static String formatMonthName(int month, boolean isLeap) {
        if (month < 1) {
            return "";
        }
        return (isLeap ? "闰" : "")
                + MONTH_NAMES[(month - 1) % MONTH_NAMES.length]
                + "月";
    }
}
