package com.sylevia.module.almanac.nav;

import android.content.Context;

import com.sylevia.almanac.nav.HuangLiFragment;

import java.util.Calendar;

/**
 * Opens the almanac tab on a date.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    public static void toHuangLiFragmentForResult(Context context, Calendar date) {
        HuangLiFragment.start(context, date);
    }
}
