/*
 * Base for items tied to one day. The given Calendar reference is stored and returned as is, not
 * copied.
 */
package com.sylevia.calendar.style.item;

import java.util.Calendar;

public abstract class CalendarItem {
    private Calendar date;

    public CalendarItem(Calendar date) {
        this.date = date;
    }

    public final Calendar getDate() {
        return date;
    }

    public final void setDate(Calendar date) {
        this.date = date;
    }
}
