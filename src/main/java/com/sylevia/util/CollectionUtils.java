package com.sylevia.util;

import e.f.g_2;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    public static final int size(List<?> receiver) {
        return receiver != null ? receiver.size() : 0;
    }

    public static final int[] toIntArray(List<Integer> receiver) {
        if (receiver != null) {
            return g_2.a((Collection) receiver);
        }
        return null;
    }

    public static final <T> T getItem(List<? extends T> receiver, int position) {
        if (receiver != null) {
            return g_2.a(receiver, position);
        }
        return null;
    }
}
