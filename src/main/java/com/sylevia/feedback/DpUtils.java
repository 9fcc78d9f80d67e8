/*
 * Converts density-independent pixels to whole pixels using the application context's display
 * density.
 */
package com.sylevia.feedback;

import android.content.Context;
import android.content.res.Resources;

import com.sylevia.base.BaseApplication;

public final class DpUtils {

    public static final int dpToPx(float dpValue) {
        Context context = BaseApplication.getAppContext();
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        // A non-positive density falls back to 1. Adding 0.5 before truncating rounds the result,
        // so 130dp at density 2.75 gives 357.5 + 0.5, which is 358.
        float scale = density <= 0 ? 1 : density;
        return (int) (dpValue * scale + 0.5f);
    }
}
