/*
 * Cycles through active ads shown as an image with a title and description, inflated from a layout
 * into this RelativeLayout. Timing works as in AdIconCarouselView: setData shows the first entry
 * and advances the index, and start posts carouselRunnable. Each tick fades the three child views,
 * shows the entry at currentIndex, advances, fades back in and re-posts after that entry's display
 * time. stop saves the remaining time for the next start. The click handler opens the ad at
 * previousIndex, the one on screen.
 */
package com.sylevia.home.calendar.view.widget.huangli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.util2.GlideImageUtils;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.ad.AdCarousel;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.List;

/**
 * 广告图文轮播
 */
public class AdImageTextCarouselView extends RelativeLayout {
    /**
     * Child views found in initView; showCurrentAd does nothing while any of them is null.
     */
    private ImageView imageView;
    private TextView titleView, descView;
    /**
     * Display time in ms of the current ad and the delay of the next tick; 10 s by default.
     */
    private long duration = 10000L;
    /**
     * running allows ticks between start and stop; clicked is set by a click and consumed by the
     * next stop.
     */
    private boolean running, clicked;

    /**
     * Start of the current display period, for the elapsed-time sum in updateRemainingDuration.
     */
    private long startTime;
    private List<AdCarousel> carousels;
    private String sourceFrom;
    /**
     * currentIndex is the next entry to show and previousIndex the one showing, since every show
     * is followed by advanceIndex.
     */
    private int currentIndex, previousIndex;

    public AdImageTextCarouselView(Context context) {
        this(context, null);
    }

    public AdImageTextCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImageTextCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.inflate(context, R.layout.view_ad_image_text, this);
        imageView = findViewById(R.id.iv_ad_image);
        titleView = findViewById(R.id.tv_ad_title);
        descView = findViewById(R.id.tv_ad_desc);
        setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View view) {
                // previousIndex names the ad being shown; a null item ends the click.
                BaseData data = CollectionUtils.getItem(carousels, previousIndex);
                if (data == null) return;
                data.onClick(getContext(), sourceFrom);

                // Except for url type 3, a click shortens the remaining display time to 2 s at the
                // next stop.
                if (data.getUrlType() != 3) {
                    clicked = true;
                }
            }
        }));

        currentIndex = previousIndex = 0;
    }

    public void setData(List<AdCarousel> data) {
        // Inactive entries are dropped; with none left the view is hidden and any pending tick is
        // removed.
        this.carousels = AdDataKt.filterActive(data);
        if (CollectionUtils.size(carousels) <= 0) {
            hide();
            return;
        }
        setVisibility(VISIBLE);

        // Starts over at the first entry and cancels a pending tick, so an old countdown cannot
        // fire against the new list.
        currentIndex = previousIndex = 0;
        removeCallbacks(carouselRunnable);
        showCurrentAd();
        advanceIndex();

        // The first entry is already shown; a tick is armed only while running and with two or
        // more entries.
        if (running && CollectionUtils.size(carousels) > 1) {
            postDelayed(carouselRunnable, duration);
        }
    }

    private void hide() {
        removeCallbacks(carouselRunnable);
        setVisibility(GONE);
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    private void showCurrentAd() {
        // If a child view is missing from the layout, the content and duration stay as they were.
        if (imageView == null || titleView == null || descView == null) return;
        if (CollectionUtils.size(carousels) <= 0) {
            hide();
            return;
        }
        AdCarousel data = CollectionUtils.getItem(carousels, currentIndex);
        if (!AdDataKt.isValid(data)) {
            // Zero delay makes the next tick skip an invalid entry straight away.
            duration = 0L;
            return;
        }
        // Seconds become milliseconds and are clamped: -1 or 0 gives 10000, 1 gives 3000, and 8
        // gives 8000.
        duration = data.getDuration() * 1000L;
        if (duration <= 0L) {
            duration = 10000L;
        } else if (duration < 3000L) {
            duration = 3000L;
        }
        GlideImageUtils.loadImageWithPlaceholder(imageView, data.getImgUrl(), R.color.image_placeholder_default);
        titleView.setText(data.getTitle());
        descView.setText(data.getDesc());

        startTime = System.currentTimeMillis();
        //统计点：显示
        data.onStatistic("_show");
    }

    /**
     * Run from stop to keep the unused part of the display time, or 2000 if there was a click
     * since the last stop. Example: duration 6000 and 2500 ms elapsed leave 3500 for the next
     * start; 7000 ms elapsed leave 0.
     */
    private void updateRemainingDuration() {
        if (clicked) {
            duration = 2000L;
            startTime = System.currentTimeMillis();
            clicked = false;
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - startTime;
            // Negative elapsed time from a clock change is treated as 0.
            if (diff < 0) diff = 0;
            long left = duration - diff;
            if (left < 0) {
                duration = 0L;
            } else if (left <= duration) {
                duration = left;
            }
            startTime = currentTime;
        }
    }

    /**
     * Advances with wrap-around: with 2 entries, index 1 goes to 0. An empty list resets both
     * indexes to 0.
     */
    private void advanceIndex() {
        if (CollectionUtils.size(carousels) <= 0) {
            currentIndex = previousIndex = 0;
            return;
        }
        previousIndex = currentIndex;
        currentIndex = previousIndex + 1;
        if (currentIndex >= carousels.size()) {
            currentIndex = 0;
        }
    }

    /**
     * Animates the title, description and image to transparent over 100 ms; fadeIn brings them
     * back.
     */
    private void fadeOut() {
        titleView.animate().alpha(0f).setDuration(100L).start();
        descView.animate().alpha(0f).setDuration(100L).start();
        imageView.animate().alpha(0f).setDuration(100L).start();
    }

    private void fadeIn() {
        titleView.animate().alpha(1f).setDuration(100L).start();
        descView.animate().alpha(1f).setDuration(100L).start();
        imageView.animate().alpha(1f).setDuration(100L).start();
    }

    private Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy so only one tick is pending.
            removeCallbacks(carouselRunnable);
            // Ends the cycle after stop, or when there are fewer than two entries.
            if (!running || CollectionUtils.size(carousels) <= 1) return;
            fadeOut();
            showCurrentAd();
            advanceIndex();
            fadeIn();
            postDelayed(carouselRunnable, duration);
        }
    };

    public void start() {
        running = true;
        // Resets the clock so the saved remaining time is measured from now.
        startTime = System.currentTimeMillis();
        removeCallbacks(carouselRunnable);
        if (CollectionUtils.size(carousels) > 1) {
            postDelayed(carouselRunnable, duration);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(carouselRunnable);
        // Runs after removeCallbacks so the saved time is what the next start posts.
        updateRemainingDuration();
    }

}
