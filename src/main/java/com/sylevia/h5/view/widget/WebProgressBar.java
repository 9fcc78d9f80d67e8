/*
 * Draws a progress fill as an ImageView that stretches its drawable with FIT_XY and sits inside a
 * RelativeLayout. The image's width is set to the clamped progress share of the bar's measured
 * width. setProgress always stores the clamped value, but it resizes the image only after onLayout
 * has recorded a nonzero width. onLayout reapplies the width on every layout pass, so progress set
 * before the first layout takes effect then.
 */
package com.sylevia.h5.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylevia.calendar.R;

public class WebProgressBar extends RelativeLayout {
    private float progress = 0;
    private float maxProgress = 100;
    private ImageView progressImage;

    public WebProgressBar(Context context) {
        super(context);
        initView();
    }

    private int width;

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Keeps progress within 0..maxProgress, so 130 becomes 100 and -5 becomes 0, and the fill
     * never overflows or goes negative.
     */
    private float clamp(float progress) {
        return Math.min(Math.max(progress, 0), maxProgress);
    }

    private void updateImageWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressImage.getLayoutParams();
        // Width is progress/maxProgress of the measured width, e.g. progress 25 of 100 on a 400px
        // bar gives 100px. Set only on a change: setLayoutParams asks for another layout.
        int fillWidth = (int) (progress / maxProgress * width);
        if (layoutParams.width != fillWidth) {
            layoutParams.width = fillWidth;
            progressImage.setLayoutParams(layoutParams);
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        updateImageWidth();
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        // width stays 0 until the first onLayout, so earlier calls only store the value and leave
        // the resize to that layout pass.
        if (width > 0) {
            updateImageWidth();
        }
    }

    private void initView() {
        progressImage = new ImageView(getContext());
        progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image starts MATCH_PARENT wide; the first layout narrows it, for example to 0 at
        // progress 0.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(progressImage, layoutParams);
        progressImage.setImageResource(R.drawable.browser_bg_progress);
    }
}
