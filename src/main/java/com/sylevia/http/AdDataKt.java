/*
 * Checks promotional data of any BaseData subtype: whether it has usable image and target URLs,
 * whether its start and end times admit the current moment, and which host a type-2 URL points at.
 * Times are Unix seconds, compared with System.currentTimeMillis() / 1000. isValid needs the
 * current time inside [start, end). isActive, used by filterActive, also accepts data that has not
 * started yet, as long as it has not ended. A start and end that are both 0 mean no time limit for
 * either check.
 */
package com.sylevia.http;

import android.net.Uri;

import com.sylevia.http.entity.base.BaseData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AdDataKt {
    public static final <T extends BaseData> String extractHost(T data) {
        String str = null;
        if (data != null) {
            String url = data.getUrl();
            if (url != null) {
                // Only urlType 2 with a non-blank URL is parsed; other types give null.
                if (!(data.getUrlType() == 2 && !kotlin.text.StringsKt.isBlank(url))) {
                    url = null;
                }
                if (url != null) {
                    // A parse failure is swallowed and yields null; getHost can also return null
                    // for a URL without a host.
                    try {
                        Uri parse = Uri.parse(url);
                        Intrinsics.checkExpressionValueIsNotNull((Object) parse, "Uri.parse(it)");
                        str = parse.getHost();
                    } catch (Exception unused) {
                    }
                }
            }
        }
        return str;
    }

    public static final <T extends BaseData> boolean isValid(T data) {
        if (data != null && hasValidUrls(data) && isInTimeRange(data)) {
            return true;
        }
        return false;
    }

    private static final <T extends BaseData> boolean isInTimeRange(T data) {
        if (data == null) {
            return false;
        }
        // Example with start 100 and end 200: now 150 passes, now 50 and now 200 fail, and a start
        // equal to the end always fails.
        if (data.getStartTime() != 0 || data.getEndTime() != 0) {
            if (data.getStartTime() >= data.getEndTime()) {
                return false;
            }
            long startTime = data.getStartTime();
            long endTime = data.getEndTime();
            long currentTimeMillis = System.currentTimeMillis() / ((long) 1000);
            if (startTime > currentTimeMillis || endTime <= currentTimeMillis) {
                return false;
            }
        }
        return true;
    }

    private static final <T extends BaseData> boolean isTimeUnbound(T data) {
        // Unlike isInTimeRange, the start is not compared with now. With start 100, end 200 and
        // now 50, this returns true while isInTimeRange returns false.
        if (data != null && (data.getStartTime() == 0 && data.getEndTime() == 0 || data.getStartTime() < data.getEndTime() && System.currentTimeMillis() / ((long) 1000) < data.getEndTime())) {
            return true;
        }
        return false;
    }

    private static final <T extends BaseData> boolean hasValidUrls(T data) {
        boolean valid = false;
        if (data == null) {
            return false;
        }
        String imgUrl = data.getImgUrl();
        if (imgUrl != null && !kotlin.text.StringsKt.isBlank(imgUrl)) {
            String url = data.getUrl();
            if (url != null && !kotlin.text.StringsKt.isBlank(url)) {
                int urlType = data.getUrlType();
                // urlType must be 1 or 2, and both URLs must be non-null and not blank.
                if (1 <= urlType && 2 >= urlType) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    public static final <T extends BaseData> boolean isActive(T data) {
        return data != null && hasValidUrls(data) && isTimeUnbound(data);
    }

    /**
     * Returns a new list, in input order, of the items passing isActive, or null for a null input;
     * a null element fails isActive and is dropped.
     */
    public static final <T extends BaseData> List<T> filterActive(List<? extends T> list) {
        if (list != null) {
            ArrayList<T> arrayList = new ArrayList<>();
            for (T t : list) {
                if (com.sylevia.http.AdDataKt.isActive(t)) {
                    arrayList.add(t);
                }
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Same as filterActive, but keeps the items passing isValid.
     */
    public static final <T extends BaseData> List<T> filterValid(List<? extends T> list) {
        if (list != null) {
            ArrayList<T> arrayList = new ArrayList<>();
            for (T t : list) {
                if (com.sylevia.http.AdDataKt.isValid(t)) {
                    arrayList.add(t);
                }
            }
            return arrayList;
        }
        return null;
    }
}
