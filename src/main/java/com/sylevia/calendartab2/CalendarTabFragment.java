/*
 * Drives the calendar tab: a looping three-page month pager is the header of a card RecyclerView,
 * with a title bar (date, back-to-today button, menu, ad icons) above it and a floating week row
 * that takes over as the list scrolls. Each page is a ListView backed by a CalendarAdapter, and
 * currentPageIndex, currentAdapterIndex and innerDate are kept in step so the adapter in view
 * shows the shown month and the other two show its neighbours. Day taps from the adapters or the
 * floating week view update mDate, the title, the cards and the scroll thresholds. A presenter
 * supplies the cards through onDataLoaded, and a delayed handler message rebuilds the pages once a
 * swipe settles. A time broadcast and EventBus events reset the view to today or refresh it.
 */
package com.sylevia.calendartab2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.util.ActivityUtils;
import com.sylevia.util.CollectionUtils;
import com.sylevia.festival.view.activity.FestivalsInDayActivity;
import com.sylevia.holder.EmptyHolder;
import com.sylevia.holder.IntHolder;
import com.sylevia.home.calendar.view.widget.AdSideIconView;
import com.sylevia.home.calendar.view.widget.AdTitleIconView;
import com.sylevia.home.calendar.view.widget.ScrollLinearLayoutManager;
import com.sylevia.home.calendar.view.widget.calendar.BaseWeekView;
import com.sylevia.home.calendar.view.widget.calendar.CalendarPager;
import com.sylevia.home.calendar.view.widget.calendar.FloatWeekView;
import com.sylevia.home.calendar.view.widget.calendar.WeekHeaderView;
import com.sylevia.home.calendar.view.widget.huangli.AdImageTextCarouselView;
import com.sylevia.home.calendar.view.widget.huangli.HuangLiView;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.log.Logger;
import com.sylevia.module.data.CalendarRepository;
import com.sylevia.calendar.adapter.CalendarAdapter;
import com.sylevia.calendar.adapter.LoopPagerAdapter;
import com.sylevia.calendar.style.DayStyle;
import com.sylevia.calendar.style.item.CalendarItem;
import com.sylevia.calendar.style.item.CalendarItemConstants;
import com.sylevia.calendar.style.item.CountMapItem;
import com.sylevia.calendar.style.item.HuangLiItem;
import com.sylevia.calendartab.CalendarTabPresenter;
import com.sylevia.calendartab.binder.CalendarTabDividerBinder;
import com.sylevia.calendartab.binder.HuangLiCardBinder;
import com.sylevia.calendartab.binder.InfoFlowTabBinder;
import com.sylevia.module.common.item.CardCommonItem;
import com.sylevia.module.common.item.EmptyInfoFlowItem;
import com.sylevia.module.base.view.binder.BaseBinder;
import com.sylevia.module.base.view.binder.CardBinder;
import com.sylevia.module.base.view.binder.CardToolBinder;
import com.sylevia.module.base.view.fragment.BaseFragment;
import com.sylevia.notification.NotificationSender;
import com.sylevia.settings.AboutUsActivity;
import com.sylevia.settings.SettingsActivity;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.CalendarListView;
import com.sylevia.widget.ListPagerAdapter;
import com.sylevia.widget.MaskImageView;
import com.sylevia.widget.recycler.FooterViewProvider;
import com.sylevia.widget.recycler.LoadMoreAdapter;
import com.sylevia.widget.timepicker.TimePickerDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as pager listener, date-select callback for the three adapters and the
 * floating week view, and click target for the title bar and popup menu, so all these inputs end
 * in the same fields and methods.
 */
