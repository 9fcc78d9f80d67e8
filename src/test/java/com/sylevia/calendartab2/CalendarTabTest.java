/*
 * Exercises the calendar tab of HomeActivity under Robolectric, with seeded databases and a local
 * ContentServer for each test. It covers the title date and week header, the cards under the
 * calendar and the tools card, festival days and their second tap, and the title's date picker. It
 * also checks the 1901–2099 range toast, the week start, and the info feed's load states and row
 * types. Helpers find the tab fragment by its class-name tag, search the view tree for a week row
 * by its start date, and turn the picker's year wheel the way a finger would. Reflection reads
 * private fields of views and fragments to check what they hold.
 */
package com.sylevia.calendartab2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.contentad.ContentType;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.sylevia.calendar.R;
import com.sylevia.calendar.adapter.CalendarAdapter;
import com.sylevia.festival.view.activity.FestivalsInDayActivity;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.holder.IntHolder;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.infoflow.item.ContentItem;
import com.sylevia.infoflow.item.NativeAdItem;
import com.sylevia.infoflow.ui.InfoFlowFragment;
import com.sylevia.prefs.SettingPrefs;
import com.sylevia.server.ContentServer;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.support.Screens;
import com.sylevia.widget.timepicker.TinyNumberPicker;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    private ContentServer server;

    @Before
    public void seedAndServe() throws Exception {
        // Databases are seeded before the server starts and before any screen opens, so the
        // calendar reads the seeded data.
        Fresh.seededDatabases();
        server = new ContentServer(0, new File("stubs/server-data")).start();
        HttpClientProvider.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        HttpClientProvider.setBaseUrl(null);
    }

    /**
     * The fragment manager holds the tab under its class name as the tag.
     */
    private static CalendarTabFragment tab(HomeActivity home) {
        return (CalendarTabFragment) home.getSupportFragmentManager().findFragmentByTag(CalendarTabFragment.class.getName());
    }

    /**
     * Searches depth first and does not descend into a week view. It returns the first week view
     * whose private weekStartDate falls on the given day, with month 0-based as in Calendar, or
     * null.
     */
    private static com.sylevia.home.calendar.view.widget.calendar.BaseWeekView weekFrom(View view, int year, int month, int day) {
        if (view instanceof com.sylevia.home.calendar.view.widget.calendar.BaseWeekView) {
            Calendar start = ReflectionHelpers.getField(view, "weekStartDate");
            if (start != null && start.get(Calendar.YEAR) == year && start.get(Calendar.MONTH) == month
                    && start.get(Calendar.DAY_OF_MONTH) == day) {
                return (com.sylevia.home.calendar.view.widget.calendar.BaseWeekView) view;
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.sylevia.home.calendar.view.widget.calendar.BaseWeekView found = weekFrom(((android.view.ViewGroup) view).getChildAt(i), year, month, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens Home and lets queued work run, so the title, calendar and first cards are in place.
     */
    private static HomeActivity home() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Await.settle();
        return home;
    }

    @Test
    public void showsTheMonthAndSelectsADay() throws Exception {
        HomeActivity home = home();
        Calendar today = Calendar.getInstance();
        // The title reads year.month.day with zero padding. MONTH is 0-based, so 1 October 2024
        // becomes "2024.10.01".
        String title = String.format("%d.%02d.%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertTrue(Screens.texts(home), Screens.texts(home).contains(title));
        // at rest the week header stands right under the title bar
        int[] header = new int[2];
        int[] bar = new int[2];
        home.findViewById(R.id.week_header_view).getLocationInWindow(header);
        home.findViewById(R.id.layout_title_bar).getLocationInWindow(bar);
        // The header's top in window coordinates equals the title bar's bottom.
        assertEquals(bar[1] + home.findViewById(R.id.layout_title_bar).getHeight(), header[1]);
        // the title's back shows only while the feed floats
        assertEquals(View.GONE, home.findViewById(com.sylevia.R$id.iv_title_back).getVisibility());
        // with the server up, the tools card joins the cards under the calendar
        RecyclerView cards = home.findViewById(com.sylevia.R$id.rv_card_list);
        // The list is captured once; the wait below polls it while the server's cards are added.
        List<?> items = ((com.sylevia.widget.recycler.LoadMoreAdapter) cards.getAdapter()).getItems();
        // Waits until a common card titled 万年历工具 has arrived.
        Await.until(() -> {
            for (Object item : items) {
                if (item instanceof com.sylevia.module.common.item.CardCommonItem
                        && "万年历工具".equals(((com.sylevia.module.common.item.CardCommonItem) item).getCard().getCardTitle())) {
                    return true;
                }
            }
            return false;
        });
        // every tool of the card is laid out, not only the first row
        int toolsPosition = -1;
        // Each common card is bound into a fresh holder off-screen and measured at the list's
        // width with unconstrained height. This lets its grid lay out every tool.
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position) instanceof com.sylevia.module.common.item.CardCommonItem) {
                // An adapter position is the item's list position plus the header count; item 2
                // with one header sits at position 3.
                int adapterPosition = position + ((com.sylevia.widget.recycler.LoadMoreAdapter) cards.getAdapter()).getHeaderCount();
                toolsPosition = adapterPosition;
                RecyclerView.ViewHolder holder = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(adapterPosition));
                cards.getAdapter().bindViewHolder(holder, adapterPosition);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, cards.getWidth(), holder.itemView.getMeasuredHeight());
                android.widget.GridView tools = holder.itemView.findViewById(com.sylevia.R$id.gv_card_tool);
                // The adapter has four tools and the grid lays out all four as children.
                assertEquals(4, tools.getAdapter().getCount());
                assertEquals(4, tools.getChildCount());
            }
        }
        // a finger's tap on the tools card's 节气 opens its page, which settles
        ((android.support.v7.widget.LinearLayoutManager) cards.getLayoutManager()).scrollToPositionWithOffset(toolsPosition, 0);
        Await.settle();
        android.widget.GridView tools = home.findViewById(com.sylevia.R$id.gv_card_tool);
        // Child 3 is the fourth tool, 节气, tapped as a touch and not by performClick.
        Screens.tap(tools.getChildAt(3));
        Activity term = Screens.openNext(home);
        assertTrue(Screens.texts(term), Screens.texts(term).contains("节气 | 返回"));
        // the side ad icon loads its image and shows
        Await.until(() -> home.findViewById(com.sylevia.R$id.ad_side_icon_view).getVisibility() == View.VISIBLE);

        Calendar other = (Calendar) today.clone();
        // Day 1 is picked, or day 2 when today is the 1st, so the selection always changes within
        // this month.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        tab(home).onDateSelected(other, CalendarAdapter.DayState.TAPPED);
        Await.settle();
        String picked = String.format("%d.%02d.%02d", other.get(Calendar.YEAR), other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH));
        assertTrue(Screens.texts(home), Screens.texts(home).contains(picked));
    }

    @Test
    public void aSecondTapOnAFestivalOpensTheDaysFestivals() throws Exception {
        HomeActivity home = home();
        Intent intent = new Intent();
        // The date extra uses an unpadded month and day.
        intent.putExtra("date", "2024-10-1");
        tab(home).handleIntent(intent);
        Await.settle();
        // the week of 2024-09-29 (weeks start on Sunday): 班 on the 29th, lunar 廿八 on the 30th, 国庆节 and 休 on 10-1
        com.sylevia.home.calendar.view.widget.calendar.BaseWeekView week = weekFrom(home.getWindow().getDecorView(), 2024, Calendar.SEPTEMBER, 29);
        assertTrue(week != null);
        // The first three icon types are 0, -1 and 1: 班 on the 29th, none on the 30th, 休 on 10-1.
        assertArrayEquals(new int[]{0, -1, 1}, Arrays.copyOf((int[]) ReflectionHelpers.getField(week, "iconTypes"), 3));
        String[] lunar = ReflectionHelpers.getField(week, "lunarTexts");
        String[] festivals = ReflectionHelpers.getField(week, "subTexts");
        assertEquals("廿八", lunar[1]);
        // The festival name may sit in either the lunar text or the sub text, so both are joined
        // before the check.
        assertTrue(lunar[2] + festivals[2], (lunar[2] + festivals[2]).contains("国庆"));
        Calendar national = Calendar.getInstance();
        national.set(2024, Calendar.OCTOBER, 1);
        tab(home).onDateSelected(national, CalendarAdapter.DayState.TAPPED);
        // The first tap selects the festival day; the second tap on the same, already selected day
        // opens that day's festivals.
        tab(home).onDateSelected(national, CalendarAdapter.DayState.TAPPED);
        Intent next = Screens.nextStarted(home);
        assertEquals(FestivalsInDayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the title's date picker, turns its year wheel as a finger does and confirms. */
    private static void pickYear(HomeActivity home, String year) throws Exception {
        // The title's date row opens the picker as a dialog, taken as the latest one shown.
        home.findViewById(R.id.ll_title_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TinyNumberPicker years = picker.findViewById(R.id.popup_content_wheel_year);
        NumberPicker wheel = years.findViewById(R.id.tiny_number_picker_input);
        // setValue finds the year's position by prefix, and that position is kept as the target.
        years.setValue(year);
        int index = wheel.getValue();
        // The wheel is first moved to 0 so the next call changes the value. setValueInternal
        // returns early when the value is already current.
        wheel.setValue(0);
        // Passing true makes the wheel notify its listener as a finger's turn does; a plain
        // NumberPicker.setValue does not notify.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
        // The dialog's buttons read 取消 and 确定.
        assertTrue(Screens.texts(picker.getWindow().getDecorView()).contains("取消 | 确定"));
        Screens.tap(picker.findViewById(R.id.popup_button_confirm));
    }

    @Test
    public void aScrollToThatComesBeforeTheCardsIsAppliedWhenTheyArrive() throws Exception {
        // a cold start that asks for the almanac card, as HomeActivity.startWithParams does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Indicator 0 with scrollTo huangLi asks for a cold start on the calendar tab, scrolled to
        // the almanac card.
        intent.putExtra("indicator", 0);
        intent.putExtra("scrollTo", "huangLi");
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Await.settle();
        RecyclerView cards = controller.get().findViewById(com.sylevia.R$id.rv_card_list);
        // The fragment's private card position plus the header count gives the adapter position
        // that must be the first visible one.
        int huangLi = (int) ReflectionHelpers.getField(tab(controller.get()), "huangLiCardPosition")
                + ((com.sylevia.widget.recycler.LoadMoreAdapter) cards.getAdapter()).getHeaderCount();
        assertTrue(huangLi > 0);
        assertEquals(huangLi, ((android.support.v7.widget.LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());
        // the week header slid out under the title bar: nothing of it shows, and the title's date takes the tap
        assertFalse(controller.get().findViewById(R.id.week_header_view).getGlobalVisibleRect(new android.graphics.Rect()));
        Screens.tap(controller.get().findViewById(R.id.tv_title_date));
        // The tap on the title date reaches it and opens the picker.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
    }

    @Test
    public void backToTodayThePickerTheRangeAndTheWeekStart() throws Exception {
        HomeActivity home = home();
        Intent intent = new Intent();
        intent.putExtra("date", "2024-10-1");
        tab(home).handleIntent(intent);
        Await.settle();
        assertTrue(Screens.texts(home), Screens.texts(home).contains("2024.10.01"));

        // the picker starts at the selected day; turning its year wheel to 2030 and confirming moves there
        pickYear(home, "2030");
        // Turning the year keeps the month and day selected before it.
        assertTrue(Screens.texts(home), Screens.texts(home).contains("2030.10.01"));

        // from 2024-02-29 the year wheel turns to 2025: the day is capped at the 28th
        Intent leap = new Intent();
        leap.putExtra("date", "2024-2-29");
        tab(home).handleIntent(leap);
        Await.settle();
        // past the title's click debounce, which reads the wall clock
        Thread.sleep(900);
        pickYear(home, "2025");
        // 2025 has no 29 February, so the day is capped at the 28th.
        assertTrue(Screens.texts(home), Screens.texts(home).contains("2025.02.28"));

        // Back to today returns the title to the current date.
        home.findViewById(R.id.iv_title_back_today).performClick();
        Await.settle();
        Calendar today = Calendar.getInstance();
        String title = String.format("%d.%02d.%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertTrue(Screens.texts(home), Screens.texts(home).contains(title));

        // a tap on a day past 2099 (a trailing cell of December 2099) keeps the month and says the range
        Calendar beyond = Calendar.getInstance();
        // 1 January 2100 lies just past the supported range.
        beyond.set(2100, Calendar.JANUARY, 1);
        tab(home).onDateSelected(beyond, CalendarAdapter.DayState.TAPPED);
        // Advances the clock 300 ms so the toast has been posted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        // The toast names the range, 1901 to 2099.
        assertEquals("仅支持查询1901年至2099年的日期", toast.getText().toString());

        // Settings saves the week start and posts IntHolder(1): the header redraws from Monday
        SettingPrefs.INSTANCE.setWeekStartDay(Calendar.MONDAY);
        EventBus.getDefault().post(new IntHolder(1));
        Await.settle();
        View header = home.findViewById(R.id.week_header_view);
        // The header's private weekStart now holds Monday.
        assertEquals(Calendar.MONDAY, (int) ReflectionHelpers.getField(header, "weekStart"));
    }

    /**
     * Builds a content item whose images are the first n of three strings. Its title joins type,
     * big-picture flag and image count so each row can be found; ARTICLE, false, 3 gives
     * 新闻ARTICLEfalse3.
     */
    private static ContentData content(ContentType type, boolean bigPic, int images) {
        return new ContentData() {
            public ContentAdType getType() { return ContentAdType.INFORMATION; }
            public ContentType getContentType() { return type; }
            public boolean isBigPic() { return bigPic; }
            public List<String> getImages() { return new ArrayList<>(Arrays.asList("a", "b", "c").subList(0, images)); }
            public String getTitle() { return "新闻" + type + bigPic + images; }
            public String getFrom() { return "来源"; }
            public int getcommentNum() { return 12; }
            // The post time is in seconds, two minutes ago.
            public long getPostTime() { return System.currentTimeMillis() / 1000 - 120; }
            // A runtime of 75 shows as 01:15, one minute fifteen, which the test asserts.
            public int getRuntime() { return 75; }
            public void onClick(View view) { }
            public void onExpouse(View view) { }
        };
    }

    /**
     * Builds an ad whose title carries its pattern type, so 1 gives 广告1.
     */
    private static NativeMediaADData ad(int pattern) {
        return new NativeMediaADData() {
            public ContentAdType getType() { return ContentAdType.AD; }
            public int getAdPatternType() { return pattern; }
            public String getTitle() { return "广告" + pattern; }
            public String getDesc() { return "说明"; }
            public String getImgUrl() { return "x"; }
            public String getIconUrl() { return "x"; }
            public List<String> getImgList() { return Arrays.asList("x", "y", "z"); }
            public void onClicked(View view) { }
            public void onExposured(View view) { }
        };
    }

    @Test
    public void theFeedShowsItsStatesAndRendersEachRowType() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InfoFlowFragment feed = InfoFlowFragment.FACTORY.newInstance(98, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Making the feed visible triggers its lazy load.
        feed.setUserVisibleHint(true);
        Await.settle();
        // the ad service has no content for the channel: loading gives way to the fail view and its retry
        View view = feed.getView();
        assertEquals(View.GONE, view.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_load_fail).getVisibility());
        view.findViewById(R.id.tv_retry).performClick();
        Await.settle();
        // A retry that fails again keeps the fail view showing.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_load_fail).getVisibility());

        List<Object> items = new ArrayList<>();
        items.add(new ContentItem(content(ContentType.ARTICLE, false, 0)));
        items.add(new ContentItem(content(ContentType.ARTICLE, false, 1)));
        items.add(new ContentItem(content(ContentType.ARTICLE, false, 3)));
        items.add(new ContentItem(content(ContentType.ARTICLE, true, 1)));
        items.add(new ContentItem(content(ContentType.VIDEO, false, 1)));
        for (int pattern : new int[]{1, 2, 3, 4}) {
            items.add(new NativeAdItem(ad(pattern)));
        }
        // Rows are set directly, so no network is involved.
        feed.setItems(items);
        RecyclerView list = feed.getView().findViewById(com.sylevia.R$id.rv_info_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        // Each row is created and bound off-screen from its own view type, and the texts are
        // joined with " | " to be searched.
        for (int position = 0; position < items.size(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.append(Screens.texts(holder.itemView)).append(" | ");
        }
        String texts = rows.toString();
        // Each listed title must appear somewhere in the bound rows.
        for (String title : new String[]{"新闻ARTICLEfalse0", "新闻ARTICLEfalse3", "新闻ARTICLEtrue1", "新闻VIDEOfalse1", "广告1", "广告3", "广告4"}) {
            assertTrue(texts, texts.contains(title));
        }
        assertTrue(texts, texts.contains("01:15"));
    }
}
