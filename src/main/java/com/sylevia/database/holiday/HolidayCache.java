/*
 * Stores per-date holiday status rows in the database and mirrors them in a static in-memory
 * lookup keyed by year, answering date queries from memory. syncHolidays builds the cache from
 * existing rows, or seeds an empty table from a bundled JSON resource. saveHolidays replaces the
 * given years with versioned data and records that version. Database exceptions are caught and
 * ignored throughout, so a failing step is skipped without any report to the caller.
 */
package com.sylevia.database.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.holiday.entity.HolidayEntity;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.http.entity.tab.CalendarTabEntity.CardCalendar.Holiday;
import com.sylevia.http.entity.tab.CalendarTabEntity.CardCalendar.Holiday.Item;
import com.sylevia.json.JsonUtils;
import com.sylevia.prefs.DatabasePrefs;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.FileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HolidayCache {
    /**
     * Maps a year to a map from yyyyMMdd keys to status. getDayStatus reads it and reloadCache
     * rebuilds it.
     */
    private static SparseArray<HashMap<String, Integer>> holidayMap = new SparseArray<>();

    private static void deleteYear(int targetYear) {
        try {
            CalendarDatabase.Companion.getInstance().holidayDao().deleteByYear(targetYear);
        } catch (Exception ignore) {
        }
    }

    public static int getHolidayVersion() {
        return DatabasePrefs.INSTANCE.getTableVersion("key_holiday_ver");
    }

    /**
     * Synchronized so that two reloads cannot interleave their clear and fill.
     */
    private static synchronized void reloadCache() {
        if (holidayMap.size() > 0) holidayMap.clear();
        try {
            List<HolidayEntity> holidayEntities = CalendarDatabase.Companion.getInstance().holidayDao().getAll();
            cacheEntries(holidayEntities);
        } catch (Exception ignore) {
        }
    }

    public static void syncHolidays() {
        try {
            List<HolidayEntity> holidayEntities = CalendarDatabase.Companion.getInstance().holidayDao().getAll();
            // A non-empty table means data was already stored, so only the cache is built and
            // neither the resource nor the version is touched.
            if (CollectionUtils.size(holidayEntities) > 0) {
                cacheEntries(holidayEntities);
                return;
            }
            final String jsonHoliday = FileUtils.readRawResource(R.raw.holiday);
            if (TextUtils.isEmpty(jsonHoliday)) return;
            List<Holiday> list = (List<Holiday>) JsonUtils.fromJsonTypeSafe(jsonHoliday, new TypeToken<List<Holiday>>() {
            }.getType());
            if (CollectionUtils.size(list) <= 0) return;
            for (Holiday holiday : list) {
                if (holiday == null || CollectionUtils.size(holiday.getItems()) <= 0) continue;
                int targetYear = holiday.getYear();
                // Each year in the resource replaces that year's rows. Years absent from the
                // resource are left as they are.
                deleteYear(targetYear);
                List<HolidayEntity> targetList = new ArrayList<>();
                for (Holiday.Item item : holiday.getItems()) {
                    if (item == null) continue;
                    HolidayEntity entity = new HolidayEntity(0, targetYear, item.getMonth(), item.getDay(), item.getStatus());
                    targetList.add(entity);
                }
                CalendarDatabase.Companion.getInstance().holidayDao().insertAll(targetList);
            }
            reloadCache();
            // The fixed version 22 is recorded only after every year has been written and the
            // cache rebuilt. An exception earlier in the method skips it.
            DatabasePrefs.INSTANCE.setTableVersion("key_holiday_ver", 22);
        } catch (Exception ignore) {
        }
    }

    private static void clearHolidays() {
        try {
            CalendarDatabase.Companion.getInstance().holidayDao().deleteAll();
        } catch (Exception ignore) {
        }
    }

    private static HashMap<String, Integer> getYearMap(int year) {
        HashMap<String, Integer> map;
        try {
            // SparseArray.get returns null for a year that was never cached, and getDayStatus
            // treats that as unknown.
            map = holidayMap.get(year);
        } catch (Exception ignore) {
            map = null;
        }
        return map;
    }

    private static void insertYear(int year, List<Item> list) {
        try {
            List<HolidayEntity> targetList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HolidayEntity entity = new HolidayEntity(0, year, list.get(i).getMonth(), list.get(i).getDay(), list.get(i).getStatus());
                targetList.add(entity);
            }
            CalendarDatabase.Companion.getInstance().holidayDao().insertAll(targetList);
        } catch (Exception ignore) {
        }
    }

    public static boolean saveHolidays(VerData<List<Holiday>> ver) {
        Context context = BaseApplication.getAppContext();
        // Returns false when nothing was stored: there is no context, no data object, or a version
        // of 0 or below.
        if (context == null || ver == null) return false;
        int targetVer = ver.getVer();
        if (targetVer <= 0) return false;
        List<Holiday> list = ver.getData();
        // A null or empty list clears every year in both the table and the cache, yet still
        // records targetVer and returns true.
        if (list == null || list.isEmpty()) {
            clearHolidays();
            DatabasePrefs.INSTANCE.setTableVersion("key_holiday_ver", targetVer);
            holidayMap.clear();
            return true;
        }
        for (Holiday holiday : list) {
            int targetYear = holiday.getYear();
            // Years that are not positive or that carry no items are skipped, and their existing
            // rows stay.
            if (targetYear <= 0) continue;
            List<Item> targetList = holiday.getItems();
            if (targetList == null || targetList.size() <= 0) continue;
            deleteYear(targetYear);
            insertYear(targetYear, targetList);
        }
        DatabasePrefs.INSTANCE.setTableVersion("key_holiday_ver", targetVer);
        reloadCache();
        return true;
    }

    private static void cacheEntries(List<HolidayEntity> entities) {
        if (entities == null || entities.isEmpty()) return;
        // A single map collects every entry whatever its year, and each year seen is pointed at
        // that same map. The year inside each key keeps dates of different years apart. For
        // example, 2024-10-01 and 2025-01-01 land in one map, reachable through holidayMap keys
        // 2024 and 2025.
        HashMap<String, Integer> yearMap = new HashMap<>();
        int cacheYear = -1;
        for (int i = 0; i < entities.size(); i++) {
            HolidayEntity entity = entities.get(i);
            if (entity == null) continue;
            int year = entity.getYear();
            int month = entity.getMonth();
            int day = entity.getDay();
            int status = entity.getStatus();
            // The key is the zero-padded year, month and day: 2024, 10, 1 gives 20241001.
            yearMap.put(String.format("%04d%02d%02d", year, month, day), status);
            if (cacheYear != year) {
                holidayMap.put(year, yearMap);
                cacheYear = year;
            }
        }
    }


    /**
     * @param calendarDay 查询的日期
     * @return 0 或 1 为节假日表中记录的状态，其他情况返回 -1
     */
    public static int getDayStatus(Calendar calendarDay) {
        if (calendarDay == null) return -1;

        int targetYear = calendarDay.get(Calendar.YEAR);
        HashMap<String, Integer> yearMap = getYearMap(targetYear);
        if (yearMap != null) {
            // Calendar.MONTH counts from 0, so 1 is added to match the stored months. 5 March 2024
            // has MONTH 2 and looks up key 20240305.
            int month = calendarDay.get(Calendar.MONTH);
            int day = calendarDay.get(Calendar.DAY_OF_MONTH);
            Integer targetStatus = yearMap.get(String.format(Locale.getDefault(), "%04d%02d%02d", targetYear, month + 1, day));
            // A stored status other than 0 or 1 falls through to -1, the same result as a missing
            // date.
            if (targetStatus == null) return -1;
            else if (targetStatus == 0) return 0;
            else if (targetStatus == 1) return 1;
        }
        return -1;
    }
}
