/*
 * Inflates a card title layout into itself and keeps the title TextView, looked up once in the
 * constructor, for setTitle to update.
 */
package com.sylevia.home.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CardTitleView extends RelativeLayout {
    private final TextView titleView;

    public CardTitleView(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor swaps in a null AttributeSet
        // and a 0 style.
        this(context, null, 0, 6, null);
    }

    public CardTitleView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attributes are kept and the style becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    public CardTitleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.binder_card_title, this);
        View findViewById = findViewById(R.id.tv_card_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.tv_card_title)");
        this.titleView = (TextView) findViewById;
    }

    public final void setTitle(String str) {
        // Null, empty or whitespace-only titles are ignored, so the previous text stays on screen
        // instead of being cleared.
        if (!(str == null || kotlin.text.StringsKt.isBlank(str))) {
            this.titleView.setText(str);
        }
    }

    /**
     * Bit 2 of i2 replaces attributeSet with null and bit 4 replaces i with 0; the null and 0
     * values passed in by the shorter constructors are used only through these masks.
     */
    public CardTitleView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
