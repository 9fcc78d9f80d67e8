/*
 * Shows the festivals of a given day together with its lunar date, plus a label for how far that
 * day is from today. setDate asks FestivalManager for the day's festivals. In the observer's
 * onNext it hides the view when there are no festivals and no lunar text; otherwise it fills the
 * text from buildFestivalText and sets the day-count label. buildFestivalText also chooses
 * clickEvent, which trackClick logs.
 */
package com.sylevia.home.calendar.view.widget.huangli;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.log.Logger;
import com.sylevia.util2.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 节日和黄历显示控件
 */

public class HuangLiFestivalsView extends RelativeLayout {
    private TextView festivalText;
    private TextView leftDaysText;
    /**
     * Keeps the value from the last buildFestivalText call that set one; trackClick logs nothing
     * while it is empty.
     */
    private String clickEvent; //点击上报的事件

    public HuangLiFestivalsView(Context context) {
        this(context, null);
    }

    public HuangLiFestivalsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuangLiFestivalsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.inflate(context, R.layout.view_festivals, this);
        festivalText = findViewById(R.id.tv_festival);
        leftDaysText = findViewById(R.id.tv_left_days);
    }

    /**
     * 更新节日
     *
     * @param calendar 日期
     */
    public void setDate(Calendar calendar) {
        // A null date hides the view and makes no query.
        if (calendar == null) {
            setVisibility(GONE);
            return;
        }
        FestivalManager.queryFestivalsOn(calendar, new GenericObserver<List<FestivalEntity>>() {
            @Override
            public void onNext(List<FestivalEntity> data) {
                // The lunar text is formatted from the same calendar the query was made for.
                String lunar = LunarCalendar.formatLunarDate(calendar);
                // The view is hidden only when both festivals and lunar text are missing; either
                // one alone keeps it visible.
                if (data == null || data.size() <= 0) {
                    if (TextUtils.isEmpty(lunar)) {
                        setVisibility(GONE);
                        return;
                    }
                }

                setVisibility(VISIBLE);

                if (festivalText != null) festivalText.setText(buildFestivalText(data, lunar));
                long milli1 = Calendar.getInstance().getTimeInMillis();
                long milli2 = calendar.getTimeInMillis();
                // Days from now to the chosen day: 0 gives 今天, 1 gives 明天, 2 to 364 gives N天后 (30
                // gives 30天后), and any other value leaves the label empty.
                long spanDays = CalendarUtils.getDaysBetween(milli1, milli2);
                String leftText = "";
                if (spanDays == 0L) {
                    leftText = "今天";
                } else if (spanDays == 1L) {
                    leftText = "明天";
                } else if (spanDays > 1L && spanDays < 365L) {
                    leftText = Math.abs(spanDays) + "天后";
                }
                if (leftDaysText != null) leftDaysText.setText(leftText);
            }
        });
    }

    /**
     * Joins festival names with full-width spaces and puts the lunar text before the first
     * festival whose priority is under 40, or at the end if there is none. Example with lunar L
     * and festivals A (priority 50) then B (priority 30): the result is A, space, L, space, B. A
     * name that is empty or longer than 5 characters is replaced by the short name.
     */
    private String buildFestivalText(List<FestivalEntity> data, String lunar) {
        StringBuilder sb = new StringBuilder();
        boolean hasLunarShown = false;
        boolean lunarShouldBeFirst = !TextUtils.isEmpty(lunar);

        if (data != null && data.size() > 0) {
            boolean hasContent = false;
            for (FestivalEntity entity : data) {
                // A separator goes before every entry except the first.
                if (!hasContent) {
                    hasContent = true;
                } else {
                    sb.append("　");
                }
                if (lunarShouldBeFirst && !hasLunarShown) {
                    if (entity.getPriority() < 40) {
                        sb.append(lunar);
                        sb.append("　");
                        hasLunarShown = true;
                    }
                }
                if (TextUtils.isEmpty(entity.getName()) || entity.getName().length() > 5) {
                    sb.append(entity.getShortName());
                } else {
                    sb.append(entity.getName());
                }
            }
        }

        // Lunar text not placed inside the list goes last, after a separator when festivals come
        // before it.
        if (lunarShouldBeFirst && !hasLunarShown) {
            if (data != null && data.size() > 0) {
                sb.append("　");
            }
            sb.append(lunar);
        }

        // clickEvent is set when there is lunar text and no festival, or when there is no lunar
        // text and a single festival of type 0, 1 or 2; in other cases it keeps its earlier value.
        if (!TextUtils.isEmpty(lunar)) {
            if (data == null || data.size() <= 0) {
                clickEvent = "tab_calendar_card_huangli_festival_click";
            }
        } else if (data != null && data.size() == 1) {
            int type = data.get(0).getType();
            if (type == 2) {
                clickEvent = "tab_calendar_card_huangli_festival_click";
            } else if (type == 1 || type == 0) {
                //统计点：点击
                clickEvent = "tab_calendar_card_huangli_festival_click";
            }
        }

        return sb.toString();
    }

    /**
     * Logs the event chosen by the last buildFestivalText, so it reflects only data that setDate
     * has already delivered.
     */
    public void trackClick() {
        if (!TextUtils.isEmpty(clickEvent)) {
            Logger.log(clickEvent);
        }
    }
}
