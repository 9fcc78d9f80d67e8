/*
 * A week row shown as a floating layer that turns taps into date selections and reports horizontal
 * drags. Because it is its own touch listener, each event goes to a GestureDetector first. When
 * the detector handles the event, the date under the touch x gets the selected time of day and
 * goes to the date-select listener, and onTouchEvent is skipped. Other events reach onTouchEvent,
 * which sums horizontal movement and notifies the slide listener on release. Drawing layers a
 * background, the base week content and an optional bottom divider, and updateDate loads the week
 * holding a given date.
 */
package com.sylevia.home.calendar.view.widget.calendar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.calendar.adapter.CalendarAdapter;
import com.sylevia.util2.CalendarUtils;

import java.util.Calendar;

/**
 * 浮层week view
 */

public class FloatWeekView extends BaseWeekView implements View.OnTouchListener {

    /**
     * Static, so the density scaling in onDensityChanged applies to every FloatWeekView.
     */
    protected static float lineStrokeWidth = 0.5f;
    protected static int extraHeight = 4;
    protected boolean drawLine;

    protected Paint linePaint;

    private GestureDetector gestureDetector;

    private CalendarAdapter.OnDateSelectListener selectedDayListener;
    private OnHorizontalSlideListener slideListener;

    private float slideDistance;
    private float lastTouchX;
    /**
     * Time of the last onSlideEnd call, which allows at most one notification per 2000 ms.
     */
    private long lastSlideTime=0L;

    public FloatWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadTipIcons(Context context) {
        if (context == null) {
            return;
        }
        // Each icon is decoded only when the base class has not already supplied it.
        if (null == holidayBitmap) {
            holidayBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_workday_tip);
        }
        if (null == normalBitmap) {
            normalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_holiday_tip);
        }
    }

    private void drawDividerLine(Canvas canvas) {
        if (drawLine) {
            // One pixel above the bottom, inside the extra height that getWeekViewHeight adds.
            float lineY = getWeekViewHeight() - 1;
            canvas.drawLine(0, lineY, viewWidth, lineY, linePaint);
        }
    }

    @Override
    protected void initResources(Context context) {
        super.initResources(context);

        loadTipIcons(context);

        gestureDetector = new GestureDetector(context, new CalendarAdapter.TapGestureListener());

        // Registering itself means onTouch runs before onTouchEvent for events dispatched to this
        // view.
        setOnTouchListener(this);
    }

    @Override
    public int getWeekViewHeight() {
        return weekTop + extraHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        super.onDraw(canvas);
        drawDividerLine(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event so that onTouchEvent does not see it; returning false
        // passes it on.
        if (gestureDetector.onTouchEvent(event)) {
            FloatWeekView weekView = (FloatWeekView) v;
            Calendar selectedDay = weekView.getDateAtX(event.getX());
            if (selectedDay != null) {
                onDayTouched(selectedDay);
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Absolute values are summed, so moving left and then right still counts as
                    // sliding.
                    slideDistance += Math.abs(event.getX() - lastTouchX);
                    lastTouchX = event.getX();
                    return super.onTouchEvent(event);
                case MotionEvent.ACTION_DOWN:
                    slideDistance = 0;
                    lastTouchX = event.getX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    long nowTime=System.currentTimeMillis();
                    // Any nonzero movement counts, but a release 1500 ms after the previous
                    // notification is ignored even after movement.
                    if (slideDistance > 0 && null != slideListener&&nowTime-lastSlideTime>2000L) {
                        slideListener.onSlideEnd();
                        lastSlideTime=nowTime;
                    }
                    slideDistance = 0;
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows or hides the divider line at the bottom of the view.
     */
    public void setDrawLine(boolean drawLine) {
        if (this.drawLine != drawLine) {
            this.drawLine = drawLine;
            invalidate();
        }
    }

    public void setOnHorizontalSlideListener(OnHorizontalSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * Sets the listener to be notified upon selected day change.
     */
    public void setOnSelectedDayListener(CalendarAdapter.OnDateSelectListener listener) {
        this.selectedDayListener = listener;
    }

    @Override
    protected void initPaints() {
        super.initPaints();

        linePaint = new Paint();
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(BaseApplication.getAppContext().getResources().getColor(
                R.color.bg_gray_dark));
    }

    @Override
    protected void onDensityChanged(float density) {
        // Rounds the stroke width to whole pixels: 0.5 at density 3 becomes (int)(1.5 + 0.5) = 2,
        // and extraHeight 4 becomes 12.
        lineStrokeWidth = (int) (lineStrokeWidth * density + 0.5f);
        extraHeight = (int) (extraHeight * density);
    }

    public void updateDate(Calendar cal, boolean animate) {
        // A null date falls back to the current time and the current month.
        Calendar weekStart = CalendarUtils.getWeekStart(cal == null ? System.currentTimeMillis()
                : cal.getTimeInMillis(), CalendarUtils.getFirstDayOfWeek());
        int anchorMonth = cal == null ? Calendar.getInstance().get(Calendar.MONTH) : cal.get(Calendar.MONTH);
        super.setWeekData(weekStart, cal, defaultWeekHeight, anchorMonth, animate);
    }

    /**
     * Keeps the time of day of the selected date and notifies the selected day listener.
     */
    private void onDayTouched(Calendar day) {
        if (day == null) {
            return;
        }
        // Only hour, minute and second are copied; the tapped day keeps its own date.
        day.set(Calendar.HOUR_OF_DAY, selectedDate.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, selectedDate.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, selectedDate.get(Calendar.SECOND));
        if (selectedDayListener != null) {
            selectedDayListener.onDateSelected(day, CalendarAdapter.DayState.FLOAT);
        }
    }

    public interface OnHorizontalSlideListener {
        void onSlideEnd();
    }
}
