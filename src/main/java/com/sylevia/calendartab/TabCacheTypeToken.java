package com.sylevia.calendartab;

import java.util.LinkedHashMap;

/**
 * The subclass fixes LinkedHashMap<String, Integer> as the superclass type argument, which is kept
 * at runtime.
 */
final class TabCacheTypeToken extends c.c.a.x.a_2<LinkedHashMap<String, Integer>> {
    TabCacheTypeToken() {
    }
}
