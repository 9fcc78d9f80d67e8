/*
 * Holds one countdown entry: a title, a type code, a priority and a target date. It is
 * Serializable so it can be stored or passed whole. The target starts at the moment the object is
 * built.
 */
package com.sylevia.cal.date;

import com.sylevia.util2.CalendarUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 倒数日
 */
public class Countdown implements Serializable {

    private String title;
    private int type;
    private int priority;

    private Calendar targetDate = Calendar.getInstance();

    public Calendar getTargetDate() {
        return targetDate;
    }

    public int getType() {
        return type;
    }

    public long getMillisUntil() {
        // Passes the current time first and the target second, so the result is whatever
        // CalendarUtils.getDaysBetween returns for that pair, recomputed on each call.
        return CalendarUtils.getDaysBetween(Calendar.getInstance().getTimeInMillis(), targetDate.getTimeInMillis());
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public void setTargetDate(Calendar targetDate) {
        // A null date is ignored, so targetDate is never null.
        if (targetDate == null) return;
        this.targetDate = targetDate;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTargetMillis(long targetMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetMillis);
        this.targetDate = calendar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
