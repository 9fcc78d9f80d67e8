/*
 * Wraps a map of string keys to counts. LinkedHashMap keeps keys in insertion order, and getCounts
 * returns the same map instance.
 */
package com.sylevia.calendar.style.item;

import java.util.LinkedHashMap;

public final class CountMapItem {
    private LinkedHashMap<String, Integer> counts;

    public CountMapItem(LinkedHashMap<String, Integer> counts) {
        this.counts = counts;
    }

    public final LinkedHashMap<String, Integer> getCounts() {
        return counts;
    }
}
