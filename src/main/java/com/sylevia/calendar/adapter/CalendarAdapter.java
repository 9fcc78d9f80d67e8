/*
 * Feeds a list view with one row per week of the displayed month, each row a TipIconWeekView, and
 * tracks which day is selected. The constructor, resetDates and updateDisplay set the visible
 * month (kept as its first day), the week start and the grid's first day, and getView derives each
 * row's start day from that grid day. Touches on a row pass through a GestureDetector. A completed
 * single tap picks the day under the finger, writes it into the shared selectedDate and reports it
 * to the listener. The selection is highlighted and reported only while selectedMonth equals the
 * visible month number.
 */
package com.sylevia.calendar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.sylevia.calendar.R;
import com.sylevia.home.calendar.view.widget.calendar.BaseWeekView;
import com.sylevia.home.calendar.view.widget.calendar.TipIconWeekView;
import com.sylevia.log.Logger;
import com.sylevia.util2.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter implements View.OnTouchListener {
    /**
     * Fallback row height; initCalendars, resetDates and updateDisplay each replace cellHeight
     * with BaseWeekView.defaultWeekHeight.
     */
    private static int defaultCellHeight = 48 * 3;
    private GestureDetector gestureDetector;
    private int weekStartDay;
    private Context context;
    private int cellHeight = CalendarAdapter.defaultCellHeight;
    /**
     * 表示当前视图的月份的第一天
     */
    private Calendar currentMonth;
    /**
     * 当前选中的天，不一定是当前视图的月份
     */
    private Calendar selectedDate;
    private Bitmap workdayTipIcon;
    private Bitmap holidayTipIcon;
    /**
     * 日历列表中的第一天
     */
    private Calendar gridStartDate;
    private long lastClickTime = 0;

    private boolean showTipIcons;

    /**
     * Compared with the visible month number in getView and updateSelection; until updateDisplay
     * sets it, -1 matches no month (Calendar months run 0 to 11), so nothing is highlighted or
     * reported.
     */
    private int selectedMonth = -1;

    private OnDateSelectListener selectListener;

    /**
     * The selectedDate argument is only the day whose month is shown, and redDay becomes the
     * selection. Order matters: initCalendars fills weekStartDay before resetDates reuses it, and
     * the icons must be loaded before getView hands them to new rows.
     */
    public CalendarAdapter(Context context, Calendar selectedDate, Calendar redDay) {
        this.context = context;
        initCalendars();
        loadTipIcons(context);
        resetDates(selectedDate, redDay, weekStartDay);
    }

    /**
     * Defaults everything to the current month: its first day, the system week start and the first
     * cell of that month's grid.
     */
    private void initCalendars() {
        gestureDetector = new GestureDetector(context, new TapGestureListener());
        Calendar today = Calendar.getInstance(Locale.getDefault());
        weekStartDay = CalendarUtils.getFirstDayOfWeek();
        currentMonth = CalendarUtils.getFirstOfMonth(today.getTimeInMillis());
        selectedDate = CalendarUtils.copyCalendar(currentMonth);
        cellHeight = BaseWeekView.defaultWeekHeight;
        gridStartDate = CalendarUtils
                .getFirstWeekStartOfMonth(currentMonth.getTimeInMillis(), weekStartDay);
    }

    /**
     * 处理点击某天: 保留原来的时分秒, 设为选中并重画.
     */
    private void onDayClicked(Calendar dateSelected) {
        if (dateSelected == null) {
            return;
        }
        // Copies the old selection's time of day so only the date changes; e.g. old 09:30:00 on
        // the 3rd plus a tap on the 5th gives the 5th at 09:30:00.
        dateSelected.set(Calendar.HOUR_OF_DAY, selectedDate.get(Calendar.HOUR_OF_DAY));
        dateSelected.set(Calendar.MINUTE, selectedDate.get(Calendar.MINUTE));
        dateSelected.set(Calendar.SECOND, selectedDate.get(Calendar.SECOND));
        // Calendar 和 listener 中是同一个 Calendar, 必须先变更 Calendar
        updateSelection(dateSelected, true);
        notifyDataSetChanged(); // 重画

        Logger.log("tab_calendar_card_calendar_click");
    }

    /**
     * @param calendar - 当前视图要显示的某个天.
     *                 <p/>
     *                 1. 不为 null 时,就定位到这一天
     *                 2. 为 null 时,当前视图是本月则选中今天,否则选中1号
     */
    private void scrollToDate(Calendar calendar) {
        // Goes through selectDate, so the listener gets DayState.NORMAL here, while a tap reports
        // TAPPED.
        if (calendar != null) {
            selectDate(calendar);
        } else {
            //选择时,是否要显示当前日期
            int monthVisible = currentMonth.get(Calendar.MONTH);
            int yearVisible = currentMonth.get(Calendar.YEAR);

            Calendar today = Calendar.getInstance();
            //当前可视月份与实际月份一样,选中今天
            if (today.get(Calendar.YEAR) == yearVisible && today.get(Calendar.MONTH) == monthVisible) {
                selectDate(today);
            } else {
                //当前可视月份与实际月份不同,选中第一天
                selectDate(currentMonth);
            }
        }
    }

    /**
     * Rows carry no item object; getView computes each week from gridStartDate and the position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Fallback row count for when no month is set; otherwise the count is the number of weeks
        // the month spans for the current week start.
        if (currentMonth == null) {
            return 5;
        }
        return CalendarUtils.getWeekCount(currentMonth.getTimeInMillis(), weekStartDay);
    }

    // 每一项是一整行 (一周)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipIconWeekView weekView;
        // A recycled row already has its icons, layout params and touch listener, so only its week
        // data is reset below.
        if (convertView != null) {
            weekView = (TipIconWeekView) convertView;
        } else {
            weekView = new TipIconWeekView(context);
            weekView.setTipIcons(workdayTipIcon, holidayTipIcon);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            weekView.setLayoutParams(params);
            weekView.setClickable(true);
            weekView.setOnTouchListener(this);
        }

        // 计算每个星期的开始日期 (每个星期的第一天)
        Calendar date = CalendarUtils.copyCalendar(gridStartDate);
        // Example: if gridStartDate is 29 March and position is 2, this row starts 14 days later,
        // on 12 April.
        date.add(Calendar.DATE, position * 7); // N 周的第一天
        int viewMonth = currentMonth.get(Calendar.MONTH);

        // 不在当前视图中的天,不高亮
        Calendar selected = selectedMonth == viewMonth ? selectedDate : null;
        weekView.setWeekData(date, selected, cellHeight, viewMonth, showTipIcons);
        weekView.requestLayout();
        return weekView;
    }

    // 控制选中了哪个天
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //--- 判断手势类型
        boolean gestureReturn = gestureDetector.onTouchEvent(event);
        // The detector returns true only when TapGestureListener does, which is on a completed
        // single tap; other events return false so the clickable view handles them as usual.
        if (gestureReturn) {
            // 事件处理过
            TipIconWeekView weekView = (TipIconWeekView) view;
            //--- 判断点击的具体是哪一天
            Calendar date = weekView.getDateAtX(event.getX());
            // 防止用户暴力点击
            if (CalendarUtils.isSameDay(selectedDate, date)) {
                // Example: the first tap on the selected day at time 1000 passes and records 1000;
                // another at 1400 gives delta 400, which is under 600, so it is consumed with no
                // change.
                long currentTime = System.currentTimeMillis();
                long delta = currentTime - lastClickTime;
                if (delta < 600) {
                    // 600 毫秒内的点击,无效
                    return true;
                }
                lastClickTime = currentTime;
            } else {
                // Tapping a different day clears the timer, so the first tap on the newly selected
                // day is never throttled.
                lastClickTime = 0;
            }
            // When getDateAtX gives null, the tap is still consumed but the selection stays as it
            // was.
            if (date != null) {
                onDayClicked(date);
            }
            return true;
        }
        return false;
    }

    /**
     * 加载工作日/假日提示图标
     */
    private void loadTipIcons(Context context) {
        if (context == null) {
            return;
        }
        // Decodes each icon at most once; later calls keep the existing bitmaps.
        if (workdayTipIcon == null) {
            workdayTipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_workday_tip);
        }
        if (holidayTipIcon == null) {
            holidayTipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_holiday_tip);
        }
    }

    /**
     * @param displayDate - 要显示的月份中的某天.
     * @param redDay      - 选中的天.如果没有则为 null.
     */
    private void resetDates(Calendar displayDate, Calendar redDay, int weekStart) {
        // Without a display day nothing changes. A null redDay keeps the previous selection.
        if (displayDate == null) {
            return;
        }
        weekStartDay = weekStart;
        if (redDay != null) {
            selectedDate = CalendarUtils.copyCalendar(redDay);// 保存选中的天
        }

        // 视图中显示的月份
        currentMonth = CalendarUtils.getFirstOfMonth(displayDate.getTimeInMillis());
        cellHeight = BaseWeekView.defaultWeekHeight;
        gridStartDate = CalendarUtils
                .getFirstWeekStartOfMonth(currentMonth.getTimeInMillis(), weekStartDay);
        notifyDataSetChanged();
    }

    public void setShowTipIcons(final boolean showTipIcons) {
        this.showTipIcons = showTipIcons;
    }

    /**
     * 选中状态
     */
    public enum DayState {
        NORMAL,
        TAPPED,
        FLOAT
    }

    public interface OnDateSelectListener {
        void onDateSelected(Calendar calendar, DayState state);
    }

    /**
     * Every callback returns false except onSingleTapUp, so onTouch reacts to single taps alone.
     */
    public static class TapGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * A null day resets the selection to the first of the visible month. Otherwise the time is
     * written into the existing selectedDate object, so any holder of that instance sees the
     * change. In both cases the listener fires only while the visible month number equals
     * selectedMonth.
     */
    private void updateSelection(Calendar selected, boolean clicked) {
        int month = currentMonth.get(Calendar.MONTH);
        if (selected == null) {
            selectedDate = CalendarUtils.copyCalendar(currentMonth);
            if (selectListener != null && month == selectedMonth) {
                selectListener.onDateSelected(selectedDate, clicked ? DayState.TAPPED : DayState.NORMAL);
            }
            return;
        }
        selectedDate.setTimeInMillis(selected.getTimeInMillis());
        if (selectListener != null && month == selectedMonth) {
            selectListener.onDateSelected(selectedDate, clicked ? DayState.TAPPED : DayState.NORMAL);
        }
    }

    public void selectDate(Calendar calendar) {
        updateSelection(calendar, false);
    }

    public void setSelectListener(OnDateSelectListener listener) {
        selectListener = listener;
    }

    /**
     * 选中日期, 初始化显示
     *
     * @param month       要显示的月份
     * @param weekStart   每周从周几开始计算
     * @param selectedPos 当前滚动到的位置
     */
    public void updateDisplay(Calendar month, int weekStart, int selectedPos, Calendar selectDate) {
        // selectedPos is stored as selectedMonth and is later compared with Calendar month numbers
        // from 0 to 11.
        selectedMonth = selectedPos;

        // 选中的日期不是这个月的,忽略掉
        if (!CalendarUtils.isSameMonth(month, selectDate)) {
            selectDate = null;
        }

        // Only a month argument equal to the stored first day, with the same week start, skips the
        // rebuild. Any other day of that month recomputes the same values.
        if (month == null || (CalendarUtils.isSameDay(month, currentMonth) && weekStartDay == weekStart)) {
            // 没有变更
            scrollToDate(selectDate);
            return;
        }

        // 设置参数
        weekStartDay = weekStart;
        // 视图中显示的月份
        currentMonth = CalendarUtils.getFirstOfMonth(month.getTimeInMillis());
        cellHeight = BaseWeekView.defaultWeekHeight;
        gridStartDate = CalendarUtils.getFirstWeekStartOfMonth(currentMonth.getTimeInMillis(), weekStartDay);

        scrollToDate(selectDate);
    }
}
