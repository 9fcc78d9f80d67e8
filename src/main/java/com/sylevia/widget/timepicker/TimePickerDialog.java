/*
 * Shows a dialog of year, month and day wheels that can present one date in either the solar or
 * the lunar calendar, and passes the chosen date to a listener. The constructor inflates the
 * layout and fills the item lists. The setters adjust fields and lists before showing, and the
 * dialog's onCreate copies those fields into the views and wheels. While the dialog is open, wheel
 * changes flow through onValueChange, which updates the year, month, day and leap-month fields,
 * clamps edge dates and rebuilds dependent wheels; tab changes go through switchCalendar, which
 * converts the fields between calendars. On confirm, a lunar selection is converted back to solar
 * before the listener sees it.
 */
package com.sylevia.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.widget.timepicker.model.IndexedPickerValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, wheel and tab listener, so all view events land in this one object. The
 * year, month and day fields hold the selection in the active calendar: in solar mode month is
 * zero-based, while in lunar mode it runs 1 to 12 and leapMonth marks the intercalary copy.
 */
public class TimePickerDialog implements ClickCallback, TinyNumberPicker.OnValueChangedListener<IndexedPickerValue>, TabSelectorView.OnTabSelectedListener {
    private Dialog dialog;
    private CharSequence titleText;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private CharSequence everyYearText;
    private boolean everyYearVisible;
    private boolean cancelable;
    private int dialogWidth;
    /**
     * Today's date at construction, month zero-based; it is the initial selection and marks
     * today's entry in the solar day wheel.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int year;
    private int month;
    private int day;
    /**
     * Meaningful only in lunar mode; true when month refers to the leap copy of that month, which
     * changes both the month label and the day count.
     */
    private boolean leapMonth;
    /**
     * Tab labels in fixed order, solar at position 0 and lunar at 1, which onTabSelected and the
     * tab position logic rely on.
     */
    private List<String> calendarTabs = new ArrayList<>();
    private TimePickerDialog.CalendarType calendarType = TimePickerDialog.CalendarType.SOLAR;
    private boolean everyYear = false;
    private OnTimeSelectedListener listener;
    /**
     * Backing lists for the three wheels; each item pairs a label with the numeric value written
     * back into year, month or day.
     */
    private List<IndexedPickerValue> yearItems = new ArrayList<>();
    private List<IndexedPickerValue> monthItems = new ArrayList<>();
    private List<IndexedPickerValue> dayItems = new ArrayList<>();
    private TimePickerDialog.PickerMode mode;
    private View contentView;
    private TextView titleView;
    private TabSelectorView tabSelector;
    private TextView confirmButton;
    private TextView cancelButton;
    private View everyYearRow;
    private ImageView everyYearTag;
    private TextView everyYearLabel;
    private TinyNumberPicker<IndexedPickerValue> yearPicker;
    private TinyNumberPicker<IndexedPickerValue> monthPicker;
    private TinyNumberPicker<IndexedPickerValue> dayPicker;

