/*
 * Draws the seven weekday names across the calendar header, starting from the first day of week
 * that CalendarUtils gives and coloring weekend columns red. The names are built once from the
 * locale in init, while updateWeekStart can re-read the start day later. All touch events are
 * consumed.
 */
package com.sylevia.home.calendar.view.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylevia.calendar.R;
import com.sylevia.util2.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日历顶部 周日期
 */

public class WeekHeaderView extends View {
    private Paint paint = new Paint();

    // 周一(周天)是一周开始
    private int weekStart;
    /**
     * Index 0 is Saturday and indexes 1 to 6 follow Calendar.SUNDAY to Calendar.FRIDAY, so
     * starting at 2 begins on Monday.
     */
    private String[] dayNames = new String[7];

    private int redColor;
    private int grayColor;

    public WeekHeaderView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        redColor = context.getResources().getColor(R.color.text_red_light);
        grayColor = context.getResources().getColor(R.color.text_gray1);

        weekStart = CalendarUtils.getFirstDayOfWeek();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(context.getResources().getDimension(R.dimen.week_header_text_size));
        paint.setTypeface(Typeface.DEFAULT);
        final String lang = Locale.getDefault().getLanguage();
        final boolean isChinese = lang.equals(Locale.CHINESE.getLanguage());
        // Chinese locales get the shortest day form, others the medium abbreviation.
        final int flag = isChinese ? DateUtils.LENGTH_SHORTEST : DateUtils.LENGTH_MEDIUM;
        dayNames[0] = DateUtils.getDayOfWeekString(Calendar.SATURDAY, flag).toUpperCase();
        for (int wdIndex = 1; wdIndex < dayNames.length; wdIndex++) {
            dayNames[wdIndex] = DateUtils.getDayOfWeekString(wdIndex, flag).toUpperCase();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fontHeight = metrics.bottom - metrics.top;
        // Baseline that centers the font box: with height 40, top -20 and bottom 5, the font is 25
        // tall, the margin 7.5 and the baseline 27.5.
        float offset = getHeight() - metrics.bottom - (getHeight() - fontHeight) / 2;
        // Offset into dayNames for the first column, matching its Saturday-first order.
        int startIndex = weekStart == Calendar.MONDAY ? 2
                : weekStart == Calendar.SATURDAY ? 0 : 1;
        for (int i = 0; i < 7; i++) {
            int index = startIndex + i;
            if (index >= 7) {
                // Wraps past the end; with a Monday start, column 5 reaches index 7 and goes back
                // to Saturday at 0.
                index -= 7;
            }
            if (CalendarUtils.isDayPairForward(i, weekStart)
                    || CalendarUtils.isDayPairBackward(i, weekStart)) {
                paint.setColor(redColor);
            } else {
                paint.setColor(grayColor);
            }
            int x = getColumnX(i);
            // Half the column width, so the CENTER-aligned paint puts the text mid-column; column
            // 6 uses getColumnX(7), the right edge.
            int dayOffset = (getColumnX(i + 1) - x) / 2;
            canvas.drawText(dayNames[index], x + dayOffset, offset, paint);
        }
    }

    private int getColumnX(int day) {
        // Multiplies before dividing so integer rounding stays small; 700 px of content puts
        // column 1 at 100 and column 7 at 700.
        return getPaddingLeft() + day * (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
    }

    public void updateWeekStart() {
        weekStart = CalendarUtils.getFirstDayOfWeek();
        invalidate();
    }

    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
