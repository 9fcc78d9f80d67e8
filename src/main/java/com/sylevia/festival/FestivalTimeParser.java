/*
 * Converts a solar term's name into the exact moment it begins in a given year, as a Calendar
 * fixed to UTC+8. The name is mapped to a term id, the id to a term index from 0 to 23, and the
 * index to epoch milliseconds by LunarUtil.
 */
package com.sylevia.festival;

import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.lunar.LunarUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Finds the moment of a solar term in a year, in Beijing time.
 */
public class FestivalTimeParser {

    /**
     * Returns the moment of the named term (小寒 … 冬至) in the given year, or null when the name is
     * not a solar term or the year is outside the lunar table.
     */
    public Calendar parse(int year, String termName) {
        int termId = LunarCalendar.getSolarTermsId(termName);
        // Both ends of the year range are inclusive, matching the table's bounds.
        if (termId < 0 || year < LunarUtil.MIN_YEAR || year > LunarUtil.MAX_YEAR) {
            return null;
        }
        // ids 1023/1024 are 小寒/大寒 (terms 0 and 1), 1001 立春 … 1022 冬至 are terms 2 … 23
        int term = termId >= 1023 ? termId - 1023 : termId - 1001 + 2;
        // Fixing the zone makes fields such as hour and day read in Beijing time whatever the
        // device zone is; the instant itself does not depend on it.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // Worked example: termId 1005 gives 1005 - 1001 + 2 = 6, and termId 1024 gives 1.
        calendar.setTimeInMillis(LunarUtil.getSolarTermMillis(year, term));
        return calendar;
    }
}
