/*
 * Gives a map's entry count, treating a null map as empty.
 */
package com.sylevia.util;

import java.util.Map;

public final class MapUtils {
    public static final int size(Map<?, ?> receiver) {
        return receiver != null ? receiver.size() : 0;
    }
}
