package com.sylevia.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.festival.view.activity.AllFestivalsActivity;
import com.sylevia.festival.view.activity.FestivalsInDayActivity;
import com.sylevia.festival.view.activity.TwentyFourSolarTermsActivity;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.huangli.view.activity.HuangLiInterpretActivity;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryResultActivity;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlmanacScreensTest {

    @Before
    public void seed() throws Exception {
        Fresh.seededDatabases();
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar;
    }

    private static Activity follow(String link) throws Exception {
        return Screens.openNext(Screens.open(HomeActivity.class, Screens.deepLink(link)));
    }

    @Test
    public void almanacTabShowsTheChosenDay() throws Exception {
        HuangLiFragment.start(RuntimeEnvironment.getApplication(), day(2024, 2, 10));
        Activity home = Screens.openNext(null);
        String texts = Screens.texts(home);
        assertTrue(texts, texts.contains("2024.02.10") || texts.contains("2024年"));
        assertTrue(texts, texts.contains("甲辰"));
        assertTrue(texts, texts.contains("冲狗(庚戌)"));
        assertTrue(texts, texts.contains("甲不开仓财物耗散"));
    }

    @Test
    public void hourDetailListsTwelveHours() throws Exception {
        Activity hours = follow("com.example.calendar://hour_yiji/android?date=2024-2-10");
        ListView list = hours.findViewById(com.sylevia.R$id.lv_hour_yiji);
        assertEquals(12, list.getAdapter().getCount());
        String texts = Screens.texts(hours);
        assertTrue(texts, texts.contains("甲子时") && texts.contains("冲马煞南"));
    }

    @Test
    public void interpretationExplainsTheDay() throws Exception {
        HuangLiInterpretActivity.startWithPosition(RuntimeEnvironment.getApplication(), day(2024, 2, 10), 2);
        Activity interpret = Screens.openNext(null);
        Await.until(() -> ((ListView) interpret.findViewById(com.sylevia.calendar.R.id.huangli_trans_list_view)).getAdapter() != null);
        Await.settle();
        String texts = Screens.texts(interpret);
        assertTrue(texts, texts.contains("冲狗(庚戌) 煞南") || texts.contains("黄道"));
    }

    @Test
    public void luckyDayQueryFindsDaysWithinTwentyFourMonths() throws Exception {
        Activity query = follow("com.example.calendar://lucky_query/android");
        assertTrue(Screens.texts(query).contains("嫁娶"));
        LuckyDayQueryResultActivity.start(query, "嫁娶", true);
        Activity result = Screens.openNext(query);
        ListView list = result.findViewById(com.sylevia.R$id.lucky_inquiry_listview);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(Screens.texts(result).contains("嫁娶"));
    }

    @Test
    public void solarTermsOpenTheirDetailWithTheTime() throws Exception {
        TwentyFourSolarTermsActivity.startSolarTerms(RuntimeEnvironment.getApplication());
        Activity terms = Screens.openNext(null);
        ListView list = terms.findViewById(com.sylevia.R$id.twenty_four_st_list_view);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(list.getAdapter().getCount() >= 24);
        // the click throttle keeps its last tap across tests
        java.lang.reflect.Field lastClick = com.sylevia.util2.click.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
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
        com.sylevia.festival.adapter.SolarTermAdapter adapter = new com.sylevia.festival.adapter.SolarTermAdapter(
                RuntimeEnvironment.getApplication(), new java.util.ArrayList<>(), new String[]{"春", "夏", "秋"}, new int[]{2, 0, 1});
        assertEquals(0, adapter.getPinnedHeaderState(-1));
        assertEquals(1, adapter.getPinnedHeaderState(0));
        // row 1 ends 春 (the empty 夏 starts where 秋 does): the next header pushes this one up
        assertEquals(2, adapter.getPinnedHeaderState(1));
        assertEquals(1, adapter.getPinnedHeaderState(2));
    }

    @Test
    public void festivalScreensShowTheirCards() throws Exception {
        Activity detail = follow("com.example.calendar://fes_detail/android?festivalId=31");
        assertTrue(Screens.texts(detail).contains("农历新年"));

        // every seeded festival has a section: 24 of the year, 4 Buddhist
        AllFestivalsActivity.openAll(RuntimeEnvironment.getApplication());
        Activity all = Screens.openNext(null);
        Await.until(() -> Screens.texts(all).contains("元旦"));
        assertEquals(24, ((android.view.ViewGroup) all.findViewById(com.sylevia.calendar.R.id.all_festivals_side_bar)).getChildCount());
        AllFestivalsActivity.openBuddhist(RuntimeEnvironment.getApplication());
        Activity buddhist = Screens.openNext(null);
        Await.until(() -> Screens.texts(buddhist).contains("观世音菩萨圣诞"));
        assertEquals(4, ((android.view.ViewGroup) buddhist.findViewById(com.sylevia.calendar.R.id.all_festivals_side_bar)).getChildCount());

        FestivalsInDayActivity.open(RuntimeEnvironment.getApplication(), day(2026, 12, 25));
        Activity christmas = Screens.openNext(null);
        Await.until(() -> Screens.texts(christmas).contains("圣诞节") && Screens.texts(christmas).contains("弥陀诞"));
        // a term is kept without a date: the day's term is listed with its link to all terms
        FestivalsInDayActivity.open(RuntimeEnvironment.getApplication(), day(2026, 12, 22));
        Activity solstice = Screens.openNext(null);
        Await.until(() -> Screens.texts(solstice).contains("冬至") && Screens.texts(solstice).contains("查看全年节气"));
        FestivalsInDayActivity.open(RuntimeEnvironment.getApplication(), day(2024, 3, 6));
        Activity none = Screens.openNext(null);
        Await.settle();
        assertEquals(android.view.View.VISIBLE, none.findViewById(com.sylevia.R$id.festivals_in_day_empty_layout).getVisibility());
    }
}
