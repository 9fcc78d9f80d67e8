/*
 * Shows an ad icon at the side of the screen that can slide mostly out of view and come back.
 * bindAd stores the ad and its tag and then calls loadAd. loadAd starts a Glide load, and only a
 * successful load sets shown and makes the view visible. slideAside animates the view out to a
 * partial offset at 60% alpha. scheduleShow posts showRunnable, which slides it back after 1.5s.
 * The sliding and animatingIn flags keep these animations from restarting over each other. shown
 * tells hideOrSchedule whether to hide the view or arrange its return. The close button clears
 * shown, drops any pending return and removes all child views.
 */
package com.sylevia.home.calendar.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylevia.calendar.R;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.MaskImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdSideIconView extends FrameLayout {
    public static final Companion Companion = new Companion(null);
    private BaseData adData;
    private String adTag;
    private MaskImageView iconView;
    /**
     * True after the icon image has loaded; cleared by the close button or by invalid ad data.
     */
    private boolean shown;
    /**
     * True while the slide-out animation runs, so repeated slideAside calls do not restart it.
     */
    private boolean sliding;
    /**
     * True while showRunnable's slide-in runs; scheduleShow then drops pending posts instead of
     * queueing another.
     */
    private boolean animatingIn;
    private final Runnable showRunnable = new Runnable() {
        public final void run() {
            AdSideIconView.this.animatingIn = true;
            // Slides back to translationX 0 at full alpha over 500ms.
            AdSideIconView.this.animate().translationX(0.0f).alpha(1.0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animator) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                    AdSideIconView.this.animatingIn = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                    AdSideIconView.this.animatingIn = false;
                    // A cancelled animation also reaches onAnimationEnd, so this check skips the
                    // follow-up when the slide-in stopped short of 0. At 0 with shown true,
                    // hideOrSchedule reaches scheduleShow, which only removes callbacks.
                    if (AdSideIconView.this.getTranslationX() == 0.0f) {
                        AdSideIconView.this.hideOrSchedule();
                    }
                }
            }).start();
        }
    };

    public AdSideIconView(Context context) {
        this(context, null, 0, 6, null);
    }

    public AdSideIconView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public AdSideIconView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_ad_side_icon, this);
        this.iconView = (MaskImageView) findViewById(R.id.iv_ad_icon);
        MaskImageView maskImageView = this.iconView;
        if (maskImageView != null) {
            maskImageView.setColorMaskEnable(true);
        }
        MaskImageView maskImageView2 = this.iconView;
        if (maskImageView2 != null) {
            maskImageView2.setColorStateList(DisplayUtils.createColorStateList(0, Color.parseColor("#2A000000")));
        }
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setClickable(true);
        }
        // Closing clears shown and the pending slide-in before emptying the view. Any later
        // hideOrSchedule call therefore hides it instead of scheduling a return, and "_close" is
        // reported only when ad data exists.
        findViewById(R.id.iv_close).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {

            public final void onClick(View view) {
                AdSideIconView.this.shown = false;
                AdSideIconView.this.cancelPending();
                AdSideIconView.this.removeAllViews();
                BaseData access$getAdData$p = AdSideIconView.this.adData;
                if (access$getAdData$p != null) {
                    access$getAdData$p.onStatistic("_close");
                }
            }
        }));
    }

    public AdSideIconView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void loadAd() {
        String imgUrl;
        // Invalid ad data hides the view and clears shown, so hideOrSchedule will keep it hidden.
        if (!AdDataKt.isValid(this.adData)) {
            this.shown = false;
            setVisibility(8);
            return;
        }
        ImageView imageView = this.iconView;
        if (imageView != null) {
            // Any exception thrown while setting up the Glide request is swallowed, and the click
            // handler below is still attached.
            try {
                RequestManager with = Glide.with(imageView);
                BaseData baseData2 = this.adData;
                if (baseData2 != null) {
                    imgUrl = baseData2.getImgUrl();
                } else {
                    imgUrl = null;
                }
                with.load(imgUrl).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                        Intrinsics.checkParameterIsNotNull(drawable, "resource");
                        Intrinsics.checkParameterIsNotNull(obj, "model");
                        Intrinsics.checkParameterIsNotNull(target, "target");
                        Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
                        BaseData access$getAdData$p = AdSideIconView.this.adData;
                        if (access$getAdData$p != null) {
                            access$getAdData$p.onStatistic("_show");
                        }
                        // shown and visibility are set only when the image arrives. Returning
                        // false lets Glide still place the drawable into imageView.
                        AdSideIconView.this.shown = true;
                        AdSideIconView.this.setVisibility(0);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException exception, Object obj, Target<Drawable> target, boolean z) {
                        Intrinsics.checkParameterIsNotNull(obj, "model");
                        Intrinsics.checkParameterIsNotNull(target, "target");
                        // On failure the view goes GONE, but shown keeps its earlier value.
                        AdSideIconView.this.setVisibility(8);
                        return false;
                    }
                }).into(imageView);
            } catch (Exception unused) {
            }
            // The handler reads adData and adTag when clicked, so a later bindAd changes what a
            // click opens.
            imageView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {

                public final void onClick(View view) {
                    BaseData access$getAdData$p = AdSideIconView.this.adData;
                    if (access$getAdData$p != null) {
                        access$getAdData$p.onClick(AdSideIconView.this.getContext(), AdSideIconView.this.adTag);
                    }
                }
            }));
        }
    }

    public final void slideAside() {
        // Only acts while the view is VISIBLE, which loadAd's success callback sets.
        if (getVisibility() == 0) {
            removeCallbacks(this.showRunnable);
            // The target offset is two thirds of the width plus 12dp. For a 150px view where 12dp
            // is 36px, that gives 150 * 0.667 + 36 = 136.05px.
            int dpToPx = DisplayUtils.dpToPx(12.0f);
            float width = (((float) getWidth()) * 0.667f) + dpToPx;
            // Skips when a slide-out is already running or the view already sits at the offset. It
            // cancels any pending slide-in first, so that slide-in cannot start during the
            // slide-out.
            if (!this.sliding && width != getTranslationX()) {
                cancelPending();
                this.sliding = true;
                animate().translationX(width).alpha(0.6f).setDuration(500L).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        Intrinsics.checkParameterIsNotNull(animator, "animation");
                        AdSideIconView.this.sliding = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Intrinsics.checkParameterIsNotNull(animator, "animation");
                        AdSideIconView.this.sliding = false;
                    }
                }).start();
            }
        }
    }

    public final void scheduleShow() {
        if (getVisibility() != 0) {
            return;
        }
        // Slide back in after a delay unless already in place or animating in
        if (!this.animatingIn && getTranslationX() != 0.0f) {
            postDelayed(this.showRunnable, 1500L);
            return;
        }
        // When already in place or already animating in, any queued slide-in is dropped instead of
        // posting another.
        removeCallbacks(this.showRunnable);
    }

    public final void bindAd(VerData<BaseData> verData, String str) {
        // A missing icon, null wrapper or inactive ad hides the view but leaves shown and the
        // stored ad untouched.
        if (this.iconView == null || verData == null || !AdDataKt.isActive(verData.getData())) {
            setVisibility(8);
            return;
        }
        // The tag is stored before loadAd so the click handler it installs passes this tag to
        // onClick.
        this.adTag = str;
        this.adData = verData.getData();
        loadAd();
    }

    public final void cancelPending() {
        removeCallbacks(this.showRunnable);
    }

    public final void hideOrSchedule() {
        // A view whose ad never loaded or was closed is hidden; a shown one is handed to
        // scheduleShow to return if it is off position.
        if (!this.shown) {
            setVisibility(8);
        } else {
            scheduleShow();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
