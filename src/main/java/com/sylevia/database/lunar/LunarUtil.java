package com.sylevia.database.lunar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The data behind LunarCalendar: the lunar month table for 1900-2100 and the solar terms' days and
 * moments, with the conversions the app's callers use.
 *
 * LUNAR_INFO holds one 16-bit word a lunar year: bit (0x10000 >> m) is set when month m has 30
 * days, the low nibble is the leap month (0 or 0xF for none), and a year whose predecessor has a
 * 30-day leap month carries 0xF there. It was computed once from ICU's Chinese calendar (Beijing
 * time).
 */
public final class LunarUtil {

    private static final int[] LUNAR_INFO = new int[]{
            0x4bd8, 0x4ae0, 0xa570, 0x54d5, 0xd260, 0xd950, 0x6554, 0x56af, 0x9ad0, 0x55d2,
            0x4ae0, 0xa5b6, 0xa4d0, 0xd250, 0xd255, 0xb54f, 0xd6a0, 0x8da3, 0x95bf, 0x4977,
            0x497f, 0xa4b0, 0xb0b6, 0x6a5f, 0x6d40, 0xab54, 0x2b6f, 0x9570, 0x52f2, 0x4970,
            0x6566, 0xd4a0, 0xea50, 0x6a95, 0x5adf, 0x2b60, 0x86e3, 0x92ef, 0xc8d7, 0xc95f,
            0xd4a0, 0xd8a6, 0xb55f, 0x56a0, 0xa5b4, 0x25df, 0x92d0, 0xd2b2, 0xa950, 0xb557,
            0x6ca0, 0xb550, 0x5355, 0x4dbf, 0x25b0, 0x8573, 0x52bf, 0xa9a8, 0xe950, 0x6aa0,
            0xaea6, 0xab50, 0x4b60, 0xaae4, 0xa570, 0x5260, 0xf263, 0xd950, 0x5b57, 0x56a0,
            0x96d0, 0x4dd5, 0x4ad0, 0xa4d0, 0xd4d4, 0xd250, 0xd558, 0xb540, 0xb6a0, 0x95a6,
            0x95bf, 0x49b0, 0xa974, 0xa4b0, 0xb27a, 0x6a50, 0x6d40, 0xad47, 0xab6f, 0x9570,
            0x4af5, 0x4970, 0x64b0, 0x74a3, 0xea50, 0x6b58, 0x5ac0, 0xab60, 0x96e5, 0x92e0,
            0xc960, 0xd954, 0xd4a0, 0xda50, 0x7552, 0x56a0, 0xabb7, 0x25d0, 0x92d0, 0xcab5,
            0xa950, 0xb4a0, 0xbca4, 0xad50, 0x55d9, 0x4ba0, 0xa5b0, 0x5176, 0x527f, 0xa930,
            0x7954, 0x6aa0, 0xad50, 0x5b52, 0x4b60, 0xa6e6, 0xa4f0, 0x5260, 0xea65, 0xd520,
            0xdaa0, 0x76a3, 0x96d0, 0x4afb, 0x4ad0, 0xa4d0, 0xd0b6, 0xd25f, 0xd520, 0xdd45,
            0xb5a0, 0x56d0, 0x55b2, 0x49b0, 0xa577, 0xa4b0, 0xaa50, 0xb255, 0x6d2f, 0xada0,
            0x4b63, 0x937f, 0x49f8, 0x4970, 0x64b0, 0x68a6, 0xea5f, 0x6b20, 0xa6c4, 0xaaef,
            0x92e0, 0xd2e3, 0xc960, 0xd557, 0xd4a0, 0xda50, 0x5d55, 0x56a0, 0xa6d0, 0x55d4,
            0x92d0, 0xa9b8, 0xa950, 0xb4a0, 0xb6a6, 0xad50, 0x55a0, 0xaba4, 0xa5b0, 0x52b0,
            0xb273, 0x6930, 0x7337, 0x6aa0, 0xad50, 0x4b55, 0x4b6f, 0xa570, 0x54e4, 0xd160,
            0xe968, 0xd520, 0xdaa0, 0x6aa6, 0x56df, 0x4ae0, 0xa9d4, 0xa2d0, 0xd150, 0xf252,
            0xd520
    };

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    private static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+08:00");
    private static volatile Map<String, int[]> solarTermTable;

