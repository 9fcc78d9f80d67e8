/*
 * Shows, for one day, the twelve two-hour periods, each with its stem-branch label, luck, clash,
 * suitable and unsuitable activities and god directions. start stores the day as epoch millis in
 * the intent. onCreate first runs initData, which turns that into a Julian day, picks the current
 * period when the day is today and builds hourItems. It then runs initView, which hands the list
 * and selected index to the adapter. The order matters because initView reads both values that
 * initData sets.
 */
package com.sylevia.huangli.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sylevia.almanac.adapter.HuangliTimeAdapter;
import com.sylevia.almanac.model.AlmanacDay;
import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.almanac.AlmanacQuery;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.log.Logger;
import com.sylevia.huangli.detail.HuangLiDetailView;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 黄历页-时辰宜忌页。
 */
public class HuangLiTimeDetailActivity extends BaseActivity {

    private List<AlmanacDay> hourItems;
    /**
     * Stays -1 unless the shown day is today; the same value goes to the adapter and to the list's
     * scroll position.
     */
    private int selectedIndex = -1;

    public static void start(Context context, Calendar calendar) {
        // A null context or calendar starts nothing.
        if (context == null || calendar == null) {
            return;
        }
        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("key_time_in_millis", calendar.getTimeInMillis());
        CalendarUtils.startActivityWithExtras(context, HuangLiTimeDetailActivity.class, bundle);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            long timeInMillis = intent.getLongExtra("key_time_in_millis", Long.MIN_VALUE);
            // Long.MIN_VALUE marks a missing extra. A missing extra or a time on today leaves
            // calendar at the current moment, so the current hour is still there for the period
            // calculation below.
            if (timeInMillis != Long.MIN_VALUE && !CalendarUtils.isSameDayMillis(timeInMillis, System.currentTimeMillis())) {
                calendar.setTimeInMillis(timeInMillis);
            }
        }

        // Calendar.MONTH is zero-based and is passed unconverted.
        int julianDay = LunarCalendar.getJulianDay(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // 当天则定位到当前时辰
        if (CalendarUtils.isSameDay(calendar, Calendar.getInstance())) {
            // Periods start at odd hours: 23:00 gives (24/2)%12 = 0, 0:00 gives 0, 1:00 gives 1
            // and 13:00 gives 7.
            selectedIndex = ((calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2) % 12;
        }

        hourItems = buildHourItems(julianDay);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        ListView lvHourYi = (ListView) findViewById(R.id.lv_hour_yiji);
        HuangliTimeAdapter adapter = new HuangliTimeAdapter(this, hourItems);
        adapter.setSelectedPosition(selectedIndex);
        lvHourYi.setAdapter(adapter);
        lvHourYi.setSelection(selectedIndex);
    }

    private List<AlmanacDay> buildHourItems(int julianDay) {
        List<AlmanacDay> result = new ArrayList<>();

        String tianShenLuck = AlmanacQuery.getDayHourLuck(julianDay);
        // Builds one item per period in index order, so the list positions match the selectedIndex
        // computed in initData; i * 2 passes hours 0, 2, ... 22 to the stem-branch lookup.
        for (int i = 0; i < 12; i++) {
            AlmanacDay item = new AlmanacDay();
            int hourGanzhi = LunarCalendar.getStemMonthIndex(julianDay, i * 2);
            item.setReserved(hourGanzhi);
            item.setSection(HuangLiDetailView.SHICHEN_TIME_RANGES[i]);

            // tianShenLuck needs at least twelve characters; the character at index i alone
            // decides whether the period is marked good.
            item.setGood(String.valueOf(tianShenLuck.charAt(i)).equals("吉"));
            item.setTime(LunarCalendar.getGanZhi(hourGanzhi) + "时");

            String chongsha = AlmanacQuery.getHourStem(hourGanzhi, false) + AlmanacQuery.getHourBranch(hourGanzhi);
            item.setChongsha(chongsha);

            //按时辰序号与日序号(模60)查询时辰宜忌
            String[] hourYiji = AlmanacDao.getHourYiJi(i, (julianDay % 60));
            // Yi and ji are set only when the lookup returns exactly two strings, with an empty
            // entry replaced by the placeholder 无; a null result or one of another length leaves
            // both unset.
            if (hourYiji != null && hourYiji.length == 2) {
                item.setYi(TextUtils.isEmpty(hourYiji[0]) ? "无" : hourYiji[0]);
                item.setJi(TextUtils.isEmpty(hourYiji[1]) ? "无" : hourYiji[1]);
            }

            String direction = "财神-" + AlmanacQuery.getCaishenDirection(hourGanzhi)
                    + "  福神-" + AlmanacQuery.getFushenDirection(hourGanzhi)
                    + "  生门-" + AlmanacQuery.getShengmenDirection(hourGanzhi)
                    + "  喜神-" + AlmanacQuery.getXishenDirection(hourGanzhi);
            item.setGodDirection(direction);

            result.add(item);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huangli_time);

        initStatusBar();
        setClipPaddingView(findViewById(R.id.ll_title_bar));
        // initData must run before initView, which reads hourItems and selectedIndex.
        initData();
        initView();
        Logger.log("shichenyiji_show");
    }

}
