/*
 * Accumulates styled text in one SpannableStringBuilder through chained calls; each append returns
 * this and empty text is skipped. getText returns the live builder, so later appends still change
 * what a caller holds.
 */
package com.sylevia.util2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextBuilder {
    private SpannableStringBuilder spannable = new SpannableStringBuilder();

    public TextBuilder append(String text) {
        if (spannable != null) {
            if (!TextUtils.isEmpty(text)) {
                spannable.append(text);
            }
        }
        return this;
    }

    public TextBuilder appendColored(String text, String colorHex) {
        // A size of -1 adds no size span, so only the color applies.
        return appendSpan(text, -1, colorHex, false, false);
    }

    public TextBuilder appendSpan(String text, int sizeSp,
                                  String colorHex, boolean bold, boolean newLine) {
        if (spannable == null) {
            return this;
        }
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        // start is taken before the optional newline, so spans also cover it: after ab, appending
        // cd on a new line spans 2 to 5 of ab\ncd.
        int start = spannable.length();

        if (newLine) {
            spannable.append("\n");
        }
        spannable.append(text);

        if (sizeSp > 0) {
            // The true flag makes AbsoluteSizeSpan read sizeSp as density-independent pixels;
            // EXCLUSIVE_EXCLUSIVE keeps later appends outside every span.
            spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Color.parseColor expects forms such as #RRGGBB or #AARRGGBB.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getText() {
        return spannable;
    }

}
