/*
 * Shows a two-page pager of lucky-day inquiry views, one built with true and one with false, under
 * two tab titles that mirror the current page. onCreate calls initViews before initPages, because
 * initPages hands its adapter to the pager that initViews looks up. Tab clicks jump the pager
 * without animation and restyle the tabs. Swipes reach onPageSelected, which restyles and logs,
 * and both paths key on page index 0 versus any other index. An hour cache is preloaded on a
 * background thread while the pages are built.
 */
package com.sylevia.luckydayquery.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.almanac.LuckyDayUtils;
import com.sylevia.log.Logger;
import com.sylevia.luckyday.model.LuckyDayInquiryView;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.widget.ListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LuckyDayQueryActivity extends BaseActivity implements ClickCallback, ViewPager.OnPageChangeListener {
    private List<LuckyDayInquiryView> pages;
    private ViewPager viewPager;
    private TextView titleAppropriate;
    private TextView titleTaboo;

    /**
     * Restyles both tabs as a pair. With selected true, the left (appropriate) title gets pink
     * text on its selected background and the right (taboo) title gets white text on its plain
     * one. With false the colors and backgrounds swap, so exactly one tab looks active.
     */
    private void updateTabStyle(boolean selected) {
        final int colorPink = getResources().getColor(R.color.text_red_light);
        int color = selected ? colorPink : Color.WHITE;
        titleAppropriate.setTextColor(color);
        int drawableResId = selected ? R.drawable.luckyday_title_bg_left_selected : R.drawable.luckyday_title_bg_left;
        titleAppropriate.setBackgroundResource(drawableResId);

        color = selected ? Color.WHITE : colorPink;
        titleTaboo.setTextColor(color);
        drawableResId = selected ? R.drawable.luckyday_title_bg_right : R.drawable.luckyday_title_bg_right_selected;
        titleTaboo.setBackgroundResource(drawableResId);
    }

    private void initPages() {
        pages = new ArrayList<>(2);

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                LuckyDayUtils.preloadHourCache();
            }
        });

        // Insertion order fixes the indices: page 0 is the view made with true and page 1 the view
        // made with false, matching the indices used by onClick and onPageSelected.
        LuckyDayInquiryView view = new LuckyDayInquiryView(this, true);
        pages.add(view);
        view = new LuckyDayInquiryView(this, false);
        pages.add(view);

        ListPagerAdapter<LuckyDayInquiryView> pagerAdapter = new ListPagerAdapter<>(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initViews() {
        View view = findViewById(R.id.title_back);
        view.setOnClickListener(new ClickListenerWrapper(this));

        titleAppropriate = (TextView) findViewById(R.id.lucky_day_title_appropriate);
        titleAppropriate.setOnClickListener(new ClickListenerWrapper(this));
        titleTaboo = (TextView) findViewById(R.id.lucky_day_title_taboo);
        titleTaboo.setOnClickListener(new ClickListenerWrapper(this));

        viewPager = (ViewPager) findViewById(R.id.all_important_view_pager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.lucky_day_title_appropriate:
                // Passing false turns off smooth scrolling, so the page switches at once.
                viewPager.setCurrentItem(0, false);
                updateTabStyle(true);
                break;
            case R.id.lucky_day_title_taboo:
                viewPager.setCurrentItem(1, false);
                updateTabStyle(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_day_query);

        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));

        initViews();
        initPages();

        Logger.log("luckydayquery_show");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any index other than 0 is treated as the taboo page.
        if (position == 0) {
            updateTabStyle(true);
            Logger.log("luckydayquery_yi_click");
        } else {
            updateTabStyle(false);
            Logger.log("luckydayquery_ji_click");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens this screen through the shared launcher helper, with no extras.
     */
    public static void start(final Context context) {
        CalendarUtils.startActivity(context, LuckyDayQueryActivity.class);
    }
}
