/*
 * Image view whose height follows its width through a ratio read from the RatioImageView
 * styleable; without a positive ratio it measures like a plain ImageView. The shorter constructors
 * fill defaults through the masked constructor: bit 2 replaces the attributes with null and bit 4
 * replaces the style with 0.
 */
package com.sylevia.infoflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylevia.calendar.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RatioImageView extends ImageView {
    private float ratio;

    public RatioImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.RatioImageView);
        // Reads index 0 of the styleable; when the attribute is unset, -1 switches ratio handling
        // off.
        this.ratio = obtainStyledAttributes.getFloat(0, -1.0f);
        obtainStyledAttributes.recycle();
    }

    public RatioImageView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public RatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public RatioImageView(Context context) {
        this(context, null, 0, 6, null);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        if (this.ratio > 0) {
            // Height is the width divided by the ratio, rounded by adding 0.5, and forced with
            // MeasureSpec.EXACTLY: width 300 at ratio 1.5 gives 200.
            super.onMeasure(i, MeasureSpec.makeMeasureSpec((int) ((((float) MeasureSpec.getSize(i)) / this.ratio) + 0.5f), 1073741824));
            return;
        }
        super.onMeasure(i, i2);
    }
}
