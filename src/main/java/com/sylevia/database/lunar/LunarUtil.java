/*
 * Holds two data sets. One is the fixed lunar month table that getLunarInfo hands out. The other
 * is a table of the 24 solar terms' Beijing days for each year, built on first use by solving each
 * term's moment with getSolarTermMillis. The date conversions read a Calendar's year, 0-based
 * month and day and pass them to LunarCalendar.solarToLunar, and getLunarFestivalCode asks
 * LunarCalendar for the solar term of a day. Calling init early moves the cost of building the
 * term table (201 years × 24 Newton solutions) off the first lookup.
 */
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
 * 30-day leap month carries 0xF there. It was computed once from ICU's Chinese calendar, and its
 * month starts were then checked against new moons at UTC+8 from an ephemeris and mended where
 * they differed (build/seed/check_lunar.py).
 */
public final class LunarUtil {

    /**
     * 201 entries, one for each year from MIN_YEAR to MAX_YEAR inclusive, in year order.
     */
    private static final int[] LUNAR_INFO = new int[]{
            0x4bd8, 0x4ae0, 0xa570, 0x54d5, 0xd260, 0xd950, 0x6554, 0x56af, 0x9ad0, 0x55d2,
            0x4ae0, 0xa5b6, 0xa4d0, 0xd250, 0xd295, 0xb55f, 0x56a0, 0x8da3, 0x95bf, 0x4977,
            0x49bf, 0xa4b0, 0xb0b6, 0x6a5f, 0x6d40, 0xab54, 0x2b6f, 0x9570, 0x52f2, 0x4970,
            0x6566, 0xd4a0, 0xea50, 0x6a95, 0x5adf, 0x2b60, 0x86e3, 0x92ef, 0xc8d7, 0xc95f,
            0xd4a0, 0xd8a6, 0xb55f, 0x56a0, 0xa5b4, 0x25df, 0x92d0, 0xd2b2, 0xa950, 0xb557,
            0x6ca0, 0xb550, 0x5355, 0x4daf, 0xa5b0, 0x4573, 0x52bf, 0xa9a8, 0xe950, 0x6aa0,
            0xaea6, 0xab50, 0x4b60, 0xaae4, 0xa570, 0x5260, 0xf263, 0xd950, 0x5b57, 0x56a0,
            0x96d0, 0x4dd5, 0x4ad0, 0xa4d0, 0xd4d4, 0xd250, 0xd558, 0xb540, 0xb6a0, 0x95a6,
            0x95bf, 0x49b0, 0xa974, 0xa4b0, 0xb27a, 0x6a50, 0x6d40, 0xad47, 0xab6f, 0x9570,
            0x4af5, 0x4970, 0x64b0, 0x74a3, 0xea50, 0x6b58, 0x5ac0, 0xab60, 0x96d5, 0x92e0,
            0xc960, 0xd954, 0xd4a0, 0xda50, 0x7552, 0x56a0, 0xabb7, 0x25d0, 0x92d0, 0xcab5,
            0xa950, 0xb4a0, 0xbaa4, 0xad50, 0x55d9, 0x4ba0, 0xa5b0, 0x5176, 0x52bf, 0xa930,
            0x7954, 0x6aa0, 0xad50, 0x5b52, 0x4b60, 0xa6e6, 0xa4e0, 0xd260, 0xea65, 0xd530,
            0x5aa0, 0x76a3, 0x96d0, 0x4afb, 0x4ad0, 0xa4d0, 0xd0b6, 0xd25f, 0xd520, 0xdd45,
            0xb5a0, 0x56d0, 0x55b2, 0x49b0, 0xa577, 0xa4b0, 0xaa50, 0xb255, 0x6d2f, 0xada0,
            0x4b63, 0x937f, 0x49f8, 0x4970, 0x64b0, 0x68a6, 0xea5f, 0x6b20, 0xa6c4, 0xaaef,
            0x92e0, 0xd2e3, 0xc960, 0xd557, 0xd4a0, 0xda50, 0x5d55, 0x56a0, 0xa6d0, 0x55d4,
            0x52d0, 0xa9b8, 0xa950, 0xb4a0, 0xb6a6, 0xad50, 0x55a0, 0xaba4, 0xa5b0, 0x52b0,
            0xb273, 0x6930, 0x7337, 0x6aa0, 0xad50, 0x4b55, 0x4b6f, 0xa570, 0x54e4, 0xd160,
            0xe968, 0xd520, 0xdaa0, 0x6aa6, 0x56df, 0x4ae0, 0xa9d4, 0xa4d0, 0xd150, 0xf252,
            0xd520
    };

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    private static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+08:00");
    /**
     * Written once, and only after the whole map is built, so a reader going through the volatile
     * field sees either null or the full table.
     */
    private static volatile Map<String, int[]> solarTermTable;

