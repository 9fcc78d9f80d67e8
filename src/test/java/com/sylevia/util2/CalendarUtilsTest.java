/*
 * Checks CalendarUtils' week layout, date parsing and range, and day differences across a
 * daylight-saving change, plus three CollectionUtils helpers; dates are built in the default time
 * zone.
 */
package com.sylevia.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylevia.util.CollectionUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtilsTest {

    /**
     * clear also resets the time fields, so the result is that day's midnight in the default zone
     * at the moment of the call.
     */
    private static Calendar day(int year, int month0, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month0, day);
        return calendar;
    }

    @Test
    public void weekStartFollowsTheFirstDayOfWeek() {
        long wednesday = day(2026, Calendar.DECEMBER, 16).getTimeInMillis();
        // Wednesday 16 December: the week starting Sunday begins on the 13th, the one starting
        // Monday on the 14th.
        assertEquals(13, CalendarUtils.getWeekStart(wednesday, Calendar.SUNDAY).get(Calendar.DAY_OF_MONTH));
        assertEquals(14, CalendarUtils.getWeekStart(wednesday, Calendar.MONDAY).get(Calendar.DAY_OF_MONTH));
        // December 2026 starts on a Tuesday: five rows from Sunday, five from Monday.
        assertEquals(5, CalendarUtils.getWeekCount(wednesday, Calendar.SUNDAY));
        // February 2026 starts on a Sunday and has 28 days: four rows from Sunday, five from Monday.
        long february = day(2026, Calendar.FEBRUARY, 10).getTimeInMillis();
        assertEquals(4, CalendarUtils.getWeekCount(february, Calendar.SUNDAY));
        // From Monday, February 1 is the last cell of a row that begins on 26 January, and 23
        // February opens a fifth row.
        assertEquals(5, CalendarUtils.getWeekCount(february, Calendar.MONDAY));
    }

    @Test
    public void datesParseOnlyInsideTheSupportedRange() {
        Calendar parsed = CalendarUtils.parseDate("2026-2-9");
        assertTrue(CalendarUtils.isSameDay(day(2026, Calendar.FEBRUARY, 9), parsed));
        assertNull(CalendarUtils.parseDate("1900-12-31"));
        assertNull(CalendarUtils.parseDate("2026-13-01"));
        assertNull(CalendarUtils.parseDate("2026/02/09"));
        // Days are counted from the first argument to the second, so an earlier end gives a
        // negative count.
        assertEquals(-30, CalendarUtils.getDaysBetween(day(2026, 0, 31).getTimeInMillis(), day(2026, 0, 1).getTimeInMillis()));
        // the clocks go forward on 2026-03-08 in New York: 47 hours between the midnights are 2 days
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Both midnights are built after the zone change, so they are New York midnights;
            // integer division of 47 hours by 24 would give 1, and the test expects 2.
            assertEquals(2, CalendarUtils.getDaysBetween(day(2026, Calendar.MARCH, 7).getTimeInMillis(), day(2026, Calendar.MARCH, 9).getTimeInMillis()));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(120260209, CalendarUtils.toDateCode(2026, 2, 9));
        assertFalse(CalendarUtils.isInRange(day(2100, 0, 1)));
        // the month pager starts at 1901-02: a leading cell of January is out of range too
        assertFalse(CalendarUtils.isInRange(day(1901, 0, 31)));
        assertTrue(CalendarUtils.isInRange(day(1901, 1, 1)));
    }

    @Test
    public void collectionHelpersTolerateNullAndOutOfRange() {
        // size treats null as empty, and getItem answers null for index 5 of a two-item list
        // instead of throwing.
        assertEquals(0, CollectionUtils.size(null));
        assertNull(CollectionUtils.getItem(Arrays.asList(1, 2), 5));
        assertEquals(3, CollectionUtils.toIntArray(Arrays.asList(1, 2, 3))[2]);
    }
}
