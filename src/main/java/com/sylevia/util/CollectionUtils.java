/*
 * Null-tolerant list helpers: a null list has size 0, converts to a null array, and yields null
 * for any item, while getItem also returns null for an out-of-range position instead of throwing.
 */
package com.sylevia.util;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    public static final int size(List<?> receiver) {
        return receiver != null ? receiver.size() : 0;
    }

    public static final int[] toIntArray(List<Integer> receiver) {
        if (receiver != null) {
            return CollectionsKt.toIntArray(receiver);
        }
        return null;
    }

    public static final <T> T getItem(List<? extends T> receiver, int position) {
        if (receiver != null) {
            return CollectionsKt.getOrNull(receiver, position);
        }
        return null;
    }
}
