/*
 * Lists the next 24 solar terms starting from today, grouped under year headers in a pinned-header
 * list. Tapping a term opens its detail screen. The list and adapter are built synchronously in
 * onCreate, before the views are bound.
 */
package com.sylevia.festival.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.festival.adapter.SolarTermAdapter;
import com.sylevia.cal.date.Countdown;
import com.sylevia.log.Logger;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TwentyFourSolarTermsActivity extends BaseActivity {

    private List<Countdown> items = new ArrayList<>();

    private SolarTermAdapter adapter;

    public static void startSolarTerms(Context context) {
        if (context == null) {
            return;
        }
        CalendarUtils.startActivity(context, TwentyFourSolarTermsActivity.class);
    }

    private void loadTerms() {
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        items.clear();
        // Gets this year's terms from today onward. Their number decides whether one header or two
        // are needed.
        List<Countdown> list = LunarCalendar.getSolarTermsFrom(thisYear, today);
        // Terms still needed to reach 24 in total.
        int section = 24;
        String[] titleArr;
        int[] countArr;
        int index = 0;
        if( list != null && list.size() > 0 ){
            // A full 24 fits under one header. Fewer leaves room for a second header for next
            // year.
            if( list.size() >= 24 ){
                titleArr = new String[1];
                countArr = new int[1];
            }else{
                titleArr = new String[2];
                countArr = new int[2];
            }
            titleArr[index] =  thisYear + "年";
            countArr[index] = list.size();
            index++;
            items.addAll(list);
            section-= list.size();
        }else {
            titleArr = new String[1];
            countArr = new int[1];
        }

        // fill the remaining terms from next year
        if( section > 0 ){
            // Asks next year for exactly the missing count. With 5 terms left this year, section
            // is 19, which gives headers for this year with 5 items and next year with 19.
            list = LunarCalendar.getSolarTermsOfYear(thisYear+1,section);
            if( list != null && list.size() > 0 ){
                titleArr[index] =  (thisYear+1) + "年";
                countArr[index] = list.size();
                items.addAll(list);
            }
        }

        // Header titles and counts are passed in parallel arrays, and each count says how many
        // items follow its header.
        adapter = new SolarTermAdapter(this, items, titleArr, countArr);
    }

    private void bindViews() {
        // back
        findViewById(R.id.title_back).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        // list view

        PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.twenty_four_st_list_view);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.view_twenty_four_st_sticky_header, listView, false));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when ClickThrottle reports the click as throttled.
                if( ClickThrottle.isThrottled()) return;
                Countdown countdown = (Countdown) parent.getAdapter().getItem(position);
                if( countdown != null ){
                    Calendar calendar = countdown.getTargetDate();
                    String title = countdown.getTitle();
                    // The term's type is passed as the festival id, which the detail screen looks
                    // up and checks against the solar term ids.
                    int type = countdown.getType();
                    OneFestivalDetailActivity.startDetail(TwentyFourSolarTermsActivity.this, calendar, title, type);
                    Logger.log("festivallist_solarterm_click");
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twenty_four_solar_term);
        initStatusBar();
        setClipPaddingView( findViewById(R.id.layout_title_bar));

        // Data is loaded before binding because bindViews hands the adapter built here to the
        // list.
        loadTerms();
        bindViews();
    }
}