    /**
     * Setup is split: views are found and item lists filled here, but texts, listeners and wheel
     * ranges are applied only when the Dialog's onCreate runs on first show, so setters called
     * before show take effect.
     */
    public TimePickerDialog(Context context, TimePickerDialog.PickerMode mode) {
        this.mode = mode;
        this.dialog = new Dialog(context, R.style.PopupDialogAlertPick) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.setContentView(TimePickerDialog.this.contentView);
                if (this.getWindow() != null) {
                    this.getWindow().setGravity(80);
                }

                WindowManager.LayoutParams params = this.getWindow().getAttributes();
                params.width = TimePickerDialog.this.dialogWidth;
                this.getWindow().setAttributes(params);
                // An empty text leaves the layout's own string in place.
                if (!TextUtils.isEmpty(TimePickerDialog.this.titleText)) {
                    TimePickerDialog.this.titleView.setText(TimePickerDialog.this.titleText);
                }

                if (!TextUtils.isEmpty(TimePickerDialog.this.confirmText)) {
                    TimePickerDialog.this.confirmButton.setText(TimePickerDialog.this.confirmText);
                }

                if (!TextUtils.isEmpty(TimePickerDialog.this.cancelText)) {
                    TimePickerDialog.this.cancelButton.setText(TimePickerDialog.this.cancelText);
                }

                if (!TextUtils.isEmpty(TimePickerDialog.this.everyYearText)) {
                    TimePickerDialog.this.everyYearLabel.setText(TimePickerDialog.this.everyYearText);
                }

                TimePickerDialog.this.everyYearRow.setVisibility(TimePickerDialog.this.everyYearVisible ? View.VISIBLE : View.GONE);
                TimePickerDialog.this.confirmButton.setOnClickListener(new ClickListenerWrapper(TimePickerDialog.this));
                TimePickerDialog.this.cancelButton.setOnClickListener(new ClickListenerWrapper(TimePickerDialog.this));
                TimePickerDialog.this.everyYearRow.setOnClickListener(new ClickListenerWrapper(TimePickerDialog.this));
                // Outside touches and, through onKeyDown, the back key both obey cancelable.
                this.setCanceledOnTouchOutside(TimePickerDialog.this.cancelable);
                // A dismiss listener fires on every dismissal, so onDismiss2 is reported after
                // confirm and cancel as well as after back or outside touches.
                this.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (TimePickerDialog.this.listener != null) {
                            TimePickerDialog.this.listener.onDismiss2(TimePickerDialog.this);
                        }

                    }
                });
                TimePickerDialog.this.everyYearTag.setImageResource(TimePickerDialog.this.everyYear ? R.drawable.event_icon_switch_selected : R.drawable.event_icon_switch_unselected);
                TimePickerDialog.this.tabSelector.setTabArray(TimePickerDialog.this.calendarTabs);
                TimePickerDialog.this.tabSelector.setOnTabSelectedListener(TimePickerDialog.this);
                // Lunar maps to tab 1 and everything else to tab 0, matching the order the labels
                // were added.
                TimePickerDialog.this.tabSelector.setCurrentPosition(TimePickerDialog.this.calendarType == TimePickerDialog.CalendarType.LUNAR ? 1 : 0);
                // Each wheel indexes its list from 0 to size minus 1; the items, not the
                // positions, carry the real year, month and day numbers.
                TimePickerDialog.this.yearPicker.setMaxValue(TimePickerDialog.this.yearItems.size() - 1);
                TimePickerDialog.this.yearPicker.setMinValue(0);
                TimePickerDialog.this.yearPicker.setDisplayedValues(TimePickerDialog.this.yearItems);
                TimePickerDialog.this.monthPicker.setMaxValue(TimePickerDialog.this.monthItems.size() - 1);
                TimePickerDialog.this.monthPicker.setMinValue(0);
                TimePickerDialog.this.monthPicker.setDisplayedValues(TimePickerDialog.this.monthItems);
                TimePickerDialog.this.dayPicker.setMaxValue(TimePickerDialog.this.dayItems.size() - 1);
                TimePickerDialog.this.dayPicker.setMinValue(0);
                TimePickerDialog.this.dayPicker.setDisplayedValues(TimePickerDialog.this.dayItems);
                // Selection runs after all three lists are attached, so each label can be found in
                // its wheel.
                TimePickerDialog.this.updatePickerValues();
                TimePickerDialog.this.onDateChanged();
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so a non-cancelable dialog can only be
                // closed from its buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK && !TimePickerDialog.this.cancelable) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        };
        // Calendar fields 1, 2 and 5 are year, zero-based month and day of month.
        Calendar calendar = Calendar.getInstance();
        this.currentYear = calendar.get(1);
        this.currentMonth = calendar.get(2);
        this.currentDay = calendar.get(5);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_time_picker, null);
        this.titleView = this.contentView.findViewById(R.id.popup_title_text);
        TextView lunarInfoText = this.contentView.findViewById(R.id.popup_lunar_info_text);
        this.tabSelector = this.contentView.findViewById(R.id.popup_tab_selector);
        this.confirmButton = this.contentView.findViewById(R.id.popup_button_confirm);
        this.cancelButton = this.contentView.findViewById(R.id.popup_button_cancel);
        this.everyYearRow = this.contentView.findViewById(R.id.popup_every_year);
        this.everyYearTag = this.contentView.findViewById(R.id.popup_every_year_tag);
        this.everyYearLabel = this.contentView.findViewById(R.id.popup_every_year_text);
        this.yearPicker = this.contentView.findViewById(R.id.popup_content_wheel_year);
        this.monthPicker = this.contentView.findViewById(R.id.popup_content_wheel_month);
        this.dayPicker = this.contentView.findViewById(R.id.popup_content_wheel_day);
        // In YEAR_MONTH mode the day wheel is only hidden; day is still tracked and updated by the
        // other wheels.
        if (mode == PickerMode.YEAR_MONTH) {
            this.dayPicker.setVisibility(View.GONE);
        } else {
            this.dayPicker.setVisibility(View.VISIBLE);
        }

        this.yearPicker.setOnValueChangedListener(this);
        this.monthPicker.setOnValueChangedListener(this);
        this.dayPicker.setOnValueChangedListener(this);
        this.calendarTabs.add(context.getString(R.string.solar_calendar));
        this.calendarTabs.add(context.getString(R.string.lunar_calendar));
        this.cancelable = true;
        this.dialogWidth = DisplayUtils.getScreenWidth();
        // Default span of selectable years; the clamps in onValueChange act at these two end
        // years.
        this.setYearRange(1901, 2099);
        // Starts on today as a solar date; calendarType is still SOLAR here, so no conversion
        // happens.
        this.setDate(this.currentYear, this.currentMonth, this.currentDay);
    }

    /**
     * Handles the three clickable views, with each branch matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_button_confirm) {
            // The dialog is dismissed before the listener runs, so onConfirm sees an already
            // closing dialog.
            this.dialog.dismiss();
            if (this.listener != null) {
                int resultYear = this.year;
                int resultMonth = this.month;
                int resultDay = this.day;
                // Lunar picks are turned into a solar date, so the listener always gets solar
                // numbers with the month zero-based, as Calendar returns it. In YEAR_MONTH mode
                // the hidden day wheel's value is replaced by day 1. For example, lunar month 3
                // becomes the solar date on which that lunar month starts.
                if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
                    if (this.mode == PickerMode.YEAR_MONTH) {
                        resultDay = 1;
                    }

                    Calendar solar = LunarCalendar.lunarToSolar(resultYear, resultMonth, resultDay, this.leapMonth);
                    resultYear = solar.get(1);
                    resultMonth = solar.get(2);
                    resultDay = solar.get(5);
                }

                TimePickerDialog.SelectedTime selection = new TimePickerDialog.SelectedTime();
                // SelectedTime stores the year in its field named day and the day in day2; its
                // getters map them back to getYear and getDay.
                selection.day = resultYear;
                selection.month = resultMonth;
                selection.day2 = resultDay;
                // calendarType records which tab was active, even though the numbers are already
                // solar.
                selection.calendarType = this.calendarType;
                this.listener.onConfirm(this, selection);
            }
        } else if (v.getId() == R.id.popup_button_cancel) {
            // cancel also triggers the dismiss listener, so onDismiss2 is called in addition to
            // onCancel.
            this.dialog.cancel();
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        } else if (v.getId() == R.id.popup_every_year) {
            // The flag and its icon are toggled together so the two stay in step.
            this.everyYear = !this.everyYear;
            this.everyYearTag.setImageResource(this.everyYear ? R.drawable.event_icon_switch_selected : R.drawable.event_icon_switch_unselected);
        }

    }

    /**
     * Builds a solar day label: the two-digit day plus a today marker when the date equals the
     * construction-time date, otherwise plus the weekday text from CalendarUtils. For example, day
     * 5 on another date gives "05日" followed by that weekday.
     */
    private String formatDayLabel(Calendar calendar) {
        int calYear = calendar.get(1);
        int calMonth = calendar.get(2);
        int calDay = calendar.get(5);
        if (this.currentYear == calYear && this.currentMonth == calMonth && this.currentDay == calDay) {
            return String.format(Locale.getDefault(), "%02d日 今天", Integer.valueOf(calendar.get(5)));
        } else {
            String weekdayLabel = CalendarUtils.getWeekdayLabel(calendar);
            return String.format(Locale.getDefault(), "%02d日 %s", Integer.valueOf(calendar.get(5)), weekdayLabel);
        }
    }

    /**
     * Formats a number by wheel index: 0 gives a four-digit year with a year suffix, 1 a two-digit
     * month, 2 a two-digit day, and any other index a bare two-digit number. For example, (3, 1)
     * gives "03月"; month values must already be 1-based.
     */
    private static String formatValue(int value, int index) {
        if (index == 0) {
            return String.format(Locale.getDefault(), "%04d年", value);
        } else if (index == 1) {
            return String.format(Locale.getDefault(), "%02d月", value);
        } else if (index == 2) {
            return String.format(Locale.getDefault(), "%02d日", value);
        } else {
            return String.format(Locale.getDefault(), "%02d", value);
        }
    }

    /**
     * Lunar counterpart of formatValue: years use the same format, but months and days get names
     * from LunarCalendar, and isLeapMonth only affects the month name.
     */
    private static String formatPickerItem(int value, int index, boolean isLeapMonth) {
        if (index == 0) {
            return String.format(Locale.getDefault(), "%04d年", value);
        } else if (index == 1) {
            return LunarCalendar.formatMonthName(value, isLeapMonth);
        } else {
            return index == 2 ? LunarCalendar.formatDayNumber(value) : String.format(Locale.getDefault(), "%02d", value);
        }
    }

    /**
     * Refills monthItems in place for the active calendar. Solar items carry values 0 to 11 under
     * labels 01 to 12. Lunar items carry 1 to 12, and when the year's leap value matches a month,
     * an extra item with the same value and index 1 follows it. For example, a leap value of 4
     * yields 13 items: 1, 2, 3, 4, leap 4, then 5 through 12.
     */
    private void rebuildMonthItems() {
        if (this.monthItems == null) {
            this.monthItems = new ArrayList<>();
        }

        this.monthItems.clear();
        if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
            int leap = LunarCalendar.getLeapMonth(this.year);

            for (int i = 1; i <= 12; ++i) {
                this.monthItems.add(new IndexedPickerValue(formatPickerItem(i, 1, false), i));
                if (leap == i) {
                    this.monthItems.add(new IndexedPickerValue(formatPickerItem(i, 1, true), i, 1));
                }
            }
        } else {
            for (int i = 1; i <= 12; ++i) {
                this.monthItems.add(new IndexedPickerValue(formatValue(i, 1), i - 1));
            }
        }

    }

    /**
     * Refills dayItems for the current year and month. The lunar length comes from the regular or
     * the leap month table depending on leapMonth, so month and leapMonth must be set before this
     * runs.
     */
    private void rebuildDayItems() {
        if (this.dayItems == null) {
            this.dayItems = new ArrayList<>();
        }

        this.dayItems.clear();
        if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
            int total = !this.leapMonth ? LunarCalendar.getLunarMonthDays(this.year, this.month) : LunarCalendar.getLeapMonthDays(this.year);

            for (int i = 1; i <= total; ++i) {
                this.dayItems.add(new IndexedPickerValue(formatPickerItem(i, 2, this.leapMonth), i));
            }
        } else {
            int maxDay = LunarCalendar.getSolarMonthDays(this.year, this.month);
            // The Calendar walks forward from the 1st, one day per item, so each label gets its
            // own weekday; item values stay plain 1 to maxDay.
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.year, this.month, 1);

            for (int day = 1; day <= maxDay; ++day) {
                this.dayItems.add(new IndexedPickerValue(this.formatDayLabel(calendar), day));
                calendar.add(5, 1);
            }
        }

    }

    /**
     * Selects each wheel by label text rebuilt from the current fields, so the text has to be
     * built the same way the item lists build it. The solar month adds 1 because the field is
     * zero-based while labels run 01 to 12. The lunar month label carries the leap marker through
     * leapMonth, which picks the leap item rather than its regular twin.
     */
    private void updatePickerValues() {
        if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
            this.yearPicker.setValue(formatPickerItem(this.year, 0, this.leapMonth));
            this.monthPicker.setValue(formatPickerItem(this.month, 1, this.leapMonth));
            this.dayPicker.setValue(formatPickerItem(this.day, 2, this.leapMonth));
        } else {
            this.yearPicker.setValue(formatValue(this.year, 0));
            this.monthPicker.setValue(formatValue(this.month + 1, 1));
            this.dayPicker.setValue(formatValue(this.day, 2));
        }

    }

    /**
     * Rebuilds the month list and hands it to the wheel, resetting the range from the new size
     * because a lunar list can hold 12 or 13 items.
     */
    private void refreshMonthPicker() {
        this.rebuildMonthItems();
        this.monthPicker.setMaxValue(this.monthItems.size() - 1);
        this.monthPicker.setMinValue(0);
        this.monthPicker.setDisplayedValues(this.monthItems);
        this.monthPicker.postInvalidate();
    }

    /**
     * Same as refreshMonthPicker but for days, whose count changes with year, month and leap
     * month.
     */
    private void refreshDayPicker() {
        this.rebuildDayItems();
        this.dayPicker.setMaxValue(this.dayItems.size() - 1);
        this.dayPicker.setMinValue(0);
        this.dayPicker.setDisplayedValues(this.dayItems);
        this.dayPicker.postInvalidate();
    }

    /**
     * Positions follow calendarTabs: 1 is lunar and any other position is solar.
     */
    @Override
    public void onTabSelected(int position) {
        if (position == 1) {
            this.switchCalendar(TimePickerDialog.CalendarType.LUNAR);
        } else {
            this.switchCalendar(TimePickerDialog.CalendarType.SOLAR);
        }

    }

    /**
     * Converts the current selection to the target calendar by going through a solar Calendar in
     * both directions, then rebuilds and re-selects both dependent wheels. The tab is re-synced
     * even when the type is unchanged. calendarType is assigned before setDateFromCalendar, so
     * that call converts into lunar when lunar is the target.
     */
    private void switchCalendar(TimePickerDialog.CalendarType calendarType) {
        this.tabSelector.setCurrentPosition(calendarType == TimePickerDialog.CalendarType.SOLAR ? 0 : 1);
        if (calendarType != this.calendarType) {
            Calendar calendar = Calendar.getInstance();
            if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
                calendar = LunarCalendar.lunarToSolar(this.year, this.month, this.day, this.leapMonth);
            } else {
                calendar.set(1, this.year);
                calendar.set(2, this.month);
                calendar.set(5, this.day);
            }

            this.calendarType = calendarType;
            this.setDateFromCalendar(calendar);
            this.refreshMonthPicker();
            this.refreshDayPicker();
            this.updatePickerValues();
        }

    }

    /**
     * Routes a wheel change by which wheel sent it. Each branch writes the item's value into its
     * field, then clamps edge dates: in solar, year 1901 cannot go before month 1 day 19, since
     * month is zero-based; in lunar, year 2099 cannot go past month 11 day 20. Exceptions are
     * caught and printed, leaving the fields as far as they were updated.
     */
    @Override
    public void onValueChange(TinyNumberPicker picker, IndexedPickerValue oldVal, IndexedPickerValue newVal) {
        if (newVal != null) {
            boolean changed;
            if (picker == this.yearPicker) {
                try {
                    changed = false;
                    this.year = newVal.getValue();
                    if (this.calendarType == TimePickerDialog.CalendarType.SOLAR) {
                        // Example: solar 1901 with month 0 and day 30 becomes month 1 day 19, and
                        // changed makes the wheels move to that date.
                        if (this.year == 1901 && (this.month < 1 || this.month == 1 && this.day < 19)) {
                            this.month = 1;
                            this.day = 19;
                            changed = true;
                        }
                    } else if (this.calendarType == TimePickerDialog.CalendarType.LUNAR && this.year == 2099 && (this.month > 11 || this.month == 11 && this.day > 20)) {
                        this.month = 11;
                        this.day = 20;
                        changed = true;
                    }

                    // A new lunar year may have a different leap month or none, so the leap
                    // selection is dropped and the regular month is kept.
                    if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
                        this.leapMonth = false;
                    }

                    this.refreshMonthPicker();
                    this.refreshDayPicker();
                    this.onDateChanged();
                    // The new year's month can be shorter, so the day is read back from the wheel.
                    this.readDayFromWheel();
                    // Lunar wheels are always re-selected after a year change, because the month
                    // list may have gained or lost a leap item and shifted positions.
                    if (changed || this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
                        this.updatePickerValues();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (picker == this.monthPicker) {
                try {
                    changed = false;
                    this.month = newVal.getValue();
                    if (this.calendarType == TimePickerDialog.CalendarType.SOLAR) {
                        // Only the month is clamped here; the day is taken back from the rebuilt
                        // day wheel below.
                        if (this.year == 1901 && this.month < 1) {
                            this.month = 1;
                            changed = true;
                        }
                    } else if (this.calendarType == TimePickerDialog.CalendarType.LUNAR && this.year == 2099 && this.month > 11) {
                        this.month = 11;
                        changed = true;
                    }

                    if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
                        // The leap item carries index 1, so choosing it sets leapMonth and makes
                        // the day list use the leap month's length.
                        this.leapMonth = newVal.getIndex() == 1;
                    }

                    this.refreshMonthPicker();
                    this.refreshDayPicker();
                    this.onDateChanged();
                    this.readDayFromWheel();

                    if (changed) {
                        this.updatePickerValues();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (picker == this.dayPicker) {
                try {
                    changed = false;
                    // A day change alters no list length, so no wheel is rebuilt, and the wheels
                    // move only when a clamp applies.
                    this.day = newVal.getValue();
                    if (this.calendarType == TimePickerDialog.CalendarType.SOLAR) {
                        if (this.year == 1901 && (this.month < 1 || this.month == 1 && this.day < 19)) {
                            this.month = 1;
                            this.day = 19;
                            changed = true;
                        }
                    } else if (this.calendarType == TimePickerDialog.CalendarType.LUNAR && this.year == 2099 && (this.month > 11 || this.month == 11 && this.day > 20)) {
                        this.month = 11;
                        this.day = 20;
                        changed = true;
                    }

                    this.onDateChanged();
                    if (changed) {
                        this.updatePickerValues();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Has no body, so the calls made after each date change have no effect.
     */
    private void onDateChanged() {
    }

    /** Takes the day that the rebuilt day wheel shows, which stays inside the month's length. */
    private void readDayFromWheel() {
        IndexedPickerValue shown = this.dayPicker.getCurrentValue();
        // If the wheel has no current value, the previous day is kept.
        if (shown != null) {
            this.day = shown.getValue();
        }
    }

    /**
     * Only the year wheel receives the wrap setting.
     */
    public void setWrapWheel(boolean wrapWheel) {
        if (this.yearPicker != null) {
            this.yearPicker.setWrapSelectorWheel(wrapWheel);
        }

    }

    /**
     * Replaces the year items with one per year in the inclusive range; for example, 1901 to 2099
     * gives 199 items with four-digit labels. A reversed range is ignored and the old list is
     * kept. The year wheel's bounds are set from this list only in onCreate.
     */
    public void setYearRange(int beginYear, int endYear) {
        if (beginYear <= endYear) {
            if (this.yearItems == null) {
                this.yearItems = new ArrayList<>();
            }

            this.yearItems.clear();

            for (int year = beginYear; year <= endYear; ++year) {
                this.yearItems.add(new IndexedPickerValue(formatValue(year, 0), year));
            }

        }
    }

    /**
     * Takes a solar date with a zero-based month, as Calendar reports it, and stores it in the
     * active calendar, converting through solarToLunar when lunar is active. The result array
     * holds year, month, day and a leap flag that counts as true when positive. Only the item
     * lists are rebuilt; the wheels pick up the date when onCreate runs.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
            int[] lunarDate = LunarCalendar.solarToLunar(year, month, day);
            this.year = lunarDate[0];
            this.month = lunarDate[1];
            this.day = lunarDate[2];
            this.leapMonth = lunarDate[3] > 0;
        }

        this.rebuildMonthItems();
        this.rebuildDayItems();
    }

    /**
     * Same as setDate but read from a Calendar; null is ignored and the current date is kept.
     */
    public void setDateFromCalendar(Calendar calendar) {
        if (calendar != null) {
            this.year = calendar.get(1);
            this.month = calendar.get(2);
            this.day = calendar.get(5);
            if (this.calendarType == TimePickerDialog.CalendarType.LUNAR) {
                int[] lunarDate = LunarCalendar.solarToLunar(this.year, this.month, this.day);
                this.year = lunarDate[0];
                this.month = lunarDate[1];
                this.day = lunarDate[2];
                this.leapMonth = lunarDate[3] > 0;
            }

            this.rebuildMonthItems();
            this.rebuildDayItems();
        }
    }

    /**
     * Sets the calendar before the dialog shows, and onCreate later selects the matching tab. Only
     * a switch to lunar converts the stored numbers, reading them as a solar date.
     */
    public void setCalendarType(TimePickerDialog.CalendarType calendarType) {
        if (calendarType != this.calendarType) {
            this.calendarType = calendarType;
            if (calendarType == TimePickerDialog.CalendarType.LUNAR) {
                int[] lunarDate = LunarCalendar.solarToLunar(this.year, this.month, this.day);
                this.year = lunarDate[0];
                this.month = lunarDate[1];
                this.day = lunarDate[2];
                this.leapMonth = lunarDate[3] > 0;
            }

            this.rebuildMonthItems();
            this.rebuildDayItems();
        }
    }

    /**
     * May be null; every callback site checks for it.
     */
    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception from showing is caught and printed, so the caller gets no signal if the dialog
     * fails to appear.
     */
    public void show() {
        try {
            if (this.dialog != null) {
                this.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Declaration order does not match tab positions: lunar is tab 1 and solar tab 0, mapped
     * explicitly in onCreate, onTabSelected and switchCalendar.
     */
    public enum CalendarType {
        LUNAR,
        SOLAR
    }

    /**
     * YEAR_MONTH hides the day wheel, and lunar results confirmed in this mode use day 1.
     */
    public enum PickerMode {
        YEAR_MONTH_DAY,
        YEAR_MONTH
    }

    /**
     * onConfirm and onCancel come from the buttons, while onDismiss2 comes from the dialog's
     * dismiss listener and so follows every way the dialog closes.
     */
    public interface OnTimeSelectedListener {
        void onConfirm(TimePickerDialog dialog, TimePickerDialog.SelectedTime selectedTime);

        void onCancel(TimePickerDialog dialog);

        void onDismiss2(TimePickerDialog dialog);
    }

    /**
     * Result filled by onClick with a solar date whose month is zero-based, plus the tab that was
     * active. The field named day holds the year and day2 holds the day, which getYear and getDay
     * return.
     */
    public class SelectedTime {
        int day;
        int month;
        int day2;
        TimePickerDialog.CalendarType calendarType;

        public int getDay() {
            return this.day2;
        }

        public int getMonth() {
            return this.month;
        }

        public TimePickerDialog.CalendarType getCalendarType() {
            return this.calendarType;
        }

        public int getYear() {
            return this.day;
        }
    }
}
