/*
 * Serializable holder for one day's calendar date, a position index, a weekday number and a lucky
 * flag, with no logic beyond getting and setting each value.
 */
package com.sylevia.almanac.data;

import java.io.Serializable;
import java.util.Calendar;

public class DayRecord implements Serializable {
    private Calendar date;
    /**
     * Starts at -1 until setIndex runs; no range is checked.
     */
    private int index = -1;
    private int weekday;
    private boolean lucky;

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public boolean isLucky() {
        return lucky;
    }

    public void setLucky(boolean lucky) {
        this.lucky = lucky;
    }

}
