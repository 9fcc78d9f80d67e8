/*
 * Draws the DayRecord results of the lucky-day search, one date per row. bindItem turns each
 * record's calendar into solar and lunar labels, ordered by calendarType. It shows a month header
 * only on records flagged lucky, and it colours the row and sets a days-away label from the
 * record's index. setItems and clearItems replace or empty the list and refresh it;
 * setCalendarType alone does not trigger a redraw.
 */
package com.sylevia.almanac.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.almanac.data.DayRecord;
import com.sylevia.calendar.R;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.widget.timepicker.TimePickerDialog.CalendarType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LuckyDayResultAdapter extends BaseAdapter {

    private Context context;
    private List<DayRecord> dataList = new ArrayList<>();
    private CalendarType calendarType;
    /**
     * The four colours are read from resources once here and reused by every bind.
     */
    private int highlightColor;
    private int normalTextColor;
    private int highlightMaskColor;
    private int mutedTextColor;

    public LuckyDayResultAdapter(Context context, CalendarType calendarType, List<DayRecord> dayList) {
        this.context = context;
        this.calendarType = calendarType;
        // 高亮颜色
        highlightColor = this.context.getResources().getColor(R.color.bg_red_light);
        normalTextColor = this.context.getResources().getColor(R.color.text_gray1);
        highlightMaskColor = this.context.getResources().getColor(R.color.bg_red_light_mask);
        mutedTextColor = this.context.getResources().getColor(R.color.text_gray3);
        if (dayList != null) {
            dataList = dayList;
        }
    }

    /**
     * Empties the very list object passed in, since it is held by reference, so the caller's list
     * is cleared too.
     */
    public void clearItems() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_luckyday_inquiry_result, null);
            holder = new ResultViewHolder();
            holder.titleContainer = convertView.findViewById(R.id.lucky_inquiry_title_container);
            holder.titleText = (TextView) convertView.findViewById(R.id.lucky_inquiry_title);
            holder.dateText1 = (TextView) convertView.findViewById(R.id.lucky_inquiry_date1);
            holder.dateText2 = (TextView) convertView.findViewById(R.id.lucky_inquiry_date2);
            holder.dateText3 = (TextView) convertView.findViewById(R.id.lucky_inquiry_date3);
            holder.daysAwayText = (TextView) convertView.findViewById(R.id.lucky_inquiry_days_away);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        bindItem(dataList.get(position), holder);

        return convertView;
    }

    @Override
    public DayRecord getItem(int index) {
        if (index < 0 || index >= dataList.size()) {
            return null;
        }
        return dataList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Affects only rows bound after this call; nothing here asks the list to redraw.
     */
    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setItems(List<DayRecord> dayList) {
        if(dayList != null){
            dataList = dayList;
            notifyDataSetChanged();
        }
    }

    private void bindItem(DayRecord dr, ResultViewHolder holder) {
        if (dr == null || holder == null) {
            return;
        }

        Calendar calendar = (Calendar) dr.getDate().clone();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        String title1 = year + "年" + (month + 1) + "月";
        String title2 = (month + 1) + "月" + day + "日";
        String lunaTitle = LunarCalendar.formatLunarYearMonth(LunarCalendar.solarToLunar(year, month, day));
        String date = LunarCalendar.formatLunarDate(calendar);

        // In records built by LuckyDayUtils only the first match of each month is lucky, so the
        // header appears once per month group; lunar mode shows the lunar year and month instead
        // of the solar ones.
        if (dr.isLucky()) {
            holder.titleText.setText(calendarType == CalendarType.SOLAR ? title1 : lunaTitle);
            holder.titleContainer.setVisibility(View.VISIBLE);
        } else {
            holder.titleContainer.setVisibility(View.GONE);
        }

        // Lunar mode puts the lunar date first and the solar month-day second; solar mode swaps
        // them.
        if (calendarType == CalendarType.LUNAR) {
            holder.dateText1.setText(date);
            holder.dateText2.setText(title2);
        } else {
            holder.dateText1.setText(title2);
            holder.dateText2.setText(date);
        }
        holder.dateText3.setText(CalendarUtils.getWeekdayLabel(calendar));
        int index = dr.getIndex();
        // An index of -1 gets muted colours and no days-away label; weekend dates still keep a
        // masked highlight on the first line.
        if (index == -1) {
            if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
                holder.dateText1.setTextColor(highlightMaskColor);
            } else {
                holder.dateText1.setTextColor(mutedTextColor);
            }
            holder.dateText2.setTextColor(mutedTextColor);
            holder.dateText3.setTextColor(mutedTextColor);
            holder.daysAwayText.setVisibility(View.GONE);
        } else {
            if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
                holder.dateText1.setTextColor(highlightColor);
            } else {
                holder.dateText1.setTextColor(normalTextColor);
            }
            holder.dateText2.setTextColor(normalTextColor);
            holder.dateText3.setTextColor(normalTextColor);
            holder.daysAwayText.setVisibility(View.VISIBLE);
            // An index of 0 reads today, 1 reads tomorrow, and 2 to 365 shows the count, e.g. 12
            // followed by the days-later suffix; anything above 365 hides the label.
            if (index <= 1) {
                holder.daysAwayText.setText(index == 0 ? "今天" : "明天");
            } else if (index <= 365) {
                holder.daysAwayText.setText(index + "天后");
            } else {
                holder.daysAwayText.setVisibility(View.GONE);
            }

        }
    }

    private class ResultViewHolder {
        View titleContainer;
        TextView titleText;
        TextView dateText1;
        TextView dateText2;
        TextView dateText3;
        TextView daysAwayText;
    }
}
