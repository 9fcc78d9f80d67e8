/*
 * Robolectric tests drive the almanac screens over seeded databases: the 黄历 tab for a fixed day
 * and its detail controls, the twelve-hour list, the interpretation list and its adapter, the
 * lucky-day query with its results, the solar terms with their pinned headers, and the festival
 * screens. The databases are reseeded through Fresh before every test. Screens are reached through
 * their own start methods or through deep links handed to HomeActivity, while follow and opened
 * pick the next started intent out of the queue. Only the detail-controls test starts a
 * ContentServer, and it stops the server in a finally block.
 */
package com.sylevia.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylevia.calendar.R;
import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.festival.view.activity.AllFestivalsActivity;
import com.sylevia.festival.view.activity.FestivalsInDayActivity;
import com.sylevia.festival.view.activity.TwentyFourSolarTermsActivity;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.huangli.view.activity.HuangLiInterpretActivity;
import com.sylevia.huangli.view.activity.HuangLiTimeDetailActivity;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryActivity;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryResultActivity;
import com.sylevia.server.ContentServer;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlmanacScreensTest {

    @Before
    public void seed() throws Exception {
        Fresh.seededDatabases();
    }

    /**
     * Month is 1-based here: day(2024, 2, 10) sets Calendar month 1, which is February, on the
     * 10th. Fields not set, such as the time of day, keep the current values.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar;
    }

    private static Activity follow(String link) throws Exception {
        // Opens Home with the link's intent, then opens the screen Home started for it.
        return Screens.openNext(Screens.open(HomeActivity.class, Screens.deepLink(link)));
    }

    @Test
    public void almanacTabShowsTheChosenDay() throws Exception {
        // The expected texts below come from the seeded data for that date.
        HuangLiFragment.start(RuntimeEnvironment.getApplication(), day(2024, 2, 10));
        Activity home = Screens.openNext(null);
        String texts = Screens.texts(home);
        // The texts are the failure message, so a missing value prints what the tab showed.
        assertTrue(texts, texts.contains("2024.02.10") || texts.contains("2024年"));
        assertTrue(texts, texts.contains("甲辰"));
        assertTrue(texts, texts.contains("冲狗(庚戌)"));
        assertTrue(texts, texts.contains("甲不开仓财物耗散"));
    }

    /** The screen that a tap on the control starts, passing over the upgrade prompt that the server may raise meanwhile. */
    private static Intent opened(Activity home, View control) throws Exception {
        // The empty body is deliberate: each call removes one queued start until none are left, so
        // the intent read after the tap belongs to this tap.
        while (Screens.nextStarted(home) != null) {
            // earlier starts
        }
        Screens.tap(control);
        Intent next;
        // Passes over any UpgradeDialogActivity started meanwhile; null comes back when nothing
        // else was started.
        do {
            next = Screens.nextStarted(home);
        } while (next != null && next.getComponent().getClassName().endsWith("UpgradeDialogActivity"));
        return next;
    }

    @Test
    public void almanacDetailControlsAnswerAFingersTap() throws Exception {
        // Started inside the test and stopped in finally, so a failed assertion still stops it and
        // clears the base URL.
        ContentServer server = new ContentServer(0, new File("stubs/server-data")).start();
        HttpClientProvider.setBaseUrl(server.baseUrl());
        try {
            HuangLiFragment.start(RuntimeEnvironment.getApplication(), day(2024, 2, 10));
            Activity home = Screens.openNext(null);
            // The wait ends once the detail has loaded and shows 展开更多; the extra section must
            // still be GONE then.
            Await.until(() -> Screens.texts(home).contains("展开更多"));
            View more = home.findViewById(R.id.ll_huangli_detail_more);
            assertEquals(View.GONE, more.getVisibility());
            // the hours stand in one row under their title
            View hours = home.findViewById(R.id.ll_shichen_yiji);
            assertTrue(Screens.texts(hours), Screens.texts(hours).startsWith("时辰宜忌 | 甲"));
            // Equal tops for the first and last of the twelve hour views, 0 and 11, put the row on
            // one line.
            assertEquals(home.findViewById(R.id.tv_shichen_yiji0).getTop(), home.findViewById(R.id.tv_shichen_yiji11).getTop());
            assertEquals(HuangLiTimeDetailActivity.class.getName(), opened(home, hours).getComponent().getClassName());
            assertEquals(LuckyDayQueryActivity.class.getName(),
                    opened(home, home.findViewById(R.id.iv_query_lucky_day)).getComponent().getClassName());

            // 展开更多 shows the six sections and 黄历解读; each section opens its interpretation
            Screens.tap(home.findViewById(R.id.fl_huangli_more));
            assertEquals(View.VISIBLE, more.getVisibility());
            assertTrue(Screens.texts(more), Screens.texts(more).contains("冲煞 | 冲狗(庚戌)"));
            // Listed in screen order; the loop expects key_position 1 to 6 for them, while the
            // interpretation entry below opens at 0.
            int[] sections = {R.id.ll_huangdao, R.id.ll_chongsha, R.id.ll_wuxing, R.id.ll_taishen, R.id.ll_pengzu, R.id.ll_xingxiu};
            for (int i = 0; i < sections.length; i++) {
                Intent interpret = opened(home, home.findViewById(sections[i]));
                assertEquals(HuangLiInterpretActivity.class.getName(), interpret.getComponent().getClassName());
                assertEquals(i + 1, interpret.getIntExtra("key_position", -1));
            }
            assertEquals(0, opened(home, home.findViewById(R.id.fl_huangli_interpret)).getIntExtra("key_position", -1));

            // 后一天 and 前一天 step the day
            Screens.tap(home.findViewById(R.id.iv_backward));
            // Each step waits for the day's text to change instead of a fixed delay.
            Await.until(() -> Screens.texts(home).contains("乙巳日"));
            Screens.tap(home.findViewById(R.id.iv_forward));
            Await.until(() -> Screens.texts(home).contains("甲辰日"));
        } finally {
            server.stop();
            HttpClientProvider.setBaseUrl(null);
        }
    }

    @Test
    public void hourDetailListsTwelveHours() throws Exception {
        // The date in the link is not zero-padded: 2024-2-10.
        Activity hours = follow("com.example.calendar://hour_yiji/android?date=2024-2-10");
        ListView list = hours.findViewById(com.sylevia.R$id.lv_hour_yiji);
        // One adapter row per hour: 12 in all.
        assertEquals(12, list.getAdapter().getCount());
        String texts = Screens.texts(hours);
        assertTrue(texts, texts.contains("甲子时") && texts.contains("冲马煞南"));
        // a row's 冲煞, directions, 宜 and 忌 stand in its right part, which the current hour colours
        View row = list.getChildAt(0);
        View right = row.findViewById(R.id.huangli_time_item_right_layout);
        for (int id : new int[]{R.id.huangli_time_item_chongsha_view, R.id.huangli_time_item_god_direction_view,
                R.id.huangli_time_item_yi_view, R.id.huangli_time_item_ji_view}) {
            View view = row.findViewById(id);
            // Climbs parents until it meets the right part or the row itself; meeting the row
            // first means the view sits outside the right part, and the assertion fails.
            while (view != right && view != row) {
                view = (View) view.getParent();
            }
            assertTrue(view == right);
        }
        // the bar with 返回 stands above the hours, and 返回 closes the page
        assertTrue(hours.findViewById(R.id.ll_title_bar).getBottom() <= list.getTop());
        Screens.tap(hours.findViewById(R.id.iv_back));
        assertTrue(hours.isFinishing());
    }

    @Test
    public void interpretationExplainsTheDay() throws Exception {
        // Opened at position 2 for 2024-02-10.
        HuangLiInterpretActivity.startWithPosition(RuntimeEnvironment.getApplication(), day(2024, 2, 10), 2);
        Activity interpret = Screens.openNext(null);
        // The adapter is set once the data has loaded; the settle after it lets the list lay out
        // its rows.
        Await.until(() -> ((ListView) interpret.findViewById(com.sylevia.calendar.R.id.huangli_trans_list_view)).getAdapter() != null);
        Await.settle();
        String texts = Screens.texts(interpret);
        assertTrue(texts, texts.contains("冲狗(庚戌) 煞南") || texts.contains("黄道"));
        // a 宜忌 view handed back for another 宜忌 row shows that row's words
        java.util.List<Object> rows = new java.util.ArrayList<>();
        for (String word : new String[]{"祭祀", "出行"}) {
            com.sylevia.almanac.model.YiJiItem item = new com.sylevia.almanac.model.YiJiItem();
            item.setText(word);
            item.setType("yi");
            rows.add(java.util.Collections.singletonList(item));
        }
        // Two rows, each a one-item list holding a "yi" item, one for 祭祀 and one for 出行.
        com.sylevia.almanac.adapter.HuangliTransAdapter adapter = new com.sylevia.almanac.adapter.HuangliTransAdapter(interpret, rows);
        // getView(0) builds a fresh view; passing it as convertView for row 1 makes the adapter
        // rebind it, and the result must show only 出行.
        View reused = adapter.getView(1, adapter.getView(0, null, null), null);
        assertTrue(Screens.texts(reused), Screens.texts(reused).contains("出行") && !Screens.texts(reused).contains("祭祀"));
    }

    @Test
    public void luckyDayQueryFindsDaysWithinTwentyFourMonths() throws Exception {
        Activity query = follow("com.example.calendar://lucky_query/android");
        assertTrue(Screens.texts(query).contains("嫁娶"));
        assertTrue(Screens.texts(query).contains("宜 | 忌"));
        Screens.tap(query.findViewById(R.id.lucky_day_title_taboo));
        // Tapping the taboo title moves the pager to page 1, the second page.
        assertEquals(1, ((android.support.v4.view.ViewPager) query.findViewById(R.id.all_important_view_pager)).getCurrentItem());
        LuckyDayQueryResultActivity.start(query, "嫁娶", true);
        Activity result = Screens.openNext(query);
        ListView list = result.findViewById(com.sylevia.R$id.lucky_inquiry_listview);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Await.settle();
        assertTrue(Screens.texts(result).contains("嫁娶"));
        // the empty message went with its container; a month's title shows on its first row only
        assertFalse(result.findViewById(R.id.lucky_inquiry_empty_text).isShown());
        // Scrolls to the top; among the rows laid out, exactly one may show its month title, and
        // there must be more than one row for that to mean anything.
        list.setSelection(0);
        Await.settle();
        int titled = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            titled += list.getChildAt(i).findViewById(R.id.lucky_inquiry_title).isShown() ? 1 : 0;
        }
        assertTrue(titled + " of " + list.getChildCount(), titled == 1 && list.getChildCount() > 1);
    }

    @Test
    public void solarTermsOpenTheirDetailWithTheTime() throws Exception {
        TwentyFourSolarTermsActivity.startSolarTerms(RuntimeEnvironment.getApplication());
        Activity terms = Screens.openNext(null);
        ListView list = terms.findViewById(com.sylevia.R$id.twenty_four_st_list_view);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // At least 24 rows: a full year of terms.
        assertTrue(list.getAdapter().getCount() >= 24);
        // a year's header shows on its first row only: two years at most
        int headers = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no convertView; the climb stops at the first parent not
            // VISIBLE, so header reaches row only when the header and every parent up to the row
            // are visible.
            View row = list.getAdapter().getView(i, null, list);
            View header = row.findViewById(R.id.twenty_four_st_item_header_text_view);
            while (header != row && header.getVisibility() == View.VISIBLE) {
                header = (View) header.getParent();
            }
            headers += header == row ? 1 : 0;
        }
        // Between one and two headers, as the list spans at most two years.
        assertTrue(headers + " headers", headers >= 1 && headers <= 2);
        // the click throttle keeps its last tap across tests
        Screens.releaseClickThrottle();
        // Clicks the first row as the list would on a tap, position 0 with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = Screens.openNext(terms);
        Await.settle();
        assertTrue(Screens.texts(detail), Screens.texts(detail).matches(".*\\d+月\\d+日 \\d\\d:\\d\\d.*"));
        // a term's link gives today as the day: the note still shows the term's own date and time
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("M月d日 HH:mm");
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        String moment = format.format(new java.util.Date(com.sylevia.database.lunar.LunarUtil.getSolarTermMillis(
                Calendar.getInstance().get(Calendar.YEAR), 23)));
        Activity solstice = follow("com.example.calendar://fes_detail/android?festivalId=1022");
        Await.settle();
        assertTrue(Screens.texts(solstice), Screens.texts(solstice).contains(moment));
    }

    @Test
    public void pinnedHeadersArePushedUpOnlyByTheLastRowOfASection() {
        // Section sizes {2, 0, 1}: rows 0 and 1 belong to 春, 夏 has none, and row 2 belongs to 秋.
        com.sylevia.festival.adapter.SolarTermAdapter adapter = new com.sylevia.festival.adapter.SolarTermAdapter(
                RuntimeEnvironment.getApplication(), new java.util.ArrayList<>(), new String[]{"春", "夏", "秋"}, new int[]{2, 0, 1});
        // -1 lies before any row, and the state is 0.
        assertEquals(0, adapter.getPinnedHeaderState(-1));
        assertEquals(1, adapter.getPinnedHeaderState(0));
        // row 1 ends 春 (the empty 夏 starts where 秋 does): the next header pushes this one up
        assertEquals(2, adapter.getPinnedHeaderState(1));
        // Row 2 is the last row of all, with no header after it to push, so the state is 1.
        assertEquals(1, adapter.getPinnedHeaderState(2));
    }

    @Test
    public void festivalScreensShowTheirCards() throws Exception {
        Activity detail = follow("com.example.calendar://fes_detail/android?festivalId=31");
        assertTrue(Screens.texts(detail).contains("农历新年"));
        // the pinned header covers no more than the first card's name: its 查看全年节日 shows; later cards carry no header
        com.sylevia.widget.pinnedheader.PinnedHeaderListView cards = detail.findViewById(R.id.one_festival_detail_list_view);
        View extra = cards.getChildAt(0).findViewById(R.id.festival_card_header_extra);
        assertEquals("查看全年节日", ((android.widget.TextView) extra).getText().toString());
        // The pinned header's bottom at or above extra's top within the first card shows it leaves
        // 查看全年节日 uncovered.
        assertTrue(cards.getPinnedHeaderView().getBottom() <= cards.getChildAt(0).getTop() + extra.getTop());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.festival_card_header_parent).getVisibility());
        // The header parent must be the direct parent of the name, so hiding the parent hides the
        // name with it.
        assertTrue(cards.getChildAt(1).findViewById(R.id.festival_card_header_parent) == cards.getChildAt(1).findViewById(R.id.festival_card_header_name).getParent());

        // every seeded festival has a section: 24 of the year, 4 Buddhist
        AllFestivalsActivity.openAll(RuntimeEnvironment.getApplication());
        Activity all = Screens.openNext(null);
        Await.until(() -> Screens.texts(all).contains("元旦"));
        // One side bar entry per section: 24 for the year's festivals.
        assertEquals(24, ((android.view.ViewGroup) all.findViewById(com.sylevia.calendar.R.id.all_festivals_side_bar)).getChildCount());
        // the cards take the width beside the side bar
        View list = all.findViewById(R.id.all_festivals_list_view);
        View side = all.findViewById(R.id.all_festivals_side_bar);
        // The list's right edge meets the side bar's left, and both start at the same top.
        assertEquals(list.getRight(), side.getLeft());
        assertEquals(list.getTop(), side.getTop());
        // More than three times the side bar's width, with rows laid out, shows the cards fill the
        // space beside it.
        assertTrue(((ListView) list).getChildCount() > 0 && list.getWidth() > side.getWidth() * 3);
        Screens.tap(all.findViewById(R.id.title_back));
        assertTrue(all.isFinishing());
        AllFestivalsActivity.openBuddhist(RuntimeEnvironment.getApplication());
        Activity buddhist = Screens.openNext(null);
        Await.until(() -> Screens.texts(buddhist).contains("观世音菩萨圣诞"));
        assertEquals(4, ((android.view.ViewGroup) buddhist.findViewById(com.sylevia.calendar.R.id.all_festivals_side_bar)).getChildCount());

        FestivalsInDayActivity.open(RuntimeEnvironment.getApplication(), day(2026, 12, 25));
        Activity christmas = Screens.openNext(null);
        // Waits until both festivals of 2026-12-25 are listed.
        Await.until(() -> Screens.texts(christmas).contains("圣诞节") && Screens.texts(christmas).contains("弥陀诞"));
        Screens.tap(christmas.findViewById(R.id.festivals_in_day_top_title_back));
        assertTrue(christmas.isFinishing());
        // a term is kept without a date: the day's term is listed with its link to all terms
        FestivalsInDayActivity.open(RuntimeEnvironment.getApplication(), day(2026, 12, 22));
        Activity solstice = Screens.openNext(null);
        Await.until(() -> Screens.texts(solstice).contains("冬至") && Screens.texts(solstice).contains("查看全年节气"));
        // 2024-03-06 has no festival in the seeded data, so the empty layout must show.
        FestivalsInDayActivity.open(RuntimeEnvironment.getApplication(), day(2024, 3, 6));
        Activity none = Screens.openNext(null);
        Await.settle();
        assertEquals(android.view.View.VISIBLE, none.findViewById(com.sylevia.R$id.festivals_in_day_empty_layout).getVisibility());
    }
}
