/*
 * Checks the seeded data layer end to end under Robolectric: lunar conversion, festivals and
 * holidays, almanac rules and tables, solar-term moments, lucky-day searches and the dream
 * dictionary. The @Before step builds fresh seeded databases, then runs the same imports on a
 * worker thread through Await.onWorker, so every test reads tables that are already filled. The
 * day helper takes a one-based month, while the LunarCalendar calls here take Calendar's
 * zero-based month directly. Festival reads also go through Await.onWorker, matching the way the
 * screens read them.
 */
package com.sylevia.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylevia.almanac.LuckyDayUtils;
import com.sylevia.almanac.data.DayRecord;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.almanac.AlmanacQuery;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.holiday.HolidayCache;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.festival.FestivalTimeParser;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.widget.timepicker.TimePickerDialog.CalendarType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void seed() throws Exception {
        // what CalendarApplication's start-up runs on its worker
        Fresh.seededDatabases();
        // The lambda returns null only because the worker call takes a value-returning lambda. Its
        // result is awaited, so no test starts on half-imported tables.
        Await.onWorker(() -> {
            DreamDbManager.ensureDatabase();
            // and what the almanac tab imports when it opens
            android.database.sqlite.SQLiteDatabase db = CalendarDbUtils.getWritableDatabase(
                    org.robolectric.RuntimeEnvironment.getApplication());
            AlmanacDao.importHuangliHours(db);
            AlmanacDao.importHuangliTrans(db);
            return null;
        });
    }

    /**
     * Builds local midnight of a date given with a one-based month: day(2024, 9, 10) sets Calendar
     * month 8, which is September 10.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so getTimeInMillis() is midnight and two calls
        // for the same date give equal millis.
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar;
    }

    /** The names of a day's festivals, read as the screens do, off the main thread. */
    private static List<String> names(Calendar date) throws Exception {
        // The query runs on a worker and its list is awaited. Only the names are kept, so the
        // asserts can use contains.
        List<FestivalEntity> festivals = Await.onWorker(() -> FestivalManager.getFestivalsOn(date));
        List<String> names = new ArrayList<>();
        for (FestivalEntity festival : festivals) {
            names.add(festival.getName());
        }
        return names;
    }

    @Test
    public void solarDatesBecomeLunarDates() {
        // Months are zero-based and the result is year, month, day and a leap flag. So (2024, 1,
        // 10) is 2024-02-10, the first day of the first lunar month, not leap.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 1, 10));
        assertArrayEquals(new int[]{2023, 1, 1, 0}, LunarCalendar.solarToLunar(2023, 0, 22));
        // 2025 has a leap sixth month, 2023 a leap second month
        assertArrayEquals(new int[]{2025, 6, 1, 1}, LunarCalendar.solarToLunar(2025, 6, 25));
        // A fourth value of 1 marks the leap month. The next line shows that the ordinary seventh
        // month after leap six has flag 0.
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 2, 22));
        assertArrayEquals(new int[]{2025, 7, 1, 0}, LunarCalendar.solarToLunar(2025, 7, 23));
        // year ends: 除夕 2024 is 2025-01-28, the new year starts the day after
        assertArrayEquals(new int[]{2024, 12, 29, 0}, LunarCalendar.solarToLunar(2025, 0, 28));
        assertArrayEquals(new int[]{2025, 1, 1, 0}, LunarCalendar.solarToLunar(2025, 0, 29));
        // the ends of the supported range
        assertArrayEquals(new int[]{1901, 1, 1, 0}, LunarCalendar.solarToLunar(1901, 1, 19));
        // (2099, 11, 31) is 2099-12-31, the last day the range covers.
        assertArrayEquals(new int[]{2099, 11, 20, 0}, LunarCalendar.solarToLunar(2099, 11, 31));
        // the new moon of 2027-02-06 23:56 Beijing time starts 2027, so 2026's 腊月 has 29 days
        assertArrayEquals(new int[]{2027, 1, 1, 0}, LunarCalendar.solarToLunar(2027, 1, 6));
        assertArrayEquals(new int[]{2026, 12, 29, 0}, LunarCalendar.solarToLunar(2027, 1, 5));
        // The reverse conversion of 2025, leap month six, day 1 gives MONTH 6 and day 25. That is
        // July 25, the same day checked above.
        Calendar back = LunarCalendar.lunarToSolar(2025, 6, 1, true);
        assertEquals(6, back.get(Calendar.MONTH));
        assertEquals(25, back.get(Calendar.DAY_OF_MONTH));
        // in Asia/Shanghai 1900 ran on local mean time; the day still comes out whole
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped only inside try and restored in finally, so later tests run
        // in the zone they started with.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            Calendar newYear = LunarCalendar.lunarToSolar(2024, 1, 1, false);
            assertEquals(10, newYear.get(Calendar.DAY_OF_MONTH));
            // HOUR_OF_DAY 0 shows that the result is midnight in the current zone, with no offset
            // left over.
            assertEquals(0, newYear.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFestivalOutsideOneYearStaysForTheOthers() {
        // 教师节 starts in 1985: 1980 has none, and the lookup leaves the cache as it was
        assertTrue(FestivalManager.getHolderForMillis(day(1980, 9, 10).getTimeInMillis()).isEmpty());
        // This 2024 lookup runs after the empty 1980 one, so it fails if that lookup had emptied
        // the cache.
        assertEquals("教师节", FestivalManager.getHolderForMillis(day(2024, 9, 10).getTimeInMillis()).primary.getName());
    }

    /**
     * Gives the day's officer, 0 to 11, from the difference of the day and month cycle indices.
     * Adding 12 before the second modulo keeps a negative difference in range: -13 % 12 is -1,
     * plus 12 gives 11.
     */
    private static int officer(Calendar date) {
        int y = date.get(Calendar.YEAR), m = date.get(Calendar.MONTH), d = date.get(Calendar.DAY_OF_MONTH);
        return ((LunarCalendar.getJulianDay(y, m, d) - LunarCalendar.getMonthIndex(y, m, d)) % 12 + 12) % 12;
    }

    @Test
    public void luckyDaysFollowTheOfficersAndTheLunarMonths() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // 开光 is only in 开's list (the eleventh officer, 10): each day found is an 开 day
        List<DayRecord> open = LuckyDayUtils.queryLuckyDaysForMonths(context, day(2030, 6, 1), 2, "开光", true, CalendarType.SOLAR);
        // At least four 开 days must appear in the two months searched from 2030-06-01.
        assertTrue(open.size() >= 4);
        for (DayRecord record : open) {
            assertEquals(10, officer(record.getDate()));
        }
        // Each of these matters must be found at least once in the same two months, so none of
        // them is missing from the tables.
        for (String matter : new String[]{"纳婿", "探病", "针灸", "出货财", "赴任", "置产", "盖屋", "作灶", "造仓", "作梁", "上梁", "入殓", "安香", "行丧"}) {
            assertTrue(matter, !LuckyDayUtils.queryLuckyDaysForMonths(context, day(2030, 6, 1), 2, matter, true, CalendarType.SOLAR).isEmpty());
        }
        // in lunar mode each step reaches the next lunar month: no day twice, and six months in all
        List<DayRecord> lunar = LuckyDayUtils.queryLuckyDaysForMonths(context, day(2030, 1, 15), 6, "嫁娶", true, CalendarType.LUNAR);
        java.util.Set<String> months = new java.util.HashSet<>();
        // Dates must rise strictly, which rules out any day appearing twice. The key
        // year-month-leap keeps a leap month apart from the ordinary month with the same number.
        for (int i = 0; i < lunar.size(); i++) {
            Calendar date = lunar.get(i).getDate();
            assertTrue(i == 0 || date.after(lunar.get(i - 1).getDate()));
            int[] parts = LunarCalendar.solarToLunar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            months.add(parts[0] + "-" + parts[1] + "-" + parts[3]);
        }
        assertEquals(6, months.size());
    }

    @Test
    public void seedingFillsFestivalsHolidaysAndAlmanac() throws Exception {
        assertTrue(names((day(2024, 10, 1))).contains("国庆节"));
        // lunar festivals: 中秋 2024 is 9-17, 春节 2025 is 1-29, and 除夕 is computed
        assertTrue(names((day(2024, 9, 17))).contains("中秋节"));
        assertTrue(names((day(2025, 1, 29))).contains("春节"));
        assertTrue(names((day(2025, 1, 28))).contains("除夕"));
        assertTrue(names((day(2024, 5, 12))).contains("母亲节"));
        // The first argument is passed as null. The plum-rain name is looked up by millis alone.
        assertEquals("入梅", FestivalManager.getPlumRainForMillis(null, day(2024, 6, 11).getTimeInMillis()));
        assertNotNull(FestivalManager.getHolderForMillis(day(2024, 10, 1).getTimeInMillis()).primary);
        // The festival detail is read through the worker, like the festival lists.
        assertNotNull(Await.onWorker(() -> FestivalDetailManager.getDetailById(1005)));

        // Three neighbouring dates must give the three distinct statuses 1, 0 and -1.
        assertEquals(1, HolidayCache.getDayStatus(day(2024, 10, 1)));
        assertEquals(0, HolidayCache.getDayStatus(day(2024, 9, 29)));
        assertEquals(-1, HolidayCache.getDayStatus(day(2024, 9, 30)));

        // the app reads the day table at the officer plus two: 成 (8) at 10
        String[] dayYiJi = AlmanacDao.getDayYiJi(10, 40);
        assertTrue(dayYiJi[0].contains("嫁娶"));
        assertNotNull(AlmanacDao.getHourYiJi(0, 0));
        assertEquals("迁入新居。", AlmanacDao.getTranslation("入宅"));
    }

    @Test
    public void almanacRulesFollowTheSixtyCycle() {
        // 2024-02-10 is a 甲辰 day in a 丙寅 month
        int dayCycle = LunarCalendar.getJulianDay(2024, 1, 10);
        int monthCycle = LunarCalendar.getMonthIndex(2024, 1, 10);
        assertEquals("甲辰", LunarCalendar.getGanZhi(dayCycle));
        assertEquals("丙寅", LunarCalendar.getGanZhi(monthCycle));
        assertEquals("冲狗(庚戌)", AlmanacQuery.getChong(dayCycle));
        assertEquals("煞南", AlmanacQuery.getSha(dayCycle));
        assertEquals("覆灯火 满执位", AlmanacQuery.getWuXing(1, dayCycle));
        assertEquals("甲不开仓财物耗散 辰不哭泣必主重丧", AlmanacQuery.getPengZu(dayCycle));
        assertEquals("东北", AlmanacQuery.getXiShen(dayCycle));
        assertEquals("东北", AlmanacQuery.getCaiShen(dayCycle));
        assertEquals("占门栖", AlmanacQuery.getTaiShen(dayCycle));
        // a 辰 day starts 青龙 at 辰, so 辰时 and 巳时 are lucky and 午时 is not
        String luck = AlmanacQuery.getShiChenLuck(dayCycle);
        // There is one character per double hour, starting from 子. Indexes 4 to 7 are 辰, 巳, 午 and
        // 未, so "吉吉凶凶" makes 辰 and 巳 lucky and 午 and 未 not.
        assertEquals(12, luck.length());
        assertEquals("吉吉凶凶", luck.substring(4, 8));
        // The month and day cycles together pick the day's name, which for this date starts with
        // 金匮.
        assertTrue(AlmanacQuery.getHuangDao(monthCycle, dayCycle).startsWith("金匮"));
        assertEquals("冲马", AlmanacQuery.getHourStem(LunarCalendar.getStemMonthIndex(dayCycle, 0), false));
        // 2024-02-10 was a Saturday: an 土 mansion
        assertTrue(AlmanacQuery.getXingXiu(day(2024, 2, 10)).contains("土"));
    }

    @Test
    public void solarTermsHaveTheirMoment() {
        // parse gives the moment of a named solar term as a Calendar. Only the zone's raw offset
        // is compared with GMT+08:00, not its ID.
        Calendar equinox = new FestivalTimeParser().parse(2024, "春分");
        assertEquals(TimeZone.getTimeZone("GMT+08:00").getRawOffset(), equinox.getTimeZone().getRawOffset());
        assertEquals(2, equinox.get(Calendar.MONTH));
        assertEquals(20, equinox.get(Calendar.DAY_OF_MONTH));
        // 2024-03-20 11:06 Beijing time
        assertEquals(11 * 60 + 6, equinox.get(Calendar.HOUR_OF_DAY) * 60 + equinox.get(Calendar.MINUTE), 3);
        // A festival that is not a solar term gives null.
        assertNull(new FestivalTimeParser().parse(2024, "春节"));
        // With zero-based months these are April 4 2024 and December 22 2026.
        assertEquals("清明", LunarCalendar.getSolarTermOnDate(2024, 3, 4));
        assertEquals("冬至", LunarCalendar.getSolarTermOnDate(2026, 11, 22));
        // 夏至 2027 falls at 22:10:50 Beijing time by the ephemeris: within a minute
        Calendar solstice = new FestivalTimeParser().parse(2027, "夏至");
        Calendar ephemeris = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        ephemeris.clear();
        ephemeris.set(2027, Calendar.JUNE, 21, 22, 10, 50);
        // The 60000 ms delta allows one minute either way.
        assertEquals(ephemeris.getTimeInMillis(), solstice.getTimeInMillis(), 60000);
    }

    @Test
    public void dreamsAreSearchedBrowsedAndFound() {
        // The dream queries run directly on the test thread, unlike the festival reads.
        List<DreamEntity> found = DreamDbManager.searchDreamsByName("鱼", 50);
        assertTrue(found.size() >= 2);
        assertEquals("梦见鱼", DreamDbManager.getDreamById(113).getName());
        assertEquals(13, DreamDbManager.getRootCategories().size());
        assertEquals(3, DreamDbManager.getSubCategories(4).size());
        assertTrue(DreamDbManager.getDreamsByCategory1(4, 9).size() >= 5);
        // The ids come as one comma-separated string, and both 111 and 112 must be found.
        assertEquals(2, DreamDbManager.getDreamsByIds("111,112", 10).size());
        // An unmatched name gives an empty list rather than null.
        assertTrue(DreamDbManager.searchDreamsByName("不存在的梦", 50).isEmpty());
    }
}
