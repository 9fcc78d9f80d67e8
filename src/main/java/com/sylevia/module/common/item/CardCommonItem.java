package com.sylevia.module.common.item;

import com.sylevia.calendar.style.item.CalendarItem;
import com.sylevia.http.entity.card.CardCommon;

import java.util.Calendar;

/**
 * A tools card of a tab's list, for the day it is shown on.
 */
public class CardCommonItem extends CalendarItem {

    private final CardCommon card;

    public CardCommonItem(Calendar date, CardCommon card) {
        super(date);
        this.card = card;
    }

    public final CardCommon getCard() {
        return card;
    }
}
