/*
 * Lists the days in a window of months that match a query term and a yi/ji flag passed in through
 * intent extras, and lets the user jump to another month. onCreate runs initViews before initData,
 * since initData fills the views that initViews finds. initData and the picker's confirm both call
 * loadMatches, which runs the almanac query on an RxJava io thread and hands the records to
 * showMatches on the main thread. showMatches fills the list and scrolls to a target row.
 * selectedDate, matchList and calendarType are shared by the scroll listener, the picker and
 * showMatches, and all three can write selectedDate.
 */
package com.sylevia.luckydayquery.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevia.almanac.LuckyDayUtils;
import com.sylevia.almanac.adapter2.LuckyDayResultAdapter;
import com.sylevia.almanac.data.DayRecord;
import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.lunar.LunarUtil;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.log.Logger;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.widget.timepicker.TimePickerDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LuckyDayQueryResultActivity extends BaseActivity {
    private static final String KEY_QUERY_KEY = "key_query_key";
    private static final String KEY_QUERY_YI_OR_JI = "key_query_yi_or_ji";

    private String queryKey;
    /**
     * Stays true unless both extras are present, in which case the intent value replaces it.
     */
    private boolean yiOrJi = true;
    private String typeLabel;

    private TextView titleKeyView;
    private TextView dateView;
    private TextView currentMonthMatchView;

    private View emptyView;
    private TextView emptyTextView;

    private ListView listView;

    private SimpleDateFormat dateFormat;
    private TimePickerDialog.CalendarType calendarType = TimePickerDialog.CalendarType.SOLAR;
    private List<DayRecord> matchList;
    private LuckyDayResultAdapter adapter;

    private Calendar selectedDate;
    /**
     * Starts at -1 so that the first onScroll call always counts as a change of the first visible
     * row.
     */
    private int lastFirstVisible = -1;
    /**
     * Set by the picker's confirm and read by showMatches only to choose which toast to show when
     * the chosen month has no match.
     */
    private boolean isPastMonth = false;
    private TextAppearanceSpan highlightSpan;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(KEY_QUERY_KEY) && intent.hasExtra(KEY_QUERY_YI_OR_JI)) {
            queryKey = intent.getStringExtra(KEY_QUERY_KEY);
            yiOrJi = intent.getBooleanExtra(KEY_QUERY_YI_OR_JI, true);
        }
        // Renders a Calendar as the year followed by the month, without zero padding, for the
        // solar header text.
        dateFormat = new SimpleDateFormat("yyyy年M月");
        typeLabel = getString(yiOrJi ? R.string.yi : R.string.ji);
        highlightSpan = new TextAppearanceSpan("sans", Typeface.BOLD,
                DisplayUtils.spToPx(16.0F), getResources().getColorStateList(R.color.bg_red_light),
                getResources().getColorStateList(R.color.bg_red_light));

        String title = typeLabel + queryKey;
        titleKeyView.setText(title);

        selectedDate = Calendar.getInstance();
        dateView.setText(formatDate(selectedDate));

        matchList = new ArrayList<>();
        adapter = new LuckyDayResultAdapter(this, calendarType, matchList);
        listView.setAdapter(adapter);

        // The first load starts from today, spans 24 months, and scrolls to the first record whose
        // index is non-negative.
        loadMatches(selectedDate, 24, true);
    }

    private void initViews() {
        titleKeyView = (TextView) findViewById(R.id.title_inquiry_key);
        emptyView = findViewById(R.id.lucky_inquiry_empty);
        emptyTextView = (TextView) findViewById(R.id.lucky_inquiry_empty_text);
        dateView = (TextView) findViewById(R.id.lucky_inquiry_date);
        currentMonthMatchView = (TextView) findViewById(R.id.lucky_inquiry_current_month_match);
        listView = (ListView) findViewById(R.id.lucky_inquiry_listview);

        View buttonBack = findViewById(R.id.title_back);
        buttonBack.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        buttonBack = findViewById(R.id.lucky_inquiry_date);
        buttonBack.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                showDatePicker();
                Logger.log("luckydayquery_result_date_click");
            }
        }));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns early when ClickThrottle reports throttling, then checks the adapter,
                // the record and its date for null before opening the day.
                if (ClickThrottle.isThrottled()) return;
                Logger.log("luckydayquery_result_day_click");
                if (adapter == null) return;
                DayRecord record = adapter.getItem(i);
                if (record == null) return;
                Calendar day = record.getDate();
                if (day == null) return;

                // A clone is passed so the callee gets its own Calendar rather than the record's.
                HuangLiFragment.start(LuckyDayQueryResultActivity.this, (Calendar) day.clone());
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, final int firstVisible, int visibleItems, int totalItems) {
                // Reacts when the first visible row changes, and also whenever the list reaches
                // its last row even if the first row stays the same. The row index is used
                // directly as an index into matchList.
                if (firstVisible != lastFirstVisible || visibleItems + firstVisible == totalItems) {
                    lastFirstVisible = firstVisible;
                    if (firstVisible < 0 || matchList == null || matchList.size() <= 0) return;
                    final DayRecord record = matchList.get(firstVisible);
                    if (record == null) return;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Calendar currentDate = record.getDate();

                            // The header count takes the record's getWeekday() value, and the
                            // header date and selectedDate follow the top row.
                            showMatchCount(record.getWeekday());
                            updateDate(currentDate);
                            selectedDate = currentDate;
                        }
                    });
                }
            }
        });
    }

    private void showDatePicker() {
        final TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog.PickerMode.YEAR_MONTH);
        timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onConfirm(TimePickerDialog dialog, TimePickerDialog.SelectedTime data) {
                Calendar current = Calendar.getInstance();
                int currentYear = current.get(Calendar.YEAR);
                int currentMonth = current.get(Calendar.MONTH);

                final int year = data.getYear();
                final int month = data.getMonth();
                int day = data.getDay();
                TimePickerDialog.CalendarType type = data.getCalendarType();
                // True for an earlier year, or for the current year with an earlier month. For
                // example, with a current zero-based month of 5, picking month 3 of this year
                // gives true, while month 5 of this year or any month of a later year gives false.
                isPastMonth = year <= currentYear && (year != currentYear || month < currentMonth);
                current.set(Calendar.YEAR, year);
                current.set(Calendar.MONTH, month);
                current.set(Calendar.DAY_OF_MONTH, day);
                calendarType = type;
                selectedDate = current;

                updateDate(current);

                adapter.setCalendarType(calendarType);

                // Loading 24 months from 11 months before the chosen month makes that month the
                // 12th in the window, so choosing month m covers m-11 through m+12. Passing
                // selectFirst false makes showMatches look for the chosen month instead of the
                // first usable record.
                current = (Calendar) selectedDate.clone();
                current.add(Calendar.MONTH, -11);
                loadMatches(current, 24, false);
            }


            @Override
            public void onCancel(TimePickerDialog dialog) {
            }

            @Override
            public void onDismiss2(TimePickerDialog dialog) {
            }
        });
        // The picker opens on selectedDate and allows years from the current one through 2099,
        // without wheel wrap-around.
        timePickerDialog.setDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        timePickerDialog.setYearRange(Calendar.getInstance().get(Calendar.YEAR), 2099);
        timePickerDialog.setWrapWheel(false);
        timePickerDialog.setCalendarType(calendarType);
        timePickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_day_query_result);

        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));

        initViews();

        initData();
    }

    /**
     * Builds the header line from a format resource and highlights the count. The span covers as
     * many characters as the count has digits and ends one character before the text's end. For a
     * count of 12 in a text of length L, it spans L-3 to L-1, so the formatted text must end with
     * the count plus one trailing character. The same highlightSpan instance is reused on every
     * call.
     */
    private void showMatchCount(int count) {
        String message = getString(R.string.huangli_inquiry_current, typeLabel, queryKey, String.valueOf(count));
        SpannableStringBuilder result = new SpannableStringBuilder(message);
        result.setSpan(highlightSpan, result.length() - String.valueOf(count).length() - 1, result.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentMonthMatchView.setText(result);
    }

    /**
     * Returns without change for null. Otherwise it stores the day as selectedDate and shows it as
     * a solar year-month via dateFormat. In lunar mode it instead converts the solar year,
     * zero-based month and day with solarToLunar and shows the lunar year-month.
     */
    private void updateDate(Calendar day) {
        if (day == null) return;
        selectedDate = day;
        if (calendarType == TimePickerDialog.CalendarType.SOLAR) {
            dateView.setText(formatDate(selectedDate));
        } else {
            int[] lunarArray = LunarCalendar.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            dateView.setText(LunarCalendar.formatLunarYearMonth(lunarArray));
        }
    }

    /**
     * Does nothing when there is no start day, query key or calendar type. The start day is cloned
     * inside the subscription, so the query never touches the caller's Calendar. The result
     * arrives on the main thread, where onNext passes it to showMatches with the selectFirst flag
     * unchanged.
     */
    private void loadMatches(final Calendar startDay, final int monthCount, final boolean selectFirst) {
        if (startDay == null || TextUtils.isEmpty(queryKey) || calendarType == null) return;

        Observable.create(new ObservableOnSubscribe<List<DayRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DayRecord>> emitter) {
                // the almanac data lists moving house under "入宅"
                emitter.onNext(LuckyDayUtils.
                        queryLuckyDaysForMonths(LuckyDayQueryResultActivity.this,
                                (Calendar) startDay.clone(), monthCount,
                                queryKey.replace("搬家", "入宅"), yiOrJi, calendarType));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new GenericObserver<List<DayRecord>>() {
                    @Override
                    public void onNext(
                            List<DayRecord> dayRecords) {
                        showMatches(selectFirst, dayRecords);
                    }
                });
    }

    private void showMatches(boolean selectFirst, List<DayRecord> dayRecords) {
        // A null or empty result shows a zero count, clears the adapter, fills the empty text and
        // shows the empty view.
        if (dayRecords == null || dayRecords.size() == 0) {
            showMatchCount(0);
            adapter.clearItems();
            emptyTextView.setText(getString(R.string.huangli_inquiry_empty, typeLabel, queryKey));

            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        // matchList is refilled in place, so the adapter and the scroll listener keep reading the
        // same list object.
        matchList.clear();
        matchList.addAll(dayRecords);
        adapter.setItems(matchList);

        int targetIndex = -1;
        int bottomIndex = -1;
        int offset = 0;
        DayRecord targetRecord = null;

        // With selectFirst, the target is the first record whose getIndex() is non-negative. If
        // none qualifies, targetIndex stays -1 and the list is not scrolled.
        if (selectFirst) {
            for (int i = 0; i < matchList.size(); i++) {
                DayRecord record = matchList.get(i);
                if (record.getIndex() >= 0) {
                    targetIndex = i;
                    targetRecord = record;
                    break;
                }
            }
        } else {
            int targetYear = selectedDate.get(Calendar.YEAR);
            int targetMonth = selectedDate.get(Calendar.MONTH);
            int targetDay = 0;
            int lastBeforeIndex = -1;

            // In lunar mode the target is matched on elements 0, 1 and 3 of getLunarDate for
            // selectedDate, so one specific day must agree. In solar mode only the year and month
            // must agree.
            if (calendarType == TimePickerDialog.CalendarType.LUNAR) {
                int[] lunarInfo = LunarUtil.getLunarDate(selectedDate);
                targetYear = lunarInfo[0];
                targetMonth = lunarInfo[1];
                targetDay = lunarInfo[3];
            }

            for (int i = 0; i < matchList.size(); i++) {
                DayRecord record = matchList.get(i);
                Calendar day = record.getDate();
                // lastBeforeIndex ends at the last record before selectedDate that the loop
                // reaches, and bottomIndex at the first record after it. The loop stops at the
                // first target.
                if (day.before(selectedDate)) {
                    lastBeforeIndex = i;
                }
                boolean isTarget = false;

                if (calendarType == TimePickerDialog.CalendarType.LUNAR) {
                    int[] info = LunarUtil.getLunarDate(day);
                    isTarget = targetYear == info[0] && targetMonth == info[1] && targetDay == info[3];
                } else {
                    isTarget = day.get(Calendar.YEAR) == targetYear && day.get(Calendar.MONTH) == targetMonth;
                }
                if (isTarget) {
                    targetIndex = i;
                    targetRecord = record;
                    break;
                }

                if (day.after(selectedDate) && bottomIndex == -1) {
                    bottomIndex = i;
                }
            }

            if (targetIndex == -1) {
                if (isPastMonth) {
                    ToastUtils.INSTANCE.showResource(R.string.huangli_inquiry_past);
                } else {
                    String tip = getString(R.string.huangli_inquiry_current_empty, typeLabel, queryKey);
                    ToastUtils.INSTANCE.showToast(tip);
                }
                // no match in the chosen month: prefer the first later match, else the last earlier one
                targetIndex = lastBeforeIndex;
                if (bottomIndex != -1) {
                    targetIndex = bottomIndex;
                }
            }

            targetRecord = matchList.get(targetIndex);
        }

        // A lucky record is placed with its top 30dp above the list's top edge instead of flush
        // with it. The header date and count are then updated from that record.
        if (targetIndex != -1 && targetRecord != null) {
            if (targetRecord.isLucky()) {
                offset = -DisplayUtils.dpToPx(30.0F);
            }
            listView.setSelectionFromTop(targetIndex, offset);
            updateDate(targetRecord.getDate());
            showMatchCount(targetRecord.getWeekday());
        }
    }

    /**
     * Returns an empty string for null, so callers can set the result on a view directly.
     */
    private String formatDate(Calendar date) {
        if (date == null) return "";
        return dateFormat.format(date.getTime());
    }

    /**
     * Does nothing without a context or with an empty key. Otherwise the key and the flag travel
     * as the two extras that initData checks for.
     */
    public static void start(final Context context, final String key, final boolean yiOrJi) {
        if (context == null || TextUtils.isEmpty(key)) return;

        HashMap<String, Object> extras = new HashMap<>();
        extras.put(KEY_QUERY_KEY, key);
        extras.put(KEY_QUERY_YI_OR_JI, yiOrJi);
        CalendarUtils.startActivityWithExtras(context, LuckyDayQueryResultActivity.class, extras);
    }
}
