/*
 * Fills the almanac card for one day: the full lunar date, and a line with GanZhi strings for
 * year, month and day (plus hour when the day is today), the zodiac, the weekday and the week
 * number. It also shows the day's yi and ji lists from AlmanacDao. The card holds the ad icon
 * carousel and passes card data and start or stop calls to it. The lucky-day button opens
 * LuckyDayQueryActivity. setDate turns a Calendar into the fields that setLunarDate needs.
 */
package com.sylevia.home.calendar.view.widget.huangli;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.base.BaseApplication;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.log.Logger;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryActivity;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.Calendar;

public class HuangLiView extends LinearLayout {
    private TextView lunarText;
    private TextView lunarExtraText;
    /**
     * The ad carousel inside the layout; its cycling follows startAdCarousel and stopAdCarousel.
     */
    private AdIconCarouselView adIconCarousel;
    private TextView yiText;
    private TextView jiText;

    public HuangLiView(Context context) {
        this(context, null);
    }

    public HuangLiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuangLiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.view_huangli, this);
        setOrientation(VERTICAL);

        adIconCarousel = findViewById(R.id.huangli_ad_icon);
        // Source tag passed to each ad's onClick.
        adIconCarousel.setSourceFrom("source_calendartab_cardhuangli_adicon");
        lunarText = findViewById(R.id.tv_lunar);
        lunarExtraText = findViewById(R.id.tv_lunar_extra);
        yiText = findViewById(R.id.tv_huangli_yi);
        jiText = findViewById(R.id.tv_huangli_ji);

        // If the font asset cannot be loaded, lunarText keeps its default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/siyuan.otf");
            lunarText.setTypeface(typeface);
        } catch (Exception e) {
            //ignore it!
        }

        findViewById(R.id.tv_query_lucky_day).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View view) {
                LuckyDayQueryActivity.start(context);
                //统计点：点击查黄道吉日
                Logger.log("tab_calendar_card_huangli_luckydayquery_click");
            }
        }));
    }

    /**
     * With fewer than two ads loaded this only marks the carousel as running, so a later
     * setCardData with more ads starts cycling.
     */
    public void startAdCarousel() {
        if (adIconCarousel != null) {
            adIconCarousel.start();
        }
    }

    /**
     * month is zero-based as in Calendar.MONTH, matching what setDate passes. A null lunarArray is
     * computed here from the solar date.
     */
    public void setLunarDate(int year, int month, int day, String weekValue, int[] lunarArray) {
        if (lunarArray == null) {
            lunarArray = LunarCalendar.solarToLunar(year, month, day);
        }
        String lunarValue = LunarCalendar.formatLunarFull(lunarArray);
        lunarText.setText(lunarValue);

        // Starts from now, so hour is the current hour, and set keeps the time of day, so
        // isSameDay compares only the date.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setFirstDayOfWeek(CalendarUtils.getFirstDayOfWeek());
        // Hour is read before set, so the hour GanZhi reflects the current time rather than the
        // chosen date.
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        currentCalendar.set(year, month, day);
        // Week number follows the first-day-of-week setting applied above.
        int weekOfYear = currentCalendar.get(Calendar.WEEK_OF_YEAR);
        int yearInt = LunarCalendar.getYearCode(year, month, day);
        int monthInt = LunarCalendar.getMonthIndex(year, month, day);
        int dayInt = LunarCalendar.getJulianDay(year, month, day);
        int hourInt = LunarCalendar.getStemMonthIndex(dayInt, hour);

        String yearStr = LunarCalendar.getGanZhi(yearInt);
        // The zodiac comes from the first lunar array element, while the year GanZhi comes from
        // getYearCode on the solar date.
        String shengxiao = LunarCalendar.getZodiac(lunarArray[0]);
        String monthStr = LunarCalendar.getGanZhi(monthInt);
        String dayStr = LunarCalendar.getGanZhi(dayInt);
        String hourStr = LunarCalendar.getGanZhi(hourInt);
        String gregorian;
        // Only today's line includes the hour GanZhi; other days use a format without it.
        if (CalendarUtils.isSameDay(currentCalendar, Calendar.getInstance())) {
            gregorian = BaseApplication.getAppContext().getString(R.string.format_lunar_date_today, yearStr, shengxiao, monthStr, dayStr, hourStr, weekValue, weekOfYear);
        } else {
            gregorian = BaseApplication.getAppContext().getString(R.string.format_lunar_date, yearStr, shengxiao, monthStr, dayStr, weekValue, weekOfYear);
        }
        lunarExtraText.setText(gregorian);

        // Example: monthInt 5 and dayInt 30 give 30 - 3 = 27, so the lookup uses 27 % 12 = 3 and
        // 30 % 60 = 30.
        int yiJiIndex = dayInt - (monthInt - 2) % 12;
        String[] yiji = AlmanacDao.getDayYiJi(yiJiIndex%12, dayInt % 60);
        // A missing or short result shows 无 in both fields.
        if (yiji != null && yiji.length >= 2) {
            yiText.setText(TextUtils.isEmpty(yiji[0]) ? "无" : yiji[0]);
            jiText.setText(TextUtils.isEmpty(yiji[1]) ? "无" : yiji[1]);
        }else {
            yiText.setText("无");
            jiText.setText("无");
        }
    }

    public void setDate(Calendar calendar) {
        // A null date leaves the card as it is.
        if (calendar == null) {
            return;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunarArray = LunarCalendar.solarToLunar(year, month, day);
        String weekDayValue = CalendarUtils.getWeekdayLabel(calendar);
        setLunarDate(year, month, day, weekDayValue, lunarArray);
    }

    //加载黄历轮播Icon广告数据
    public void setCardData(CalendarTabEntity.CardHuangLi data) {
        // A null card leaves the carousel's current ads in place.
        if(data != null){
            if(adIconCarousel != null){
                adIconCarousel.setData(data.getAdIcon());
            }
        }
    }

    /**
     * Stopping saves the carousel's remaining display time, so startAdCarousel resumes from it.
     */
    public void stopAdCarousel() {
        if (adIconCarousel != null) {
            adIconCarousel.stop();
        }
    }
}
