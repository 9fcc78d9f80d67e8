/*
 * Screen showing the detail cards for one festival or solar term. The opener packs the festival
 * id, the name, and a year, zero-based month and day into intent extras. loadFestival reads them
 * back, builds the card list and adapter on an I/O thread, then binds the list on the main thread
 * if the activity is still alive. fillCards reports the day's LunarDate and the card count through
 * one-element arrays that the adapter receives.
 */
package com.sylevia.festival.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.database.festival.entity.FestivalDetailEntity;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.festival.FestivalTimeParser;
import com.sylevia.festival.adapter.FestivalCardAdapter;
import com.sylevia.cal.date.LunarDate;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.util.ActivityUtils;
import com.sylevia.feedback.callback.SimpleObserver;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OneFestivalDetailActivity extends BaseActivity {

    /**
     * Filled on the background thread by fillCards and read by bindViews on the main thread after
     * completion.
     */
    private List<FestivalDetailEntity.DisplayCard>  displayCards = new ArrayList<>();
    private FestivalCardAdapter adapter;
    private String festivalName;
    /**
     * A value of -1 means no id was passed, and fillCards then adds no cards.
     */
    private int festivalId = -1;
    private Calendar selectedDate;

    private void loadFestival() {
        selectedDate = Calendar.getInstance();
        Intent intent = getIntent();
        if( intent != null ) {
            int year = intent.getIntExtra("key_year",-1);
            int month = intent.getIntExtra("key_month",-1);
            int day = intent.getIntExtra("key_day",-1);
            // The date is applied only when all three extras are present. Otherwise the screen
            // uses the current date and time.
            if( year != -1 && month != -1 && day != -1) {
                selectedDate.set(year, month, day);
            }

            festivalId =  intent.getIntExtra("key_festival_id", -1);

            festivalName = intent.getStringExtra("key_festival_name");
        }
        displayCards.clear();

        // load the cards in the background, bind the views on the main thread
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) {
                // One-element arrays act as out-parameters: fillCards stores the LunarDate in
                // arr[0] and the card count in festivalArr[0]. If it returns early, they stay null
                // and 0.
                LunarDate[] arr = new LunarDate[1];
                int[] festivalArr = new int[1];
                fillCards(displayCards, festivalName, festivalId,arr,festivalArr);
                adapter =
                        new FestivalCardAdapter(OneFestivalDetailActivity.this,
                                displayCards,arr,festivalArr);
                adapter.setShowExtra(false);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver(){
                    @Override
                    public void onComplete() {
                        // Binding is skipped unless ActivityUtils reports the activity alive,
                        // since the load may finish after the user has left.
                        if( ActivityUtils.isAlive(OneFestivalDetailActivity.this) )
                            bindViews();
                    }
                });

    }

    protected void bindViews() {
        // back
        findViewById(R.id.one_festival_detail_top_title_back).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // When backToMain is set, the home screen is opened before this activity finishes.
                if (backToMain) {
                    HomeActivity.start4(OneFestivalDetailActivity.this, 0);
                }
                finish();
            }
        }));
        // title
        TextView title = (TextView) findViewById(R.id.one_festival_detail_top_title_view);
        title.setText(festivalName);

        PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.one_festival_detail_list_view);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.view_festival_detail_card_header, listView, false));

        View emptyLayout = findViewById(R.id.one_festival_detail_empty_layout);
        // With no cards, the empty layout shows and the list is made INVISIBLE, which keeps its
        // space, rather than GONE.
        if (displayCards != null && displayCards.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_festival_detail);
        initStatusBar();

        setClipPaddingView(findViewById(R.id.layout_title_bar));

        loadFestival();

    }

    private void fillCards(List<FestivalDetailEntity.DisplayCard> outDisplayCards, String festivalName, int festivalId,
                          LunarDate[] dates, int[] festivalArr) {
        // A null list or a negative id leaves the list and the out arrays untouched.
        if( outDisplayCards == null || festivalId < 0 ){
            return;
        }
        LunarDate lunarDate = new LunarDate();
        lunarDate.setIndex(festivalId);
        lunarDate.setDate(selectedDate);
        lunarDate.setTitle(festivalName);
        if( dates != null && dates.length > 0 ){
            dates[0] = lunarDate;
        }
        // Without a stored entity, the note stays unset and the title keeps the name from the
        // intent.
        FestivalDetailEntity entity = FestivalDetailManager.getDetailById(festivalId);
        int festivalCount = 0;
        if( entity != null && entity.getDisplayCardList() != null ){
            lunarDate.setTitle(entity.getName());
            // Solar terms show the exact time computed for the selected year. Other festivals show
            // the entity's fixed date text.
            if(LunarCalendar.isSolarTermId(festivalId)){
                lunarDate.setNote(formatEventTime(selectedDate.get(Calendar.YEAR),entity.getName()));
            }else{
                lunarDate.setNote(entity.getShowDate());
            }
            // Cards are appended, not replaced, which is why loadFestival clears the list first.
            outDisplayCards.addAll(entity.getDisplayCardList());
            festivalCount = entity.getDisplayCardList().size();
        }
        if( festivalArr != null && festivalArr.length > 0 ){
            festivalArr[0] = festivalCount;
        }
    }

    private String formatEventTime(int year, String name) {
        if( year < 0 || TextUtils.isEmpty(name)) return "";

        // Formats month and day without padding plus a 24-hour time; for example, month 3, day 5
        // at 09:30 gives 3月5日 09:30.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());

        FestivalTimeParser timeParser = new FestivalTimeParser();


        Calendar cal = timeParser.parse(year, name);

        Calendar calendar = (Calendar) selectedDate.clone();
        // When the parser finds no time for the name, the selected date is formatted instead, in
        // the default time zone.
        if( cal != null ){
            // the term's own date and time, in the zone the parser gives it
            calendar = cal;
            simpleDateFormat.setTimeZone(cal.getTimeZone());
        }


        String str = simpleDateFormat.format(calendar.getTime());
        return str;
    }

    /**
     * 打开节日详情,关键参数:1 对应的节日id, 2 版面的日期, 3 返回时是否回到首页
     * @param context 上下文
     * @param calendar 日历日期
     * @param festivalName 节日名字
     * @param festivalId 节日id
     * @param backToMain 是否返回到 首页
     */
    public static void startDetailBackToMain(Context context, Calendar calendar, String festivalName, int festivalId, boolean backToMain) {
        // Returns without starting anything when the context or the calendar is null.
        if (context == null || calendar == null) return;
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("key_back_to_main", backToMain);
        extras.put("key_year", calendar.get(Calendar.YEAR));
        // The month is stored as Calendar.MONTH, which is zero-based and matches what loadFestival
        // passes back to Calendar.set.
        extras.put("key_month", calendar.get(Calendar.MONTH));
        extras.put("key_day", calendar.get(Calendar.DAY_OF_MONTH));
        extras.put("key_festival_id", festivalId);
        extras.put("key_festival_name", festivalName);
        CalendarUtils.startActivityWithExtras(context, OneFestivalDetailActivity.class, extras);
    }

    public static void startDetail(Context context, Calendar calendar, String festivalName, int festivalId) {
        // Opens the detail screen without returning to the home screen on back.
        startDetailBackToMain(context, calendar, festivalName,festivalId,false);

    }

}
