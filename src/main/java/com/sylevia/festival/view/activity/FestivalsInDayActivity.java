/*
 * Shows the festivals falling on one day as sections of detail cards, with the day as title. The
 * day travels as epoch milliseconds, and onCreate rebuilds it, falls back to now, and hands
 * loading to a worker. The worker gathers the day's festivals plus its solar term and builds
 * sections all dated that day. show then chooses between the empty layout and the list with its
 * side bar.
 */
package com.sylevia.festival.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.lunar.LunarUtil;
import com.sylevia.festival.adapter.FestivalCardAdapter;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.widget.QuickPositionSideBar;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The festivals of one day, each with its detail cards under a pinned header; the side bar jumps
 * between them. A header's link opens all festivals of its kind.
 */
public class FestivalsInDayActivity extends BaseActivity {

    /**
     * Long extra holding the day as epoch milliseconds.
     */
    private static final String KEY_TIME = "key_time_in_millis";

    public static void open(Context context, Calendar date) {
        // A null context or date is ignored, so nothing opens.
        if (context == null || date == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(KEY_TIME, date.getTimeInMillis());
        CalendarUtils.startActivityWithExtras(context, FestivalsInDayActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festivals_in_day);
        initStatusBar();
        final Calendar date = Calendar.getInstance();
        // A missing extra keeps the current time, so the view shows today.
        date.setTimeInMillis(getIntent().getLongExtra(KEY_TIME, date.getTimeInMillis()));
        findViewById(R.id.festivals_in_day_top_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.festivals_in_day_top_title_view))
                .setText(new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(date.getTime()));
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The returned list must accept adds, since the term entity is appended to it.
                List<FestivalEntity> festivals = FestivalManager.getFestivalsOn(date);
                // Terms are kept with month and day 0: the day's term is found as the month grid finds it.
                int termId = LunarUtil.getLunarFestivalCode(LunarUtil.getLunarDateParts(date));
                // A code of 0 skips the lookup, so no term section is added for that day.
                FestivalEntity termEntity = termId == 0 ? null
                        : CalendarDatabase.Companion.getInstance().festivalDao().findById(termId);
                if (termEntity != null) {
                    // Appended after the day's festivals, so the term's section is always last.
                    festivals.add(termEntity);
                }
                // Passing the day makes every section header show it, instead of each festival's
                // own date this year.
                final FestivalSections sections = FestivalSections.of(festivals, date);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during loading, so nothing is shown then.
                        if (!isFinishing()) {
                            show(sections);
                        }
                    }
                });
            }
        });
    }

    private void show(FestivalSections sections) {
        PinnedHeaderListView listView = findViewById(R.id.festivals_in_day_list_view);
        QuickPositionSideBar sideBar = findViewById(R.id.festivals_in_day_side_bar);
        // Empty also covers days whose festivals all lack detail cards.
        boolean empty = sections.isEmpty();
        findViewById(R.id.festivals_in_day_empty_layout).setVisibility(empty ? View.VISIBLE : View.GONE);
        // The list and side bar are hidden together, so the side bar never shows without sections.
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        sideBar.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            FestivalCardAdapter adapter = sections.bind(this, listView, sideBar);
            // Extras are switched on only in this day view; the all-festivals list leaves them
            // off.
            adapter.setShowExtra(true);
        }
    }
}
