package com.sylevia.module.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.sylevia.calendar.style.DayStyle;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.holder.EmptyHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * What the month grid shows under each day, cached per date: the day's festival, else its solar
 * term, else its lunar day (day type 3, 2 and 0), and under it a second festival or the plum-rain
 * mark (day type 5 when that is all the day has).
 */
public final class CalendarRepository {

    private static final int GRAY = Color.parseColor("#999999");
    private static final int FESTIVAL_COLOR = Color.parseColor("#e04f4c");
    private static final int TERM_COLOR = Color.parseColor("#24a34f");
    private static final int SUB_COLOR = Color.parseColor("#b25e15");

    private static final Map<String, DayStyle> CACHE = new HashMap<>();

    private CalendarRepository() {
    }

    public static DayStyle getDayStyle(Context context, Calendar date) {
        String key = date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-" + date.get(Calendar.DAY_OF_MONTH);
        synchronized (CACHE) {
            DayStyle cached = CACHE.get(key);
            if (cached != null) {
                return cached;
            }
        }
        DayStyle style = buildDayStyle(context, date);
        synchronized (CACHE) {
            CACHE.put(key, style);
        }
        return style;
    }

    private static DayStyle buildDayStyle(Context context, Calendar date) {
        DayStyle style = new DayStyle();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        FestivalManager.FestivalHolder holder = FestivalManager.getHolderForMillis(date.getTimeInMillis());
        String term = LunarCalendar.getSolarTermOnDate(year, month, day);
        String plumRain = context != null ? FestivalManager.getPlumRainForMillis(context, date.getTimeInMillis()) : null;
        if (holder != null && !holder.isEmpty()) {
            style.setDayType(3);
            style.setLunarText(nameOf(holder.primary));
            style.setLunarColor(FESTIVAL_COLOR);
            if (holder.secondary != null) {
                style.setSubText(nameOf(holder.secondary));
            }
        } else if (!TextUtils.isEmpty(term)) {
            style.setDayType(2);
            style.setLunarText(term);
            style.setLunarColor(TERM_COLOR);
        } else {
            style.setDayType(TextUtils.isEmpty(plumRain) ? 0 : 5);
            style.setLunarText(LunarCalendar.formatLunarDay(LunarCalendar.solarToLunar(year, month, day)));
            style.setLunarColor(GRAY);
        }
        if (style.getSubText() == null && !TextUtils.isEmpty(plumRain)) {
            style.setSubText(plumRain);
        }
        style.setSubTextColor(SUB_COLOR);
        return style;
    }

    private static String nameOf(FestivalEntity festival) {
        return !TextUtils.isEmpty(festival.getShortName()) ? festival.getShortName() : festival.getName();
    }

    public static void clear() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    /** Festivals or holidays changed: styles are rebuilt and the calendar redraws. */
    public static void notifyCalendarDataChanged() {
        clear();
        EventBus.getDefault().post(new EmptyHolder());
    }
}
