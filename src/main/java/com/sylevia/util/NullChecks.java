/*
 * Scans varargs for nulls: nonNull is true only when no argument is null, and anyNull stops at the
 * first null found.
 */
package com.sylevia.util;

import java.util.Arrays;

public final class NullChecks {
    public static final boolean nonNull(Object... args) {
        return !anyNull(Arrays.copyOf(args, args.length));
    }

    public static final boolean anyNull(Object... args) {
        for (Object obj : args) {
            if (obj == null) {
                return true;
            }
        }
        return false;
    }
}
