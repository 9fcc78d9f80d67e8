/*
 * Shows the almanac tab: a title bar with the selected date and a back-to-today button, above a
 * card list whose footer is a detail view for that date. currentDate is the shared state. Intents,
 * previous/next from the detail view, title clicks and the date picker all change it, then call
 * updateDateViews to rewrite the title and pass the date to the detail view. Lazy init binds the
 * views, starts a background table import and creates the presenter with this fragment as its
 * view, and onDataLoaded receives its cards. Resume and re-show redraw the cards at most once a
 * minute.
 */
package com.sylevia.almanac.nav;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDbUtils;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.http.entity.tab.HuangLiTabEntity;
import com.sylevia.log.Logger;
import com.sylevia.module.base.view.binder.BaseBinder;
import com.sylevia.module.base.view.binder.CardBinder;
import com.sylevia.module.base.view.binder.CardToolBinder;
import com.sylevia.module.base.view.fragment.BaseFragment;
import com.sylevia.module.common.item.CardCommonItem;
import com.sylevia.module.common.item.EmptyInfoFlowItem;
import com.sylevia.home.huangli.model.HuangLiAdItem;
import com.sylevia.home.huangli.model.adimage.AdImageList;
import com.sylevia.home.huangli.presenter.HuangLiPresenter;
import com.sylevia.huangli.tab.card.CardImageBinder;
import com.sylevia.huangli.detail.HuangLiDetailView;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.recycler.FooterViewProvider;
import com.sylevia.widget.recycler.LoadMoreAdapter;
import com.sylevia.widget.timepicker.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HuangLiFragment extends BaseFragment implements HuangLiTabView, ClickCallback, HuangLiDetailView.SwitchListener {
    private View backTodayView;
    private RecyclerView cardList;
    private HuangLiPresenter presenter;
    private LoadMoreAdapter cardAdapter;
    /**
     * Built in code rather than inflated and added as the list footer, so it always sits below the
     * cards.
     */
    private HuangLiDetailView detailView;
    private TextView dateText;

    /**
     * The date on screen; replaced as a new Calendar on each change, never mutated in place.
     */
    private Calendar currentDate;
    /**
     * Bounds for day stepping in shiftDay; set in initCalendars.
     */
    private Calendar minDate, maxDate;
    private SimpleDateFormat dateFormat;

    /**
     * Starts at 0, so the first refreshCards call always goes through.
     */
    private long lastRefreshTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists so that currentDate is non-null by the time onIntent or
        // onLazyInit reads it.
        initCalendars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only created in onLazyInit, so it can still be null if the tab was
        // never shown.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshCards();
            Logger.log("tab_huangli_show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shares the one-minute throttle with onHiddenChanged, so resuming right after re-showing
        // does not redraw twice.
        refreshCards();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_huangli_tab, container, false);
    }

    @Override
    protected void onLazyInit(View view) {
        // Views must be bound before updateDateViews, which writes into dateText and detailView.
        bindViews(view);
        // The import runs on a background thread and is not awaited before the presenter starts.
        prepareDatabase();
        updateDateViews(); // 更新UI

        presenter = new HuangLiPresenter(this);
        presenter.start();
        Logger.log("tab_huangli_show");
    }

    @Override
    public void onIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String dateStr = intent.getStringExtra("date");
        if (TextUtils.isEmpty(dateStr)) {
            return;
        }
        scrollToTop();
        // An unparseable date falls back to today instead of dropping the intent.
        Calendar date = CalendarUtils.parseDate(dateStr);
        if (date == null) {
            date = Calendar.getInstance();
        }
        // With no current date yet, the date is only stored and the title is drawn later;
        // otherwise setDate redraws at once.
        if (currentDate == null) {
            currentDate = date;
        } else {
            setDate(date);
        }
    }

    private void setDate(Calendar calendar) {
        if (currentDate == null) {
            currentDate = Calendar.getInstance();
        }
        // Picking the day already shown returns here, skipping a redundant redraw of title and
        // detail.
        if (CalendarUtils.isSameDay(calendar, currentDate)) {
            return;
        }
        currentDate = calendar;
        updateDateViews();
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        activity.setClipPaddingView(view.findViewById(R.id.layout_title_bar));
        view.findViewById(R.id.ll_title_date).setOnClickListener(new ClickListenerWrapper(this));
        dateText = (TextView) view.findViewById(R.id.tv_title_date);
        // A font that fails to load is ignored and the default typeface stays.
        try {
            Typeface type = Typeface.createFromAsset(getResources().getAssets(), "fonts/avenir.otf");
            dateText.setTypeface(type);
        } catch (Exception e) {
            // do nothing
        }
        backTodayView = view.findViewById(R.id.iv_title_back_today);
        backTodayView.setOnClickListener(new ClickListenerWrapper(this));

        detailView = new HuangLiDetailView(activity);
        // Routes the detail view's previous/next/switch events back to this fragment.
        detailView.setSwitchViewPagerListener(this);

        cardList = (RecyclerView) view.findViewById(R.id.rv_card_list);
        cardList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        setupAdapter();
    }

    private void setupAdapter() {
        if (activity == null) {
            return;
        }

        cardAdapter = new LoadMoreAdapter();
        // 设置详情View
        cardAdapter.addFooter(new FooterViewProvider() {
            @Override
            protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                return detailView;
            }
        });

        BaseBinder cardToolBinder = new CardToolBinder();
        // The cards and the detail footer are matched to binders by item class; an item of an
        // unregistered class has no binder here.
        cardToolBinder.setStyle(2);
        cardToolBinder.setSource("source_huanglitab_cardtool");
        cardAdapter.register(CardCommonItem.class, cardToolBinder);

        BaseBinder cardAdImageBinder = new CardImageBinder();
        cardAdImageBinder.setSource("source_huanglitab_cardimage");
        cardAdapter.register(AdImageList.class, cardAdImageBinder);

        cardAdapter.register(EmptyInfoFlowItem.class, new CardBinder());
        cardList.setAdapter(cardAdapter);
    }

    private void initCalendars() {
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // Both bounds come from Calendar.getInstance(), so they keep the current time of day; only
        // year, month and day are set.
        minDate = Calendar.getInstance();
        // 最小日期：1901年2月19日（月份从0起算）
        minDate.set(1901, 1, 19);
        maxDate = Calendar.getInstance();
        maxDate.set(2099, 11, 31);

        if (currentDate == null) {
            currentDate = Calendar.getInstance();
        }
    }


    private void prepareDatabase() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A null database skips both imports; hours are imported before trans.
                SQLiteDatabase db = CalendarDbUtils.getWritableDatabase(BaseApplication.getAppContext());
                if (db == null) {
                    return;
                }
                AlmanacDao.importHuangliHours(db);
                AlmanacDao.importHuangliTrans(db);
            }
        });
    }

    @Override
    public void previous() {
        shiftDay(-1);
    }

    @Override
    public void next() {
        shiftDay(1);
    }

    private void shiftDay(int days) {
        if (!isAdded()) {
            return;
        }
        scrollToTop();
        // Works on a copy so that a step out of range leaves currentDate untouched.
        Calendar date = CalendarUtils.copyCalendar(currentDate);
        // Calendar is lenient by default, so day overflow rolls the month: Jan 31 plus 1 becomes
        // Feb 1, and Mar 1 minus 1 becomes the last day of Feb.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + days); // 增减天数
        // Out of range, the step is dropped with no feedback; e.g. going back from 1901-02-19
        // reaches 1901-02-18 and leaves the date as it was.
        if (CalendarUtils.isBetween(date, minDate, maxDate)) {
            currentDate = date;
            updateDateViews();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back_today:
                currentDate = Calendar.getInstance();
                updateDateViews();
                scrollToTop();
                Logger.log("tab_huangli_title_back_today_click");
                break;
            case R.id.ll_title_date:
                showDatePicker();
                Logger.log("tab_huangli_title_date_click");
                break;
        }
    }

    /**
     * 刷新卡片，一分钟内最多刷新一次
     */
    private void refreshCards() {
        if (System.currentTimeMillis() - lastRefreshTime < 60000L) {
            return;
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        // Stamped even when the adapter is null, so a call before the list exists still starts the
        // window.
        lastRefreshTime = System.currentTimeMillis();
    }

    private void updateDateViews() {
        if (!isAdded()) {
            return;
        }
        updateTitle();
        if (detailView != null) {
            detailView.setDate(currentDate);
        }
    }

    private void updateTitle() {
        if (!isAdded()) {
            return;
        }

        if (dateText != null) {
            dateText.setText(dateFormat.format(currentDate.getTime()));
        }
        // INVISIBLE rather than GONE, so the title layout does not shift when the button toggles.
        if (CalendarUtils.isSameDay(currentDate, Calendar.getInstance())) {
            if (backTodayView != null) {
                backTodayView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (backTodayView != null) {
                backTodayView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void scrollToTop() {
        if (!isAdded()) {
            return;
        }
        // canScrollVertically(-1) is false when already at the top, which avoids a no-op smooth
        // scroll.
        if (cardList != null && cardList.canScrollVertically(-1)) {
            cardList.smoothScrollToPosition(0);
        }
    }

    private void showDatePicker() {
        if (!isAdded() || activity == null) {
            return;
        }

        TimePickerDialog dialog = new TimePickerDialog(activity, TimePickerDialog.PickerMode.YEAR_MONTH_DAY);
        dialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onCancel(TimePickerDialog dialog) {

            }

            @Override
            public void onConfirm(TimePickerDialog dialog, TimePickerDialog.SelectedTime time) {
                // The chosen year, month and day are set on a fresh instance that keeps the
                // current time of day; this path skips setDate, so picking the same day still
                // redraws.
                Calendar calendar = Calendar.getInstance();
                calendar.set(time.getYear(), time.getMonth(), time.getDay());
                currentDate = calendar;
                updateDateViews();
            }

            @Override
            public void onDismiss2(TimePickerDialog dialog) {

            }
        });
        // Opens the picker on the date already shown.
        dialog.setDateFromCalendar(currentDate);
        dialog.show();
    }

    public void onSwitchPage(boolean next) {
        scrollToTop();
    }

    @Override
    public void onDetailLoaded(HuangLiAdItem item) {
        if (!isAdded()) {
            return;
        }
        if (item == null) {
            return;
        }
    }

    @Override
    public void onDataLoaded(Pair<HuangLiTabEntity, List<?>> data) {
        if (!isAdded()) {
            return;
        }

        if (data == null) {
            return;
        }
        HuangLiTabEntity entity = data.first;
        if (entity == null) {
            return;
        }
        List<?> list = data.second;
        // An empty or null list leaves the earlier cards in place instead of clearing them.
        if (cardAdapter != null && CollectionUtils.size(list) > 0) {
            cardAdapter.setItems(list);
            cardAdapter.notifyDataSetChanged();
        }
        if (detailView != null) {
            // 第一个卡片为空或为空信息流时，展开详情
            Object item = CollectionUtils.getItem(list, 0);
            if (item == null || item instanceof EmptyInfoFlowItem) {
                detailView.showPanels();
            }
        }
    }

    public static void start(Context context, Calendar date) {
        // Returns without opening anything when either argument is null.
        if (context == null || date == null) {
            return;
        }
        HomeActivity.startOnDate(context, 8, date);
    }
}