    private LunarUtil() {
    }

    /** Builds the solar-term table ahead of its first use. */
    public static void init() {
        getSolarTermTable();
    }

    public static int[] getLunarInfo() {
        // The array returned is LUNAR_INFO itself, shared by every caller.
        return LUNAR_INFO;
    }

    /**
     * Key "y" + year, value the Beijing day of month of the 24 terms in the order 小寒 … 冬至.
     */
    public static Map<String, int[]> getSolarTermTable() {
        if (solarTermTable == null) {
            // The second null test, made under the lock, keeps two threads that both saw null from
            // building the table twice.
            synchronized (LunarUtil.class) {
                if (solarTermTable == null) {
                    Map<String, int[]> table = new HashMap<>();
                    Calendar moment = Calendar.getInstance(BEIJING);
                    for (int year = MIN_YEAR; year <= MAX_YEAR; year++) {
                        int[] days = new int[24];
                        for (int term = 0; term < 24; term++) {
                            moment.setTimeInMillis(getSolarTermMillis(year, term));
                            // Reading the moment in the Beijing zone gives the day of month at
                            // UTC+8. A term just after midnight there counts on the next day, even
                            // though in UTC it is still the previous day.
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
     * apparent longitude 285 + 15 * term degrees, found by Newton steps on the Earth's VSOP87 series
     * (the terms of Meeus, Astronomical Algorithms, table 32.A) with nutation and aberration, and ΔT
     * taken from DELTA_T: within a minute of an ephemeris in these years.
     */
    public static long getSolarTermMillis(int year, int term) {
        // Term 0 gives 285°, term 5 gives 360 % 360 = 0°, and term 23 gives 630 % 360 = 270°.
        double target = (285 + 15 * term) % 360;
        Calendar guess = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        guess.clear();
        // The first guess is UTC midnight in month term / 2, on day 6 for an even term and day 21
        // for an odd one.
        guess.set(year, term / 2, term % 2 == 0 ? 6 : 21);
        // Turns epoch milliseconds into a Julian day: the days since the epoch plus 2440587.5, the
        // Julian date of the epoch.
        double jd = guess.getTimeInMillis() / 86400000.0 + 2440587.5;
        for (int i = 0; i < 50; i++) {
            double diff = target - sunLongitude(jd);
            // Wraps the difference into [−180, 180) so the step goes the short way round: a diff
            // of 359 gives 359 − 360 × floor(539 / 360) = −1.
            diff -= 360 * Math.floor((diff + 180) / 360);
            // Each step treats the sun as moving 360° in 365.2422 days, so a gap of 1° moves the
            // guess by about 1.0146 days.
            jd += diff * 365.2422 / 360;
            // Stops once the gap is under 1e-7 degrees, or after 50 steps with whatever gap
            // remains.
            if (Math.abs(diff) < 1e-7) {
                break;
            }
        }
        // Terrestrial time to universal time.
        return Math.round((jd - 2440587.5) * 86400000.0 - deltaT(year + term / 24.0) * 1000);
    }

    /** ΔT in seconds at these years (observed to 2020, then as the Swiss Ephemeris extrapolates it). */
    private static final double[][] DELTA_T = {
            {1900, -2.7}, {1910, 10.5}, {1920, 21.2}, {1930, 24.0}, {1940, 24.3}, {1950, 29.1},
            {1960, 33.2}, {1970, 40.2}, {1980, 50.5}, {1990, 56.9}, {2000, 63.8}, {2010, 66.1},
            {2020, 69.4}, {2050, 74.7}, {2075, 83.0}, {2100, 93.0}};

    private static double deltaT(double year) {
        for (int i = 1; i < DELTA_T.length; i++) {
            // Interpolates linearly between neighbouring rows. Any year up to 1910 uses the first
            // pair, so years before 1900 extrapolate from it, and any year past 2075 uses the last
            // pair, which also extrapolates past 2100. At 2005 the rows (2000, 63.8) and (2010,
            // 66.1) give 63.8 + 2.3 × 5 / 10 = 64.95 s.
            if (year <= DELTA_T[i][0] || i == DELTA_T.length - 1) {
                double[] a = DELTA_T[i - 1], b = DELTA_T[i];
                return a[1] + (b[1] - a[1]) * (year - a[0]) / (b[0] - a[0]);
            }
        }
        // Reached only if DELTA_T had fewer than two rows; with the table as it is, the loop
        // always returns by its last index.
        return 0;
    }

    /** The Earth's heliocentric longitude series L0 … L5: amplitude (1e-8 rad), phase, frequency. */
    private static final double[][] EARTH_L = {
            {175347046, 0, 0, 3341656, 4.6692568, 6283.0758500, 34894, 4.62610, 12566.15170,
                    3497, 2.7441, 5753.3849, 3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715,
                    2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097, 1324, 0.7425, 11506.7698,
                    1273, 2.0371, 529.6910, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
                    902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694,
                    753, 2.533, 5507.553, 505, 4.583, 18849.228, 492, 4.205, 775.523,
                    357, 2.920, 0.067, 317, 5.849, 11790.629, 284, 1.899, 796.298,
                    271, 0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314,
                    205, 1.869, 5573.143, 202, 2.458, 6069.777, 156, 0.833, 213.299,
                    132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.980,
                    103, 0.636, 4694.003, 102, 0.976, 15720.839, 102, 4.267, 7.114,
                    99, 6.21, 2146.17, 98, 0.68, 155.42, 86, 5.98, 161000.69,
                    85, 1.30, 6275.96, 85, 3.67, 71430.70, 80, 1.81, 17260.15,
                    79, 3.04, 12036.46, 75, 1.76, 5088.63, 74, 3.50, 3154.69,
                    74, 4.68, 801.82, 70, 0.83, 9437.76, 62, 3.98, 8827.39,
                    61, 1.82, 7084.90, 57, 2.78, 6286.60, 56, 4.39, 14143.50,
                    56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33, 1748.02,
                    51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24,
                    41, 2.40, 19651.05, 39, 6.17, 10447.39, 37, 6.04, 10213.29,
                    37, 2.57, 1059.38, 36, 1.71, 2352.87, 36, 1.78, 6812.77,
                    33, 0.59, 17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87,
                    25, 3.16, 4690.48},
            {628331966747.0, 0, 0, 206059, 2.678235, 6283.075850, 4303, 2.6351, 12566.1517,
                    425, 1.590, 3.523, 119, 5.796, 26.298, 109, 2.966, 1577.344,
                    93, 2.59, 18849.23, 72, 1.14, 529.69, 68, 1.87, 398.15,
                    67, 4.41, 5507.55, 59, 2.89, 5223.69, 56, 2.17, 155.42,
                    45, 0.40, 796.30, 36, 0.47, 775.52, 29, 2.65, 7.11,
                    21, 5.34, 0.98, 19, 1.85, 5486.78, 19, 4.97, 213.30,
                    17, 2.99, 6275.96, 16, 0.03, 2544.31, 16, 1.43, 2146.17,
                    15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63,
                    12, 5.27, 1194.45, 12, 2.08, 4694.00, 11, 0.77, 553.57,
                    10, 1.30, 6286.60, 10, 4.24, 1349.87, 9, 2.70, 242.73,
                    9, 5.64, 951.72, 8, 5.30, 2352.87, 6, 2.65, 9437.76,
                    6, 4.67, 4690.48},
            {52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152,
                    27, 0.05, 3.52, 16, 5.19, 26.30, 16, 3.68, 155.42,
                    10, 0.76, 18849.23, 9, 2.06, 77713.77, 7, 0.83, 775.52,
                    5, 4.66, 1577.34, 4, 1.03, 7.11, 4, 3.44, 5573.14,
                    3, 5.14, 796.30, 3, 6.05, 5507.55, 3, 1.19, 242.73,
                    3, 6.12, 529.69, 3, 0.31, 398.15, 3, 2.28, 553.57,
                    2, 4.38, 5223.69, 2, 3.75, 0.98},
            {289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15,
                    3, 5.20, 155.42, 1, 4.72, 3.52, 1, 5.30, 18849.23, 1, 5.97, 242.73},
            {114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15},
            {1, 3.14, 0}};

    /** The sun's apparent geocentric longitude in degrees at a Julian day of terrestrial time. */
    private static double sunLongitude(double jd) {
        // Counts Julian millennia from 2451545.0, the Julian day of J2000.0, which is the time
        // unit of the series.
        double tau = (jd - 2451545.0) / 365250;
        double l = 0;
        // Horner's scheme from L5 down: l = ((L5·τ + L4)·τ + …)·τ + L0, where each Ln is the sum
        // of A · cos(B + C·τ) over its triples.
        for (int power = EARTH_L.length - 1; power >= 0; power--) {
            double sum = 0;
            double[] series = EARTH_L[power];
            for (int i = 0; i < series.length; i += 3) {
                sum += series[i] * Math.cos(series[i + 1] + series[i + 2] * tau);
            }
            l = l * tau + sum;
        }
        // t is in Julian centuries, the unit of the nutation and anomaly terms.
        double t = tau * 10;
        double omega = Math.toRadians(125.04452 - 1934.136261 * t);
        double sunMean = Math.toRadians(2 * (280.4665 + 36000.7698 * t));
        double moonMean = Math.toRadians(2 * (218.3165 + 481267.8813 * t));
        double anomaly = Math.toRadians(357.52911 + 35999.05029 * t);
        // nutation in longitude and the FK5 correction, in arc seconds
        double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(sunMean) - 0.23 * Math.sin(moonMean)
                + 0.21 * Math.sin(2 * omega) - 0.09033;
        // An approximate Earth–Sun distance in astronomical units, used only to scale the
        // aberration.
        double distance = 1.000140 - 0.016708 * Math.cos(anomaly) - 0.000140 * Math.cos(2 * anomaly);
        // l is in units of 1e-8 radians. Adding 180° turns the Earth's heliocentric longitude into
        // the sun's geocentric one. Nutation and the aberration (−20.4898″ / distance) are in arc
        // seconds, so they are divided by 3600 before they are added.
        double lambda = Math.toDegrees(l / 1e8) + 180 + (nutation - 20.4898 / distance) / 3600;
        // Brings the result into [0, 360), so a raw −1° becomes 359°.
        return lambda - 360 * Math.floor(lambda / 360);
    }

    /** {lunarYear, lunarMonth 1-12, lunarDay, leap 0/1} of a Gregorian date. */
    public static int[] getLunarDate(Calendar calendar) {
        // Passes Calendar.MONTH unchanged, so the month stays 0-based, and the date is read in the
        // calendar's own time zone.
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
        // Copies the four lunar fields and then appends the Gregorian ones, so
        // getLunarFestivalCode can read them at indexes 4 to 6.
        return new int[]{lunar[0], lunar[1], lunar[2], lunar[3], year, month, day};
    }

    /**
     * The festival code of a day given by getLunarDateParts: the id of the solar term that falls on
     * it (1001-1024), else 0.
     */
    public static int getLunarFestivalCode(int[] parts) {
        // Null, or an array shorter than 7 such as the four-element result of getLunarDate, gives
        // 0 instead of failing.
        if (parts == null || parts.length < 7) {
            return 0;
        }
        String term = LunarCalendar.getSolarTermOnDate(parts[4], parts[5], parts[6]);
        // An empty name means that no solar term falls on that Gregorian day.
        return term.isEmpty() ? 0 : LunarCalendar.getSolarTermsId(term);
    }
}