public class CalendarTabFragment extends BaseFragment implements CalendarTabPairItem, ClickCallback,
        ViewPager.OnPageChangeListener, CalendarAdapter.OnDateSelectListener {
    /**
     * The what of the page rebuild message: any pager scroll state change removes it, and only the
     * idle state posts it again after pageDelay, so a rebuild runs once the pager has been still
     * for that long.
     */
    private static final int MSG_ID_REFRESH = 101010;
    private TextView tvTitleDate;
    private PopupWindow popupMenu;
    private AdSideIconView adSideIconView;
    private AdTitleIconView adTitleIconView;
    private MaskImageView btnTitleDateIcon;
    private ImageView btnBackToday;
    private ImageView btnMenu;

    /**
     * First day of the week as CalendarUtils reports it; read again before each rebuild so a
     * changed setting takes effect, and passed to every adapter and to the week counts.
     */
    private int currentWeek;
    private RecyclerView recyclerView;
    private CalendarTabPresenter presenter;
    private LoadMoreAdapter recyclerAdapter;
    /**
     * Index of the huang li card in the presenter's item list, not counting the pager header; -1
     * until onDataLoaded finds the card, and the methods that use it return early or wait while it
     * is negative.
     */
    private int huangLiCardPosition = -1;
    /**
     * Index of the tools card in the item list without the header, -1 until onDataLoaded finds a
     * CardCommonItem.
     */
    private int toolsCardPosition = -1;
    /**
     * A scrollTo request waiting for its card index; onDataLoaded replays it through scrollToCard
     * after the new items are set.
     */
    private String pendingScrollTo;
    private WeekHeaderView weekHeaderView;
    private FloatWeekView floatWeekView;
    private TextView ivTitleBackView;
    private ScrollLinearLayoutManager layoutManager;
    /**
     * Floating week view height and the two scroll thresholds, all written by computePageHeight;
     * the scroll listener compares -pager top with mStartHideMonthOfYear and mWeekViewScrollHeight
     * to pick how the week views behave.
     */
    private int mWeekViewHeight;
    private int mWeekViewScrollHeight;
    private int mStartHideMonthOfYear;
    /**
     * Today as of the last reset; pager positions are month distances from it, and once the day
     * differs from it, onResume or the time receiver calls reset2Today.
     */
    private Calendar mNowTime;
    private CalendarPager mCalendarPager;
    /**
     * A selection that could not be drawn because the pager header was not laid out; the idle
     * scroll callback applies it to the pages and clears it once the header is bound again.
     */
    private Calendar mOldPage;
    /**
     * Months from the earliest supported month to today's month; added to pager-relative month
     * counts to get innerDate.
     */
    private int todayMonthOffset;
    /**
     * Time of the last ad and tools refresh; 0 at first, so the first tryRefreshAdView call always
     * runs.
     */
    private long lastRefreshTimestamp;

    /**
     * Three list pages and the three adapters bound to them, index for index; the LoopPagerAdapter
     * cycles through these views, so only three months are ever built at once.
     */
    private List<ListView> pageBackingList = new ArrayList<>(3);
    private CalendarAdapter[] pageAdapters = new CalendarAdapter[3];
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    /**
     * CalendarHandler keeps only a weak reference, so queued page rebuilds do not keep the
     * fragment alive.
     */
    private Handler handler = new CalendarHandler(this);
    /**
     * Wait before the rebuild after a swipe settles; init makes it longer when
     * CalendarUtils.isOldVersion says so.
     */
    private long pageDelay;
    /**
     * True once setupListPages has built the pages; refreshMonthPages does nothing before that,
     * and onResume checks it before resetting to today.
     */
    private boolean initialized;

    /**
     * Set by setDateAndScroll for a jump without animation, so the next onPageSelected rebuilds
     * the pages at once through the handler instead of only updating the title.
     */
    private boolean isScrollToToday;
    /**
     * Records where the pager last came to rest: cleared when its top stopped at the header
     * height, set when it stopped scrolled past mWeekViewScrollHeight; snapHeader picks its snap
     * rules by it.
     */
    private boolean secondExpand = false;
    private int headerHeight;
    private LinearLayout llTitleDate;
    private ObjectAnimator objectAnimator;
    /**
     * Height of one week row in pixels, taken from BaseWeekView.defaultWeekHeight in init; all row
     * offset maths multiplies by it.
     */
    private int mMonthHeight;
    private InfoFlowTabBinder infoTabBinder;
    /**
     * The selected day; the cards, the floating week view, the title and the scroll thresholds
     * follow it.
     */
    private Calendar mDate;
    /**
     * Months from the earliest supported month to the month of the current page; getShowDate turns
     * it into a Calendar, and refreshMonthPages fills the pages around it.
     */
    private int innerDate;
    // 悬浮标题是否已滑走
    private boolean hadFloated;

    /**
     * Moves selection and pager back to today once the day has changed. Both clocks are read
     * again, so selection is 0 and resetPageIndex lands on the pager's offset position for today;
     * because currentPageIndex is set before setCurrentItem, onPageSelected returns early and the
     * rebuild comes from showCalendarCard. If the pager header is off screen, the day is kept in
     * mOldPage until it is laid out.
     */
    private void reset2Today() {
        if (!isAdded() || mCalendarPager == null) {
            return;
        }
        currentWeek = CalendarUtils.getFirstDayOfWeek();
        mNowTime = Calendar.getInstance();
        mDate = Calendar.getInstance();
        todayMonthOffset = CalendarUtils.getMonthOffset(mDate);
        int selection = CalendarUtils.getMonthsBetween(mNowTime.getTimeInMillis(), mDate.getTimeInMillis());
        resetPageIndex(selection);
        showCalendarCard();
        mCalendarPager.setCurrentItem(selection);
        if (getFirstView() == null) {
            mOldPage = CalendarUtils.copyCalendar(mDate);
        }
    }

    /**
     * Restarts the huang li card's carousels when that card's view is bound, and lets the side
     * icon hide or schedule itself; houseKeeping undoes the same steps.
     */
    private void refreshAd() {
        View itemView = getRecyclerItemView(huangLiCardPosition);
        if (itemView != null) {
            HuangLiView huangLiView = itemView.findViewById(R.id.huangli_view);
            if (huangLiView != null) {
                huangLiView.startAdCarousel();
            }
            AdImageTextCarouselView carouselView = itemView.findViewById(R.id.huangli_ad_image_text);
            if (carouselView != null) {
                carouselView.start();
            }
        }
        if (adSideIconView != null) {
            adSideIconView.hideOrSchedule();
        }
    }

    /**
     * Stops the huang li card's carousels and the side icon's pending work; runs on pause and
     * destroy, and does nothing for a card that is not laid out.
     */
    private void houseKeeping() {
        View itemView = getRecyclerItemView(huangLiCardPosition);
        if (itemView != null) {
            HuangLiView huangLiView = itemView.findViewById(R.id.huangli_view);
            if (huangLiView != null) {
                huangLiView.stopAdCarousel();
            }
            AdImageTextCarouselView carouselView = itemView.findViewById(R.id.huangli_ad_image_text);
            if (carouselView != null) {
                carouselView.stop();
            }
        }

        if (adSideIconView != null) {
            adSideIconView.cancelPending();
        }
    }

    /**
     * Reloads both ad icons and the tools card at most once a minute: a call 30 seconds after the
     * last refresh returns at once, a call after 61 seconds runs and stamps the new time.
     */
    private void tryRefreshAdView() {
        if (System.currentTimeMillis() - lastRefreshTimestamp < 1 * 60 * 1000) {
            return;
        }
        if (adTitleIconView != null) {
            adTitleIconView.loadAd();
        }
        if (adSideIconView != null) {
            adSideIconView.loadAd();
        }
        refreshToolsCard();
        lastRefreshTimestamp = System.currentTimeMillis();
    }

    /**
     * Gives each adapter the selected date, if one is passed, and redraws it; with null it only
     * redraws.
     */
    private void refreshPages(Calendar date) {
        for (CalendarAdapter adapter : pageAdapters) {
            if (adapter != null) {
                if (date != null) {
                    adapter.selectDate(date);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Full rebuild of the calendar header: reads the week start again, fills the three pages for
     * the current indices, redraws them and sizes the pager to the selected month's row count.
     * Resume, data load, events and the settle message all end here.
     */
    private void showCalendarCard() {
        currentWeek = CalendarUtils.getFirstDayOfWeek();
        if (weekHeaderView != null) {
            weekHeaderView.updateWeekStart();
        }
        refreshMonthPages();
        refreshPages(null);
        updatePagerHeight();
    }

    /**
     * The adapter at currentAdapterIndex gets the shown month, the next slot the month after and
     * the third slot the month before, matching how the looping pager places the neighbours of the
     * current page.
     */
    private void refreshMonthPages() {
        if (!initialized) {
            return;
        }
        Calendar showDate = getShowDate();
        int month = showDate.get(Calendar.MONTH);
        // At either end of the supported range, fixed months are set instead of offsets so the
        // neighbour pages wrap across the range.
        if (CalendarUtils.isMaxMonth(showDate)) {
            // the neighbouring pages wrap around between the last and the first month
            Calendar calendar = Calendar.getInstance();
            calendar.set(2099, 11, 1);
            pageAdapters[currentAdapterIndex % pageAdapters.length].updateDisplay(calendar, currentWeek, month, mDate);
            calendar.set(1901, 1, 1);
            pageAdapters[(currentAdapterIndex + 1) % pageAdapters.length].updateDisplay(calendar, currentWeek, month, mDate);
            calendar.set(2099, 10, 1);
            pageAdapters[(currentAdapterIndex + 2) % pageAdapters.length].updateDisplay(calendar, currentWeek, month, mDate);
        } else if (CalendarUtils.isMinMonth(showDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(1901, 1, 1);
            pageAdapters[currentAdapterIndex % pageAdapters.length].updateDisplay(calendar, currentWeek, month, mDate);
            calendar.set(1901, 2, 1);
            pageAdapters[(currentAdapterIndex + 1) % pageAdapters.length].updateDisplay(calendar, currentWeek, month, mDate);
            calendar.set(2099, 11, 1);
            pageAdapters[(currentAdapterIndex + 2) % pageAdapters.length].updateDisplay(calendar, currentWeek, month, mDate);
        } else {
            // Example: currentAdapterIndex 1 and innerDate 10 give adapter 1 offset 10, adapter 2
            // offset 11 and adapter 0 offset 9, since the last step is overridden to innerDate -
            // 1.
            for (int i = 0; i < pageAdapters.length; i++) {
                int index = (currentAdapterIndex + i) % pageAdapters.length;
                int monthOffset = i + innerDate;
                if (i == pageAdapters.length - 1) {
                    // the last page holds the previous month
                    monthOffset = innerDate - 1;
                }
                CalendarAdapter adapter = pageAdapters[index];
                if (adapter != null) {
                    adapter.updateDisplay(CalendarUtils.getMonthAfterMin(monthOffset), currentWeek, month, mDate);
                }
            }
        }
        // The floating week view is told the new selection too, so it matches the rebuilt pages.
        if (floatWeekView != null) {
            floatWeekView.updateDate(mDate, true);
        }
    }

    /**
     * Sizes the pager to weekCount rows of BaseWeekView.defaultWeekHeight, for example six rows
     * for a month that spans six weeks. When a height is already known and differs, it is animated
     * over 100 ms; otherwise it is set at once, which covers the first layout when both heights
     * are still 0.
     */
    private void updatePagerHeight() {
        if (mCalendarPager == null || mDate == null) {
            return;
        }
        int weekCount = CalendarUtils.getWeekCount(mDate.getTimeInMillis(), CalendarUtils.getFirstDayOfWeek());
        int realHeight = mCalendarPager.getRealHeight();
        if (realHeight <= 0) {
            realHeight = mCalendarPager.getHeight();
        }
        // Target height in pixels: row height times the number of week rows of mDate's month.
        int targetHeight = BaseWeekView.defaultWeekHeight * weekCount;
        if (realHeight > 0 && realHeight != targetHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(realHeight, targetHeight).setDuration(100L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCalendarPager.setRealHeight((Integer) animation.getAnimatedValue());
                    mCalendarPager.requestLayout();
                }
            });
            animator.start();
            mCalendarPager.requestLayout();
        } else {
            mCalendarPager.setRealHeight(targetHeight);
            mCalendarPager.requestLayout();
        }
    }

    /**
     * Makes the pager the adapter's header, so every card index from the presenter is shifted by
     * getHeaderCount in lookups and scrolls. Binders are registered per item class, and a
     * placeholder list of divider, huang li and empty info-flow items shows until onDataLoaded
     * replaces it.
     */
    private void setupRecyclerView() {
        layoutManager = new ScrollLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerAdapter = new LoadMoreAdapter();
        mCalendarPager = new CalendarPager(getContext());
        mCalendarPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        recyclerAdapter.addHeader(new FooterViewProvider() {
            @Override
            protected View createView(LayoutInflater inflater, ViewGroup container) {
                return mCalendarPager;
            }
        });

        recyclerAdapter.register(CalendarItemConstants.class, new CalendarTabDividerBinder());
        recyclerAdapter.register(HuangLiItem.class, new HuangLiCardBinder());
        BaseBinder cardToolBinder = new CardToolBinder();
        cardToolBinder.setType(1);
        cardToolBinder.setSource("source_calendartab_cardtool");
        recyclerAdapter.register(CardCommonItem.class, cardToolBinder);
        recyclerAdapter.register(EmptyInfoFlowItem.class, new CardBinder());
        infoTabBinder = new InfoFlowTabBinder();
        // The info-flow binder gets the activity before it is registered, and is kept in a field
        // because onDataLoaded, refreshFestivalCard and scrollToTop2 call it later.
        infoTabBinder.attachActivity(getActivity());
        recyclerAdapter.register(CountMapItem.class, infoTabBinder);
        List<Object> list = new ArrayList<>();
        list.add(new CalendarItemConstants());
        list.add(new HuangLiItem(mDate, null));
        list.add(new EmptyInfoFlowItem());
        recyclerAdapter.setItems(list);

        recyclerView.setAdapter(recyclerAdapter);
    }


    /**
     * Scroll distance at which the floating week view starts sliding up with the header: (rows -
     * 1) row heights minus the header, e.g. 5 rows of 100 px and a 40 px header give 4 * 100 - 40
     * = 360.
     */
    private int getWeekViewScrollHeight() {

        return (CalendarUtils.getWeekCount(mDate.getTimeInMillis(), currentWeek) - 1) * mMonthHeight - headerHeight;
    }

    /**
     * Scroll distance below which the floating week view stays hidden. It is based on the week row
     * of mDate within its month, in row heights, minus the header height.
     */
    private int getHideScrollHeight() {

        return (CalendarUtils.getWeekOfMonth(activity, mDate) - 1) * mMonthHeight - headerHeight;
    }

    /**
     * Recomputes the floating week height and both thresholds; must run after mDate changes, since
     * both thresholds depend on its month and its week row. Returns until the fragment is added
     * and the views are bound.
     */
    private void computePageHeight() {

        if (!isAdded()) {
            return;
        }

        if (floatWeekView == null || mDate == null) {
            return;
        }
        mWeekViewHeight = floatWeekView.getWeekViewHeight();
        mWeekViewScrollHeight = getWeekViewScrollHeight();
        mStartHideMonthOfYear = getHideScrollHeight();

    }

    /**
     * Runs in onCreate before any view exists, so the clock fields, today's month offset, row and
     * header heights are ready for setupListPages and bindViews.
     */
    private void init() {


        if (CalendarUtils.isOldVersion(activity)) {
            pageDelay = 140L;
        } else {
            pageDelay = 40L;
        }

        currentWeek = CalendarUtils.getFirstDayOfWeek();
        mNowTime = Calendar.getInstance();
        mDate = Calendar.getInstance();
        todayMonthOffset = CalendarUtils.getMonthOffset(mDate);

        // A reusable alpha pulse of 1 s; updateDateInfo sets the title icon as its target before
        // each start.
        objectAnimator = new ObjectAnimator();
        objectAnimator.setDuration(1000L);
        objectAnimator.setPropertyName("alpha");
        objectAnimator.setFloatValues(0.45f, 1.0f, 0.6f, 1.0f);

        mMonthHeight = BaseWeekView.defaultWeekHeight;
        headerHeight = BaseApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.week_header_height);

    }

    /**
     * Builds the pages once, from onActivityCreated, after onViewReady has created the pager. Each
     * page is a CalendarListView without scroll bar, divider or selector, sized to its content,
     * with its own adapter that reports taps back here.
     */
    private void setupListPages() {
        if (initialized || (activity == null && mCalendarPager == null)) {
            return;
        }
        initialized = true;

        ListView mListView;
        for (int i = 0; i < 3; i++) {
            mListView = new CalendarListView(activity);
            mListView.setVerticalScrollBarEnabled(false);
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
            mListView.setSelector(android.R.color.transparent);
            mListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            pageBackingList.add(mListView);
            CalendarAdapter mCalendarAdapter = new CalendarAdapter(activity, mNowTime, null);
            mCalendarAdapter.setSelectListener(this);
            pageAdapters[i] = mCalendarAdapter;
            mListView.setAdapter(mCalendarAdapter);
        }


        // Months from today to mDate; 0 on this first call, since init set both to now.
        int selection = CalendarUtils.getMonthsBetween(mNowTime.getTimeInMillis(), mDate.getTimeInMillis());

        // The looping adapter lets the pager scroll on in either direction over the three views;
        // resetPageIndex must run before refreshMonthPages because the fill reads
        // currentAdapterIndex and innerDate.
        LoopPagerAdapter mAdapter = new LoopPagerAdapter(new ListPagerAdapter<>(pageBackingList));
        mCalendarPager.setAdapterAt(mAdapter, selection);
        mCalendarPager.addOnPageChangeListener(this);
        resetPageIndex(selection);
        refreshMonthPages();
        mCalendarPager.setCurrentItem(selection);


    }

    /**
     * Switches tip icons on in every page and redraws the pages and the floating week view.
     */
    private void refreshTipIcons() {
        for (CalendarAdapter adapter : pageAdapters) {
            if (adapter != null) {
                adapter.setShowTipIcons(true);
                adapter.notifyDataSetChanged();
            }
        }
        if (floatWeekView != null) {
            floatWeekView.updateDate(mDate, true);
        }
    }

    /**
     * Pages are built here rather than in onViewReady; the pager field they need is created there,
     * in setupRecyclerView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListPages();
        refreshTipIcons();
    }

    /**
     * Every target is wrapped in ClickListenerWrapper with this as callback, so title bar and
     * popup menu clicks all land here, switched by view id. Settings and About open only while the
     * activity is alive, and close the menu either way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_date:

                showDatePickDialog();

                Logger.log("tab_calendar_title_date_click");
                break;
            case R.id.iv_title_back_today:

                // Today is selected without animation, so isScrollToToday makes onPageSelected
                // rebuild at once; the list then goes back to the pager header.
                setDateAndScroll(Calendar.getInstance(), false);

                scrollToTop();
                Logger.log("tab_calendar_title_back_today_click");
                break;
            case R.id.iv_menu:
                showPopupMenu();
                Logger.log("tab_calendar_title_menu_click");
                break;
            case R.id.ll_menu_setting:
                if (ActivityUtils.isAlive(activity)) {
                    CalendarUtils.startActivity(activity, SettingsActivity.class);
                }
                dismissMenu();
                Logger.log("tab_calendar_title_menu_setting_click");
                break;
            case R.id.ll_menu_about:
                if (ActivityUtils.isAlive(activity)) {
                    CalendarUtils.startActivity(activity, AboutUsActivity.class);
                }
                dismissMenu();
                Logger.log("tab_calendar_title_menu_about_click");
                break;
            default:
                break;
        }
    }


    /**
     * The time receiver and the EventBus registration made here are both undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        registerTimeBroadcast();
        EventBus.getDefault().register(this);
    }

    /**
     * On an EmptyHolder event delivered on the main thread, rebuilds the calendar header if the
     * fragment is still added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDBInitComplete(EmptyHolder holder) {
        if (!isAdded()) {
            return;
        }
        showCalendarCard();
    }

    /**
     * unregisterTimeBroadcast also nulls the receiver, so a second unregister does nothing; the
     * presenter is destroyed and dropped last.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        houseKeeping();

        unregisterTimeBroadcast();
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Becoming visible again refreshes ads, within the one-minute limit of tryRefreshAdView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryRefreshAdView();
        }
    }

    /**
     * Any state change cancels a pending rebuild; state 0 (idle) posts a new one after pageDelay,
     * so fast repeated swipes cause a single rebuild.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        handler.removeMessages(MSG_ID_REFRESH);
        if (i == 0) {
            handler.sendEmptyMessageDelayed(MSG_ID_REFRESH, pageDelay);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * A position that is already current is skipped, which is the case after resetPageIndex preset
     * it. After a jump from setDateAndScroll the pages are rebuilt at once; after a swipe only the
     * title shows the new month, and the rebuild waits for the settle message.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == this.currentPageIndex)
            return;

        updatePageIndex(i);
        if (isScrollToToday) {
            isScrollToToday = false;
            handler.sendEmptyMessage(MSG_ID_REFRESH);
        } else {
            updateDateInfo(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        houseKeeping();
    }

    /**
     * Value 1 recomputes the thresholds and rebuilds the header; value 2 refreshes the huang li
     * card and the resident notification; any other value or a null holder does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCalendarCard(IntHolder holder) {
        if (!isAdded() || holder == null) {
            return;
        }
        switch (holder.getValue()) {
            case 1:
                computePageHeight();
                showCalendarCard();
                break;
            case 2:
                huangLiRefresh();
                NotificationSender.showResident(activity, true);
                break;
        }
    }

    /**
     * If the day rolled over while paused, the tab first moves to today; the rebuild and the ad
     * refresh run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (initialized && !CalendarUtils.isSameDay(mNowTime, Calendar.getInstance())) {
            reset2Today();
        }
        showCalendarCard();
        tryRefreshAdView();
        refreshAd();
    }

    /**
     * With true the list is held at the info-flow tabs: the title shows today and opens no picker,
     * the back view shows and list scrolling is locked. With false the selected date and scrolling
     * come back; if mDate is today, the back-to-today button and title ad keep their current
     * visibility.
     */
    private void updateTitle(boolean isHideFloatingLayer) {
        if (!isAdded()) {
            return;
        }
        if (llTitleDate != null) {
            llTitleDate.setEnabled(!isHideFloatingLayer);
            Calendar calendar = isHideFloatingLayer ? mNowTime : mDate;
            tvTitleDate.setText(dateFormat.format(calendar.getTime()));
            btnTitleDateIcon.setVisibility(isHideFloatingLayer ? View.INVISIBLE : View.VISIBLE);
            ivTitleBackView.setVisibility(isHideFloatingLayer ? View.VISIBLE : View.GONE);
            if (isHideFloatingLayer) {
                btnBackToday.setVisibility(View.GONE);
                adTitleIconView.setViewVisibility(View.VISIBLE);
            } else if (!CalendarUtils.isSameDay(mDate, mNowTime)) {
                btnBackToday.setVisibility(View.VISIBLE);
                adTitleIconView.setViewVisibility(View.GONE);
            }

            layoutManager.setScrollEnabled(!isHideFloatingLayer);
        }
    }

    /**
     * Card index to on-screen view, adding the header count; null when the index is -1, setup has
     * not run or the card is not laid out.
     */
    private View getRecyclerItemView(int position) {
        if (layoutManager == null || position < 0 || recyclerAdapter == null) {
            return null;
        }

        return layoutManager.findViewByPosition(position + recyclerAdapter.getHeaderCount());
    }

    /**
     * Runs on every list scroll and on tab reselection, but goes on only when the binder's
     * tryExposeIfVisible returns true. It then moves the info-flow card to the top, switches the
     * title to its held state and makes the back view return to the pager.
     */
    private void refreshFestivalCard(boolean isTabReselected) {
        if (!isAdded() || infoTabBinder == null || !infoTabBinder.tryExposeIfVisible(isTabReselected)) {
            return;
        }
        if (recyclerAdapter != null) {
            hadFloated = true;
            scrollToPosition(topCardPosition + recyclerAdapter.getHeaderCount());
            updateTitle(true);
            ivTitleBackView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
                @Override
                public void onClick(View v) {
                    scrollToTop2();
                }
            }));
        }
    }

    /**
     * Index of the info-flow CountMapItem card in the item list, -1 until onDataLoaded finds it.
     */
    private int topCardPosition = -1;

    /**
     * Adapter position 0 is the pager header and is reached by a smooth scroll; any other position
     * is reached at once with a -headerHeight offset, after the week header and floating week view
     * are moved out of sight, since the pager will be off screen.
     */
    private void scrollToPosition(int position) {
        if (position < 0 || layoutManager == null || recyclerView == null) {
            return;
        }

        if (position != 0) {
            if (weekHeaderView != null) {
                weekHeaderView.setTranslationY(-headerHeight);
            }
            if (floatWeekView != null) {
                floatWeekView.setVisibility(View.GONE);
            }
            layoutManager.scrollToPositionWithOffset(position, -headerHeight);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * @param position the adapter position
     */
    private void updatePageIndex(int position) {
        if (mCalendarPager == null)
            return;

        // innerDate is the position's distance from the pager's offset amount plus today's month
        // offset, wrapped into 0 to span - 1. With offset amount 100, today offset 5 and span 12:
        // position 98 gives 3, position 90 gives -5, wrapped to 7.
        currentPageIndex = position;
        currentAdapterIndex = mCalendarPager.toRealPosition(position);
        innerDate = (position - mCalendarPager.getOffsetAmount() + todayMonthOffset) % CalendarUtils.getMonthSpan();
        if (innerDate < 0) {
            innerDate += CalendarUtils.getMonthSpan();
        }
    }

    /**
     * Sets the indices for a month distance from today, so that the setCurrentItem that follows
     * finds its position already current in onPageSelected.
     */
    private void resetPageIndex(int monthsFromToday) {
        if (mCalendarPager == null) {
            return;
        }
        currentPageIndex = mCalendarPager.getOffsetAmount() + monthsFromToday;
        currentAdapterIndex = mCalendarPager.toRealPosition(currentPageIndex);
        innerDate = monthsFromToday + todayMonthOffset;
    }

    private void scrollToTop() {
        if (!isAdded()) {
            return;
        }
        scrollToPosition(0);
    }

    /**
     * Leaves the held info-flow state: jumps to the pager header without animation, clears
     * hadFloated and restores the title and list scrolling.
     */
    private void scrollToTop2() {
        if (!isAdded()) {
            return;
        }
        if (recyclerView == null) {
            return;
        }

        hadFloated = false;
        recyclerView.scrollToPosition(0);
        updateTitle(false);
        infoTabBinder.resetReported();
    }

    /**
     * With fromScroll the title shows the pager's shown month and the date icon pulses; without it
     * the title shows mDate, and the back-to-today button or the title ad is shown depending on
     * whether mDate is today.
     */
    private void updateDateInfo(boolean fromScroll) {
        Calendar date = mDate;
        if (fromScroll) {
            date = getShowDate();
        }
        String time = dateFormat.format(date.getTime());
        if (tvTitleDate != null)
            tvTitleDate.setText(time);

        if (fromScroll) {
            objectAnimator.setTarget(btnTitleDateIcon);
            objectAnimator.start();
        } else if (CalendarUtils.isSameDay(date, Calendar.getInstance())) {
            btnBackToday.setVisibility(View.GONE);
            adTitleIconView.setViewVisibility(View.VISIBLE);
        } else {
            btnBackToday.setVisibility(View.VISIBLE);
            adTitleIconView.setViewVisibility(View.GONE);
        }
    }

    /**
     * currentPageIndex is the looping pager's raw position; currentAdapterIndex is that position
     * reduced by toRealPosition to a slot in pageAdapters.
     */
    private int currentPageIndex;
    private int currentAdapterIndex;

    /**
     * The month the current page shows, rebuilt from innerDate; month comparisons against it
     * decide whether a date belongs to the page in view.
     */
    private Calendar getShowDate() {
        return CalendarUtils.getMonthAfterMin(((innerDate)));
    }

    /**
     * Dismisses and drops the popup; dismissing triggers its dismiss listener, which removes the
     * host's dark mask.
     */
    private void dismissMenu() {
        if (!isAdded()) {
            return;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * Registered on the application context; errors are swallowed, so when registering fails a new
     * day is noticed only in onResume. TIME_TICK arrives each minute, so a rollover at midnight is
     * caught within a minute.
     */
    protected void registerTimeBroadcast() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction("android.intent.action.TIME_TICK");
            BaseApplication.getAppContext().registerReceiver(timeReceiver, intentFilter);
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Each of the three actions compares today with mNowTime and resets to today only when the day
     * has changed; other actions and null or empty actions are ignored.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_DATE_CHANGED:
                case "android.intent.action.TIME_TICK":
                    if (!CalendarUtils.isSameDay(Calendar.getInstance(), mNowTime)) {
                        reset2Today();
                    }
                    break;
            }

        }
    };

    /**
     * Nulls the receiver after unregistering so a repeat call does nothing; errors, such as a
     * receiver that was never registered, are swallowed.
     */
    protected void unregisterTimeBroadcast() {
        try {
            if (timeReceiver != null) {
                BaseApplication.getAppContext().unregisterReceiver(timeReceiver);
                timeReceiver = null;
            }
        } catch (Throwable e) {
            // ignored
        }
    }


    /**
     * Finds the title bar views and wires their clicks, places the floating week view, builds the
     * recycler and attaches the scroll and touch listeners. Runs from onViewReady before
     * computePageHeight, which reads the floating week view found here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View rootView) {
        if (rootView == null || activity == null) {
            return;
        }
        activity.setClipPaddingView(rootView.findViewById(R.id.layout_title_bar));
        llTitleDate = rootView.findViewById(R.id.ll_title_date);
        llTitleDate.setOnClickListener(new ClickListenerWrapper(this));

        tvTitleDate = rootView.findViewById(R.id.tv_title_date);
        // If the font asset cannot be loaded, the title keeps its default typeface.
        try {
            tvTitleDate.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/avenir.otf"));
        } catch (Exception e) {
            // ignored
        }
        btnTitleDateIcon = rootView.findViewById(R.id.iv_title_date);
        btnTitleDateIcon.setColorMaskEnable(true);
        btnTitleDateIcon.setColorStateList(DisplayUtils.createColorStateList(0, Color.parseColor
                ("#73E04f4c")));
        btnBackToday = rootView.findViewById(R.id.iv_title_back_today);
        btnBackToday.setOnClickListener(new ClickListenerWrapper(this));

        btnMenu = rootView.findViewById(R.id.iv_menu);
        btnMenu.setOnClickListener(new ClickListenerWrapper(this));
        ivTitleBackView = rootView.findViewById(R.id.iv_title_back);

        adTitleIconView = rootView.findViewById(R.id.ad_title_icon_view);
        adSideIconView = rootView.findViewById(R.id.ad_side_icon_view);

        weekHeaderView = rootView.findViewById(R.id.week_header_view);
        floatWeekView = rootView.findViewById(R.id.float_week_view);
        // Starts one row above its place, out of sight, until the scroll listener positions it.
        floatWeekView.setTranslationY(-mMonthHeight);
        floatWeekView.setClickable(true);
        // Taps in the floating week view go through onDateSelected like taps in the month pages.
        floatWeekView.setOnSelectedDayListener(this);
        floatWeekView.setOnHorizontalSlideListener(new FloatWeekView.OnHorizontalSlideListener() {

            @Override
            public void onSlideEnd() {
                ToastUtils.INSTANCE.showResource(R.string.calendar_style_week_slide_tip);
            }
        });
        recyclerView = rootView.findViewById(R.id.rv_card_list);
        setupRecyclerView();
        // scrollHeight is -pager top. Up to mStartHideMonthOfYear the floating week is hidden;
        // below mWeekViewScrollHeight it is pinned with a line; beyond that, both week views slide
        // up by the excess. With thresholds 160 and 360: scroll 100 hides it, 200 pins it, 400
        // moves both by -40.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                refreshFestivalCard(false);

                if (weekHeaderView == null || floatWeekView == null) {
                    return;
                }

                View firstView = getFirstView();

                // When the pager header is not laid out, both week views are pushed fully above
                // the list.
                if (mCalendarPager == null || firstView == null) {


                    weekHeaderView.setTranslationY(-headerHeight);
                    floatWeekView.setTranslationY(-(headerHeight + mWeekViewHeight));
                    return;
                }

                scrollHeight = -mCalendarPager.getTop();

                if (scrollHeight <= mStartHideMonthOfYear) {

                    if (floatWeekView.getVisibility() != View.GONE) {
                        floatWeekView.setVisibility(View.GONE);
                    }
                    weekHeaderView.setTranslationY(0f);
                } else if (scrollHeight < mWeekViewScrollHeight) {

                    if (floatWeekView.getVisibility() != View.VISIBLE) {
                        floatWeekView.setVisibility(View.VISIBLE);
                    }
                    floatWeekView.setDrawLine(true);
                    floatWeekView.setTranslationY(0f);
                    weekHeaderView.setTranslationY(0f);
                } else {
                    if (floatWeekView.getVisibility() != View.VISIBLE) {
                        floatWeekView.setVisibility(View.VISIBLE);
                    }
                    floatWeekView.setDrawLine(false);
                    float tran = mWeekViewScrollHeight - scrollHeight;
                    floatWeekView.setTranslationY(tran);
                    weekHeaderView.setTranslationY(tran);
                }
            }

            // At idle the side icon is scheduled, secondExpand records where the pager stopped (a
            // top between the two cases leaves it as it was), and a selection deferred in mOldPage
            // is applied now that the pager is bound. Any other state slides the side icon aside.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adSideIconView != null) {
                        adSideIconView.scheduleShow();
                    }
                    if (mCalendarPager != null) {
                        int theTop = mCalendarPager.getTop();
                        if (theTop == headerHeight) {
                            secondExpand = false;
                        } else if (-theTop >= mWeekViewScrollHeight) {
                            secondExpand = true;
                        }
                    }
                    if (mOldPage != null && getFirstView() != null) {
                        refreshPages(mOldPage);
                        mOldPage = null;
                    }
                } else {
                    if (adSideIconView != null) {
                        adSideIconView.slideAside();
                    }
                }


            }
        });

        // On finger lift or cancel, snapHeader runs 50 ms later, reading scrollHeight as the last
        // onScrolled left it; returning false leaves the touch to the RecyclerView.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            snapHeader();
                        }
                    }, 50L);
                }
                return false;
            }
        });
    }

    /**
     * Written by onScrolled and read by snapHeader.
     */
    private int scrollHeight;//0 represents the scroll position of the first week view

    /**
     * Snaps the list to one of two rests: expanded, scrolling by -scrollHeight - headerHeight so
     * the pager top sits at the header height, or collapsed, with the month's last row under the
     * header. Rows of 100 px, a 40 px header and 5 rows give a last row top of 400; without
     * secondExpand, scrollHeight 30 gives headerBar 70 <= 100, so it scrolls by -70. With
     * secondExpand, scrollHeight 300 gives 400 - 340 = 60 >= 40, so it expands as well.
     */
    private void snapHeader() {
        if (!isAdded()) {
            return;
        }

        if (getFirstView() == null || mCalendarPager == null) {
            if (weekHeaderView != null) {
                weekHeaderView.setTranslationY(-headerHeight);
            }
            if (floatWeekView != null) {
                floatWeekView.setTranslationY(-(headerHeight + mWeekViewHeight));
            }
            return;
        }

        if (recyclerView == null) {
            return;
        }

        int currentWeekViewTop = (CalendarUtils.getWeekCount(mDate.getTimeInMillis(), currentWeek) - 1) * mMonthHeight;

        int headerBar = scrollHeight + headerHeight;

        if (secondExpand) {
            if (currentWeekViewTop - headerBar >= headerHeight) {
                recyclerView.smoothScrollBy(0, -scrollHeight - headerHeight);
            } else if (headerBar < currentWeekViewTop) {
                recyclerView.smoothScrollBy(0, currentWeekViewTop - scrollHeight - headerHeight);
            }
        } else {
            if (headerBar <= mMonthHeight) {
                recyclerView.smoothScrollBy(0, -scrollHeight - headerHeight);
            } else if (headerBar < currentWeekViewTop) {
                recyclerView.smoothScrollBy(0, currentWeekViewTop - scrollHeight - headerHeight);
            }
        }
    }

    /**
     * The pager header at adapter position 0, or null while it is scrolled out of the laid-out
     * range; callers read null as "pager not visible" and defer their updates.
     */
    private View getFirstView() {
        if (layoutManager == null) {
            return null;
        }
        return layoutManager.findViewByPosition(0);
    }

    /**
     * Opens on mDate; confirm selects the picked day without animation and scrolls the list back
     * to the pager. The Calendar keeps the current time of day, only year, month and day are set.
     */
    private void showDatePickDialog() {
        TimePickerDialog mDialog = new TimePickerDialog(activity, TimePickerDialog.PickerMode.YEAR_MONTH_DAY);
        mDialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onConfirm(TimePickerDialog dialog, TimePickerDialog.SelectedTime time) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(time.getYear(), time.getMonth(), time.getDay());
                setDateAndScroll(calendar, false);
                scrollToTop();
            }

            @Override
            public void onCancel(TimePickerDialog dialog) {

            }

            @Override
            public void onDismiss2(TimePickerDialog dialog) {

            }
        });
        mDialog.setDateFromCalendar(mDate);
        mDialog.show();
    }

    /**
     * Any open menu is dismissed first, so at most one popup exists. A transparent background with
     * focusable and outside-touchable lets a tap outside close it, and the dismiss listener then
     * removes the dark mask shown below.
     */
    private void showPopupMenu() {

        if (!isAdded()) {
            return;
        }
        dismissMenu();

        View menuView = getLayoutInflater().inflate(R.layout.view_calendar_title_menu, null, false);

        if (menuView == null) {
            return;
        }

        menuView.findViewById(R.id.ll_menu_setting).setOnClickListener(new ClickListenerWrapper(this));
        menuView.findViewById(R.id.ll_menu_about).setOnClickListener(new ClickListenerWrapper(this));
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setAnimationStyle(R.style.PopupMenuAnimation);
        popupMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activity instanceof HomeActivity && ActivityUtils.isAlive(activity)) {
                    ((HomeActivity) activity).hideDarkMask();
                }
            }
        });
        // Anchored under the menu button, shifted 80 dp left and 15 dp up.
        popupMenu.showAsDropDown(btnMenu, -DisplayUtils.dpToPx(80.0F), -DisplayUtils.dpToPx(15.0F));
        if (activity instanceof HomeActivity && ActivityUtils.isAlive(activity)) {
            ((HomeActivity) activity).showDarkMask();
        }

    }

    @Override
    protected View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater == null ? null : inflater.inflate(R.layout.fragment_calentar_tab, container, false);
    }

    /**
     * Order matters: views and pager must exist before computePageHeight reads the floating week
     * view, and before the presenter starts.
     */
    @Override
    protected void onViewReady(View rootView) {
        bindViews(rootView);
        computePageHeight();
        presenter = new CalendarTabPresenter(this);
        presenter.start();
    }


    /**
     * Returns to the pager by the route that fits the current state: after refreshFestivalCard
     * held the list, scrollToTop2 also restores the title and scrolling.
     */
    @Override
    public void onRefreshPage(boolean b) {

        if (hadFloated) {
            scrollToTop2();
        } else {
            scrollToTop();
        }
    }


    /**
     * A "date" extra, parsed by CalendarUtils.parseDate, selects that day; a "scrollTo" extra then
     * picks a card, so the date moves the pager before the card scroll runs.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String date = intent.getStringExtra("date");
        if (!TextUtils.isEmpty(date)) {
            setDateAndScroll(CalendarUtils.parseDate(date), false);
        }
        String scrollTo = intent.getStringExtra("scrollTo");
        if (!TextUtils.isEmpty(scrollTo)) {
            scrollToCard(scrollTo);
        }
    }

    /**
     * "huangLi" and "tools" map to their stored card index, and the scroll adds the header count.
     */
    private void scrollToCard(String scrollTo) {
        int cardPosition;
        switch (scrollTo) {
            case "huangLi":
                cardPosition = huangLiCardPosition;
                break;
            case "tools":
                cardPosition = toolsCardPosition;
                break;
            default:
                // "top", like any other value, goes to the top
                pendingScrollTo = null;
                scrollToPosition(0);
                return;
        }
        // Before the cards load, the stored position is -1: the request waits for onDataLoaded.
        pendingScrollTo = cardPosition < 0 ? scrollTo : null;
        if (pendingScrollTo == null) {
            scrollToPosition(cardPosition + (recyclerAdapter != null ? recyclerAdapter.getHeaderCount() : 0));
        }
    }

    /**
     * Card indices are taken from the new list before setItems, so a pending scrollTo can use them
     * right after; when a type occurs more than once, each match overwrites its field. Ads are
     * bound from the entity, and the header is rebuilt last.
     */
    @Override
    public void onDataLoaded(Pair<CalendarTabEntity, List<?>> result) {
        if (!isAdded() || result == null) {
            return;
        }

        CalendarTabEntity entity = result.first;
        if (entity == null) {
            return;
        }

        List data = result.second;
        if (recyclerAdapter != null && data != null) {
            for (Object o : data) {
                if (o instanceof HuangLiItem) {
                    huangLiCardPosition = data.indexOf(o);
                } else if (o instanceof CardCommonItem) {
                    toolsCardPosition = data.indexOf(o);
                } else if (o instanceof CountMapItem) {
                    topCardPosition = data.indexOf(o);
                    // Posted so the tab height comes from the list's measured height after layout.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            infoTabBinder.setTabHeight(recyclerView.getMeasuredHeight());
                        }
                    });
                    infoTabBinder.setSelectionListener(new InfoFlowTabBinder.TabSelectionListener() {
                        @Override
                        public void onSelected() {
                            refreshFestivalCard(true);
                        }
                    });
                    infoTabBinder.preloadTabs((CountMapItem) o);
                }
            }

            recyclerAdapter.setItems(data);
            recyclerAdapter.notifyDataSetChanged();
            if (pendingScrollTo != null) {
                scrollToCard(pendingScrollTo);
            }
        }

        if (adTitleIconView != null) {
            adTitleIconView.bindAd(entity.getAdTitleIcon(), "source_calendartab_adtitleicon");
        }
        if (adSideIconView != null) {
            adSideIconView.bindAd(entity.getAdSideIcon(), "source_calendartab_adsideicon");
        }

        showCalendarCard();
    }


    /**
     * A day in the shown month becomes the selection, and thresholds, title, huang li and tools
     * cards and the floating week follow it; the FLOAT state also pushes it into all pages. A day
     * outside the shown month scrolls to the pager and, 150 ms later, pages there with animation.
     */
    @Override
    public void onDateSelected(final Calendar date, CalendarAdapter.DayState dayState) {
        if (date == null) return;
        if (CalendarUtils.isSameMonth(getShowDate(), date)) {
            Calendar before = mDate;
            mDate = CalendarUtils.copyCalendar(date);
            computePageHeight();
            updateDateInfo(false);
            huangLiRefresh();
            refreshToolsCard();
            if (floatWeekView != null)
                floatWeekView.updateDate(mDate, true);
            if (dayState == CalendarAdapter.DayState.FLOAT) {
                refreshPages(date);
            }

            if (dayState == CalendarAdapter.DayState.TAPPED || dayState == CalendarAdapter.DayState.FLOAT) {
                // before holds the previous selection, so this holds only for a second tap on the
                // same day, which may open the festivals page.
                if (CalendarUtils.isSameDay(before, date)) {
                    DayStyle dayStyle = CalendarRepository.getDayStyle(activity, date);
                    if (dayStyle == null) return;
                    // Dot colour is tested first and day type second; a match in either opens the
                    // festivals page for the date and logs the same event.
                    if (dayStyle.getDotColor() == 3
                            || dayStyle.getDotColor() == 2
                            || dayStyle.getDotColor() == 5) {
                        Logger.log("tab_calendar_card_calendar_festival_click");
                        FestivalsInDayActivity.open(activity, date);
                    } else if (dayStyle.getDayType() == 3
                            || dayStyle.getDayType() == 2
                            || dayStyle.getDayType() == 5) {
                        Logger.log("tab_calendar_card_calendar_festival_click");
                        FestivalsInDayActivity.open(activity, date);
                    }
                }
            }
        } else {
            scrollToTop();
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDateAndScroll(date, true);
                    if (floatWeekView != null) {
                        floatWeekView.updateDate(mDate, true);
                    }
                }
            }, 150L);
        }
    }


    /**
     * Static, holding only a weak reference, so queued messages do not keep a destroyed fragment
     * alive; once it is collected, messages are dropped.
     */
    private static class CalendarHandler extends Handler {
        private final WeakReference<CalendarTabFragment> ref;

        CalendarHandler(CalendarTabFragment ref) {
            this.ref = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            CalendarTabFragment mRef = ref.get();
            if (mRef != null) {
                mRef.handleMessage2(msg);
            }
        }
    }

    /**
     * Same month as the page shown: only the pages' selection changes, or it waits in mOldPage if
     * the pager is not laid out. Another month in range: mDate is set, the jump is flagged when
     * not smooth, and the pager moves by months from today. Out of range: a toast shows the
     * limits.
     */
    private void setDateAndScroll(Calendar date, boolean smoothScroll) {
        if (!isAdded()) {
            return;
        }
        if (date == null) {
            return;
        }
        Calendar showDate = getShowDate();
        if (CalendarUtils.isSameMonth(date, showDate)) {
            if (getFirstView() != null) {
                refreshPages(date);
            } else {
                mOldPage = CalendarUtils.copyCalendar(date);
            }
        } else {
            if (CalendarUtils.isInRange(date)) {
                mDate = CalendarUtils.copyCalendar(date);
                isScrollToToday = !smoothScroll;
                if (mNowTime != null && mCalendarPager != null) {
                    mCalendarPager.setCurrentItem(CalendarUtils.getMonthsBetween(mNowTime.getTimeInMillis(), date.getTimeInMillis()), smoothScroll);
                }
                if (getFirstView() == null) {
                    mOldPage = CalendarUtils.copyCalendar(date);
                } else {
                    computePageHeight();
                }
            } else {
                ToastUtils.INSTANCE.showText(BaseApplication.getAppContext().getString(R.string.query_date_out_of_range, 1901, 2099));
            }
        }
    }

    /**
     * Points the huang li item at mDate and notifies with a payload, which RecyclerView hands to
     * the binder's bind call.
     */
    private void huangLiRefresh() {
        if (!isAdded() || recyclerAdapter == null || huangLiCardPosition < 0) {
            return;
        }
        Object obj = CollectionUtils.getItem(recyclerAdapter.getItems(), huangLiCardPosition);
        if (obj instanceof CalendarItem) {
            ((CalendarItem) obj).setDate(mDate);
            recyclerAdapter.notifyItemChanged(huangLiCardPosition + recyclerAdapter.getHeaderCount(), 1);
        }
    }

    /**
     * Points the tools item at mDate and notifies it without a payload, so it is bound in full.
     */
    private void refreshToolsCard() {
        if (!isAdded() || recyclerAdapter == null || toolsCardPosition < 0) {
            return;
        }
        Object obj = CollectionUtils.getItem(recyclerAdapter.getItems(), toolsCardPosition);
        if (obj instanceof CalendarItem) {
            ((CalendarItem) obj).setDate(mDate);
            recyclerAdapter.notifyItemChanged(toolsCardPosition + recyclerAdapter.getHeaderCount());
        }
    }


    /**
     * The only message handled rebuilds the calendar header; other what values are ignored.
     */
    private void handleMessage2(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case MSG_ID_REFRESH:
                showCalendarCard();

                break;
        }
    }

}
