/*
 * Parses decimal strings into int, long and their boxed forms, returning a caller-given default,
 * or 0 in the shorthand methods, when the text is null, empty or unparsable.
 */
package com.sylevia.util2;

import android.text.TextUtils;

public class NumberParser {

    public static Integer parseInteger(final String str) {
        return parseIntegerOr(str, 0);
    }

    public static Long parseLong(final String str) {
        return parseLongOr(str, 0L);
    }

    public static int parseIntOrZero(final String str) {
        return parseIntOr(str, 0);
    }

    public static Integer parseIntegerOr(String str, int defaultInt) {
        if (TextUtils.isEmpty(str)) {
            return new Integer(defaultInt);
        }
        try {
            // Any parse failure, such as 12a, a leading space or a value beyond int range like
            // 3000000000, returns the default instead.
            return Integer.valueOf(str);
        } catch (Exception e) {
            return new Integer(defaultInt);
        }
    }

    public static int parseIntOr(String str, int defaultInt) {
        if (TextUtils.isEmpty(str)) {
            return defaultInt;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultInt;
        }
    }

    public static long parseLongValueOr(String str, long defaultLong) {
        if (TextUtils.isEmpty(str)) {
            return defaultLong;
        }
        try {
            // Same rules in long range, so 3000000000 parses here and only text past
            // Long.MAX_VALUE falls back.
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultLong;
        }
    }

    public static Long parseLongOr(String str, long defaultLong) {
        if (TextUtils.isEmpty(str)) {
            return new Long(defaultLong);
        }
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
            return new Long(defaultLong);
        }
    }
}
