/*
 * A calendar item that pairs a day with its CalendarTabEntity.CardHuangLi data. The date goes to
 * CalendarItem, and the card is returned as given.
 */
package com.sylevia.calendar.style.item;

import com.sylevia.http.entity.tab.CalendarTabEntity;

import java.util.Calendar;

public final class HuangLiItem extends CalendarItem {
    private CalendarTabEntity.CardHuangLi huangLi;

    public HuangLiItem(Calendar calendar, CalendarTabEntity.CardHuangLi huangLi) {
        super(calendar);
        this.huangLi = huangLi;
    }

    public final CalendarTabEntity.CardHuangLi getHuangLi() {
        return huangLi;
    }
}
