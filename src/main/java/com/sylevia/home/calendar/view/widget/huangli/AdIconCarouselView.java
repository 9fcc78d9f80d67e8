/*
 * Shows one active ad image at a time and cycles through the list using posts on the view's own
 * message queue. setData filters the list, shows the first entry and moves the index on. start
 * arms carouselRunnable, and each tick shows the entry at currentIndex, advances the index and
 * re-posts itself after that entry's display time. stop cancels the tick and stores how much
 * display time is left, so the next start waits only that long. previousIndex names the ad on
 * screen, and the click handler opens that ad.
 */
package com.sylevia.home.calendar.view.widget.huangli;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.sylevia.calendar.R;
import com.sylevia.util2.GlideImageUtils;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.ad.AdCarousel;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.widget.MaskImageView;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.List;

/**
 * 广告icon轮播
 */
public class AdIconCarouselView extends MaskImageView {

    /**
     * Display time of the current ad in milliseconds, which is also the delay of the next post; it
     * is 10 s until an ad sets it.
     */
    private long duration = 10000L;
    /**
     * running allows ticks between start and stop; clicked makes the next stop cut the remaining
     * time to 2 s.
     */
    private boolean running, clicked;

    /**
     * Moment the current display period began, used by updateRemainingDuration to work out what is
     * left.
     */
    private long startTime = 0L;
    private List<AdCarousel> carousels;
    private String sourceFrom;
    /**
     * currentIndex is the next ad to show and previousIndex the one showing, because each show is
     * followed by advanceIndex.
     */
    private int currentIndex, previousIndex;

    public AdIconCarouselView(Context context) {
        this(context, null);
    }

    public AdIconCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdIconCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setColorMaskEnable(true);
        setColorStateList(DisplayUtils.createColorStateList(Color.TRANSPARENT, Color.parseColor("#2A000000")));
        setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View view) {
                // Uses previousIndex because currentIndex already points at the next ad; a null
                // item ends the click with no action.
                BaseData data = CollectionUtils.getItem(carousels, previousIndex);
                if (data == null) return;
                data.onClick(getContext(), sourceFrom);

                // For any url type other than 3, the flag makes the next stop shorten the
                // remaining display time to 2 s.
                if (data.getUrlType() != 3) {
                    clicked = true;
                }
            }
        }));

        currentIndex = previousIndex = 0;
    }

    public void setData(VerData<List<AdCarousel>> data) {
        if (data == null) {
            hide();
            return;
        }
        // Only entries kept by filterActive take part; if none remain the whole view is hidden and
        // any pending tick is removed.
        this.carousels = AdDataKt.filterActive(data.getData());
        if (CollectionUtils.size(carousels) <= 0) {
            hide();
            return;
        }
        //把之前的隐藏效果给恢复了
        setVisibility(VISIBLE);

        // Restarts at the first ad and cancels a pending tick, so a new list does not continue an
        // old countdown.
        currentIndex = previousIndex = 0;
        removeCallbacks(carouselRunnable);
        showCurrentAd();
        advanceIndex();

        // The first entry is already shown; a tick is armed only while running and with two or
        // more ads, so a single ad stays still.
        if (running && CollectionUtils.size(carousels) > 1) {
            postDelayed(carouselRunnable, duration);
        }
    }

    private void hide() {
        removeCallbacks(carouselRunnable);
        //全部数据都隐藏了，ICON也隐藏，实现整个view隐藏
        setVisibility(GONE);
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    private void showCurrentAd() {
        if (CollectionUtils.size(carousels) <= 0) {
            hide();
            return;
        }
        AdCarousel data = CollectionUtils.getItem(carousels, currentIndex);
        if (!AdDataKt.isValid(data)) {
            // An invalid entry gets zero display time, so the next tick fires at once and moves
            // past it.
            duration = 0L;
            return;
        }
        // Seconds become milliseconds and are clamped: 0 or less gives 10000, 2 gives 3000, and 5
        // stays 5000.
        duration = data.getDuration() * 1000L;
        if (duration <= 0L) {
            duration = 10000L;
        } else if (duration < 3000L) {
            duration = 3000L;
        }
        GlideImageUtils.loadImageWithPlaceholder(this, data.getImgUrl(), R.color.image_placeholder_default);

        startTime = System.currentTimeMillis();
        //统计点：显示
        data.onStatistic("_show");
    }

    /**
     * Called by stop. After a click the remaining time becomes 2000. Otherwise elapsed time is
     * subtracted: with duration 10000 and 4000 ms since startTime, left is 6000 and the next start
     * waits 6000 ms; if more than the full time has passed, it becomes 0.
     */
    private void updateRemainingDuration() {
        if (clicked) {
            duration = 2000L;
            startTime = System.currentTimeMillis();
            clicked = false;
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - startTime;
            // A clock that moved backwards counts as no elapsed time.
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
     * Advances with wrap-around: with 3 ads, index 2 goes to 0. An empty list resets both indexes
     * to 0.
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

    private Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy so only one tick is pending.
            removeCallbacks(carouselRunnable);
            if (!running || CollectionUtils.size(carousels) <= 1) return;
            animate().alpha(0f).setDuration(100L).start();
            showCurrentAd();
            advanceIndex();
            animate().alpha(1f).setDuration(100L).start();
            // Waits for the display time that showCurrentAd set for the entry just shown.
            postDelayed(carouselRunnable, duration);
        }
    };


    public void start() {
        running = true;
        // Resets the clock so a later stop measures from here; the posted delay is what the last
        // stop left, or the full time of the shown ad.
        startTime = System.currentTimeMillis();
        removeCallbacks(carouselRunnable);
        if (CollectionUtils.size(carousels) > 1) {
            postDelayed(carouselRunnable, duration);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(carouselRunnable);
        updateRemainingDuration();
    }

}
