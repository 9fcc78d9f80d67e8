/*
 * Carries the full LinkedHashMap<String, Integer> type for Gson deserialization.
 */
package com.sylevia.calendartab;

import java.util.LinkedHashMap;

final class TabCacheTypeToken extends com.google.gson.reflect.TypeToken<LinkedHashMap<String, Integer>> {
    TabCacheTypeToken() {
    }
}
