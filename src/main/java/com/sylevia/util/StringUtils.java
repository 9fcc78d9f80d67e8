/*
 * Null-tolerant string checks: anyEmpty treats null and zero-length strings alike, and nullToEmpty
 * maps null to an empty string.
 */
package com.sylevia.util;

public final class StringUtils {
    public static final boolean anyEmpty(String... args) {
        // Calling with no arguments at all counts as empty and returns true.
        if (args.length == 0) {
            return true;
        }
        int i = 0;
        int length = args.length;
        while (i < length) {
            String str = args[i];
            if (str == null ? true : str.length() == 0) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static final String nullToEmpty(String receiver) {
        String str = receiver;
        if (receiver == null) {
            str = "";
        }
        return str;
    }
}
