/*
 * Lists festivals with their detail cards in a pinned-header list with a side bar, either the
 * non-Buddhist types 0 and 1 or the Buddhist type 2. The choice travels as a boolean extra;
 * onCreate sets the title and back button, then a worker loads every festival, filters it, and
 * builds the sections. Binding happens back on the main thread and only while the activity is
 * still alive.
 */
package com.sylevia.festival.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.widget.QuickPositionSideBar;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All festivals of the year (types 0 and 1) or the Buddhist ones (type 2), in date order, with
 * their detail cards.
 */
public class AllFestivalsActivity extends BaseActivity {

    /**
     * Boolean extra: true shows the Buddhist festivals, false shows the rest.
     */
    private static final String KEY_BUDDHIST = "key_buddhist";

    public static void openAll(Context context) {
        open(context, false);
    }

    public static void openBuddhist(Context context) {
        open(context, true);
    }

    private static void open(Context context, boolean buddhist) {
        // A null context is ignored rather than failing.
        if (context == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(KEY_BUDDHIST, buddhist);
        CalendarUtils.startActivityWithExtras(context, AllFestivalsActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_festival);
        initStatusBar();
        // A missing extra reads as false, so the non-Buddhist list is shown.
        final boolean buddhist = getIntent().getBooleanExtra(KEY_BUDDHIST, false);
        ((TextView) findViewById(R.id.all_festivals_title_view)).setText(buddhist ? R.string.buddhist_festivals : R.string.all_festivals);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The database read and the per-festival detail lookups run on a ThreadUtils worker; views
        // are touched only inside runOnUiThread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<FestivalEntity> selected = new ArrayList<>();
                List<FestivalEntity> all = CalendarDatabase.Companion.getInstance().festivalDao().getAll();
                for (FestivalEntity festival : all) {
                    // Parses as buddhist ? (type 2) : (type 0 or 1): with buddhist false, a type 1
                    // festival is kept and a type 2 one is dropped.
                    if (buddhist ? festival.getType() == 2 : festival.getType() == 0 || festival.getType() == 1) {
                        selected.add(festival);
                    }
                }
                // With a null date, each section's date is that festival's day in the current year
                // via dateOf; the order is the order getAll returns.
                final FestivalSections sections = FestivalSections.of(selected, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while loading, so a finishing activity skips
                        // binding.
                        if (isFinishing()) {
                            return;
                        }
                        findViewById(R.id.all_festivals_loading_view).setVisibility(View.GONE);
                        PinnedHeaderListView listView = findViewById(R.id.all_festivals_list_view);
                        // The side bar is bound together with the list so its labels line up with
                        // the sections.
                        sections.bind(AllFestivalsActivity.this, listView,
                                (QuickPositionSideBar) findViewById(R.id.all_festivals_side_bar));
                    }
                });
            }
        });
    }
}
