/*
 * Shows an ad icon in a title area. bindAd stores the ad and its tag and calls loadAd. loadAd
 * checks the data, marks the ad shown and makes the view visible at once, then loads the image
 * through GlideImageUtils. A successful load reports "_show"; a failed load clears shown and hides
 * the view. shown gates setViewVisibility, so a caller toggling visibility cannot reveal an ad
 * that was never bound, was invalid or failed to load. Clicks forward to the ad's onClick with the
 * stored tag.
 */
package com.sylevia.home.calendar.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylevia.calendar.R;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.GlideImageUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.MaskImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdTitleIconView extends FrameLayout {

    private BaseData adData;
    private MaskImageView iconView;
    private String adTag;
    private boolean shown;

    public AdTitleIconView(Context context) {
        this(context, null, 0, 6, null);
    }

    public AdTitleIconView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public AdTitleIconView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_ad_title_icon, this);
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
    }

    public AdTitleIconView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void bindAd(VerData<BaseData> verData, String str) {
        // A missing icon, null wrapper or inactive ad clears shown as well as hiding the view, so
        // setViewVisibility keeps it hidden afterwards.
        if (this.iconView == null || verData == null || !AdDataKt.isActive(verData.getData())) {
            this.shown = false;
            setVisibility(8);
            return;
        }
        this.adData = verData.getData();
        this.adTag = str;
        loadAd();
    }

    public final void setViewVisibility(int i) {
        // Visible only when both shown and the request agree. With shown true, 0 gives VISIBLE,
        // while 4 (INVISIBLE) or 8 gives GONE; with shown false, every request gives GONE.
        setVisibility(this.shown && i == 0 ? 0 : 8);
    }

    public final void loadAd() {
        if (!AdDataKt.isValid(this.adData)) {
            this.shown = false;
            setVisibility(8);
            return;
        }
        ImageView imageView = this.iconView;
        if (imageView != null) {
            // shown and visibility are set before the image arrives, so the view can appear empty
            // until the load finishes; onLoadFailed undoes both.
            this.shown = true;
            setVisibility(0);
            BaseData baseData = this.adData;
            GlideImageUtils.loadImage(imageView, baseData != null ? baseData.getImgUrl() : null, new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                    Intrinsics.checkParameterIsNotNull(drawable, "resource");
                    Intrinsics.checkParameterIsNotNull(obj, "model");
                    Intrinsics.checkParameterIsNotNull(target, "target");
                    Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
                    BaseData access$getAdData$p = AdTitleIconView.this.adData;
                    if (access$getAdData$p != null) {
                        access$getAdData$p.onStatistic("_show");
                    }
                    // Returning false lets Glide still set the drawable on the target.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException exception, Object obj, Target<Drawable> target, boolean z) {
                    Intrinsics.checkParameterIsNotNull(obj, "model");
                    Intrinsics.checkParameterIsNotNull(target, "target");
                    AdTitleIconView.this.shown = false;
                    AdTitleIconView.this.setVisibility(8);
                    return false;
                }
            });
            // Attached even if the load later fails; the handler reads adData and adTag when
            // clicked, so the most recently bound ad is used.
            imageView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {

                public final void onClick(View view) {
                    BaseData access$getAdData$p = AdTitleIconView.this.adData;
                    if (access$getAdData$p != null) {
                        access$getAdData$p.onClick(AdTitleIconView.this.getContext(), AdTitleIconView.this.adTag);
                    }
                }
            }));
        }
    }
}
