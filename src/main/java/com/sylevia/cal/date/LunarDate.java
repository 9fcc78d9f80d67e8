/*
 * Holds a Gregorian date with a title, note and count, and renders that date as lunar-calendar
 * text when asked.
 */
package com.sylevia.cal.date;

import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.lunar.LunarUtil;

import java.util.Calendar;

/**
 * 农历
 */
public class LunarDate {

    private Calendar date = Calendar.getInstance();
    private String title;
    private String note;
    private int count;

    public void setIndex(int index) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public void setDate(Calendar date) {
        // Null is ignored, so date always holds a Calendar for getLunarText.
        if (date == null) return;
        this.date = date;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLunarText() {
        // Converts on each call, so later changes to the date Calendar show up; the result is the
        // formatted lunar date with 农历 in front.
        return "农历" + LunarCalendar.formatLunarDate(LunarUtil.toLunarCalendar(date));
    }

    public void setCount(int count) {
        this.count = count;
    }
}