    private LunarUtil() {
    }

    /** Builds the solar-term table ahead of its first use. */
    public static void init() {
        getSolarTermTable();
    }

    public static int[] getLunarInfo() {
        return LUNAR_INFO;
    }

    /**
     * Key "y" + year, value the Beijing day of month of the 24 terms in the order 小寒 … 冬至.
     */
    public static Map<String, int[]> getSolarTermTable() {
        if (solarTermTable == null) {
            synchronized (LunarUtil.class) {
                if (solarTermTable == null) {
                    Map<String, int[]> table = new HashMap<>();
                    Calendar moment = Calendar.getInstance(BEIJING);
                    for (int year = MIN_YEAR; year <= MAX_YEAR; year++) {
                        int[] days = new int[24];
                        for (int term = 0; term < 24; term++) {
                            moment.setTimeInMillis(getSolarTermMillis(year, term));
                            days[term] = moment.get(Calendar.DAY_OF_MONTH);
                        }
                        table.put("y" + year, days);
                    }
                    solarTermTable = table;
                }
            }
        }
        return solarTermTable;
    }

    /**
     * The moment (epoch millis) of a solar term: term 0 is 小寒 of the year, 23 is 冬至, at the sun's
     * apparent longitude 285 + 15 * term degrees, found by Newton steps on the low-precision solar
     * theory of Meeus (about a minute of accuracy in these years).
     */
    public static long getSolarTermMillis(int year, int term) {
        double target = (285 + 15 * term) % 360;
        Calendar guess = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        guess.clear();
        guess.set(year, term / 2, term % 2 == 0 ? 6 : 21);
        double jd = guess.getTimeInMillis() / 86400000.0 + 2440587.5;
        for (int i = 0; i < 50; i++) {
            double diff = target - sunLongitude(jd);
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
            if (Math.abs(diff) < 1e-7) {
                break;
            }
        }
        // Terrestrial time to universal time: ΔT is about a minute in these years.
        return Math.round((jd - 2440587.5) * 86400000.0) - 64000L;
    }

    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return lambda - 360 * Math.floor(lambda / 360);
    }

    /** {lunarYear, lunarMonth 1-12, lunarDay, leap 0/1} of a Gregorian date. */
    public static int[] getLunarDate(Calendar calendar) {
        return getLunarDatePartsOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static int[] toLunarArray(Calendar calendar) {
        return getLunarDate(calendar);
    }

    /** Month is 0-based, as in java.util.Calendar. */
    public static int[] getLunarDatePartsOf(int year, int month, int day) {
        return LunarCalendar.solarToLunar(year, month, day);
    }

    /**
     * The Gregorian date that LunarCalendar's formatters take, as a copy: they convert it to lunar
     * themselves.
     */
    public static Calendar toLunarCalendar(Calendar calendar) {
        return (Calendar) calendar.clone();
    }

    /**
     * The lunar date followed by the Gregorian year, 0-based month and day it came from:
     * {lunarYear, lunarMonth, lunarDay, leap, year, month, day}.
     */
    public static int[] getLunarDateParts(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunar = getLunarDatePartsOf(year, month, day);
        return new int[]{lunar[0], lunar[1], lunar[2], lunar[3], year, month, day};
    }

    /**
     * The festival code of a day given by getLunarDateParts: the id of the solar term that falls on
     * it (1001-1024), else 0.
     */
    public static int getLunarFestivalCode(int[] parts) {
        if (parts == null || parts.length < 7) {
            return 0;
        }
        String term = LunarCalendar.getSolarTermOnDate(parts[4], parts[5], parts[6]);
        return term.isEmpty() ? 0 : LunarCalendar.getSolarTermsId(term);
    }
}
