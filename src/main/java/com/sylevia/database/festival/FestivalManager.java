/*
 * Answers which festivals fall on a given day by combining database rows with festivals computed
 * from the date itself. Rows are grouped by date code into FestivalHolder objects that keep the
 * two highest-priority entries. These sit in two static SparseArrays guarded by cacheLock: one for
 * holders whose primary has dateType 1, looked up by lunar month and day, and one for the rest,
 * looked up by solar month and day. loadFestivalsFromRaw must run before getHolderForMillis can
 * find cached rows; updateAll and applyUpdate write the database and then rebuild the cache, while
 * getFestivalsOn queries the database directly.
 */
package com.sylevia.database.festival;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.util.CollectionUtils;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.lunar.LunarUtil;
import com.sylevia.database.festival.dao.FestivalDao;
import com.sylevia.festival.view.activity.AllFestivalsActivity;
import com.sylevia.festival.view.activity.TwentyFourSolarTermsActivity;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.json.JsonUtils;
import com.sylevia.prefs.DatabasePrefs;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FestivalManager {


    /**
     * Keyed by the code from CalendarUtils.toDateCode; filled only by indexFestivals and emptied
     * only by clearCache, with every put and get done while holding cacheLock.
     */
    private static SparseArray<FestivalHolder> fixedFestivals = new SparseArray<>();
    private static SparseArray<FestivalHolder> otherFestivals = new SparseArray<>();
    private static final Object cacheLock = new Object();

    /**
     * Keyed by a year*10000 + month*100 + day integer built in getPlumRainForMillis; filled from
     * the raw resource and never cleared.
     */
    private static SparseArray<String> plumRainTexts = new SparseArray<>();
    private static final Object plumRainLock = new Object();

    /**
     * Holds at most two festivals for one date: primary has the highest priority seen and
     * secondary the next, anything lower is dropped.
     */
    public static class FestivalHolder {
        public FestivalEntity primary;
        public FestivalEntity secondary;

        public void addFestival(FestivalEntity festival) {
            if (festival == null) {
                return;
            }

            // A newcomer must beat a priority strictly to move up, so ties keep the earlier entry
            // in place. Trace with priorities 70, 30, 50: 70 becomes primary, 30 secondary, then
            // 50 beats 30 and replaces it, so 30 is gone. A new primary demotes the old one to
            // secondary and drops the previous secondary.
            if (primary == null) {
                primary = festival;
            } else if (festival.getPriority() > primary.getPriority()) {
                secondary = primary;
                primary = festival;
            } else if (secondary == null || festival.getPriority() > secondary.getPriority()) {
                secondary = festival;
            }
        }

        /**
         * Decides which cache indexFestivals files the holder under, using only the primary's
         * dateType.
         */
        public boolean isFixedDate() {
            return primary != null && primary.getDateType() == 1;
        }

        /**
         * Returns a new holder without the entries outside the given year; the cached holder
         * itself stays as it is for lookups of the same date in other years.
         */
        public FestivalHolder removeIfInvalid(int year) {
            // If only the secondary is valid, the copy has a null primary and isEmpty reports
            // true; mergeHolders re-adds its slots and so promotes that secondary to primary.
            FestivalHolder valid = new FestivalHolder();
            if (primary != null && primary.isValid(year)) {
                valid.primary = primary;
            }
            if (secondary != null && secondary.isValid(year)) {
                valid.secondary = secondary;
            }
            return valid;
        }

        public boolean isEmpty() {
            return primary == null;
        }
    }

    private static void clearCache() {
        synchronized (cacheLock) {
            try {
                fixedFestivals.clear();
                otherFestivals.clear();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns early once any text is loaded, so the raw resource is normally parsed once; an empty
     * or unreadable resource leaves the array empty and the next caller tries again.
     */
    private static void loadPlumRainTexts() {
        if (plumRainTexts.size() > 0) {
            return;
        }

        String json = FileUtils.readRawResource(R.raw.plumrain);
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(json.trim());
            Iterator<String> keys = root.keys();
            synchronized (plumRainLock) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = root.getString(key);
                    try {
                        // Keys that don't parse as integers are skipped one by one without
                        // aborting the rest of the entries.
                        plumRainTexts.put(Integer.parseInt(key), value);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds every holder in a local map first and publishes them under cacheLock afterwards, so
     * readers never see a half-built holder. Existing keys are overwritten but other keys stay;
     * reloadCache clears first when it needs a full rebuild. Static synchronized, so it shares the
     * class monitor with reloadCache.
     */
    private static synchronized void indexFestivals(List<FestivalEntity> festivals) {
        if (festivals == null || festivals.isEmpty()) {
            return;
        }

        HashMap<Integer, FestivalHolder> fixedHolders = new HashMap<>();
        for (FestivalEntity festival : festivals) {
            if (festival == null) {
                continue;
            }
            // Festivals with the same month, day and dateType reach the same key, where
            // addFestival keeps only the top two by priority.
            int dateCode = CalendarUtils.toDateCode(festival.getMonth(), festival.getDay(), festival.getDateType());
            FestivalHolder holder = fixedHolders.get(dateCode);
            if (holder == null) {
                holder = new FestivalHolder();
                fixedHolders.put(dateCode, holder);
            }
            holder.addFestival(festival);
        }

        synchronized (cacheLock) {
            for (Map.Entry<Integer, FestivalHolder> entry : fixedHolders.entrySet()) {
                FestivalHolder holder = entry.getValue();
                if (holder == null) {
                    continue;
                }
                // The primary's dateType alone picks the cache, so a holder is filed according to
                // its highest-priority entry.
                if (holder.isFixedDate()) {
                    fixedFestivals.put(entry.getKey(), holder);
                } else {
                    otherFestivals.put(entry.getKey(), holder);
                }
            }
        }
    }

    /**
     * Returns the other argument when one is null, and null only when both are. Otherwise all four
     * slots are re-added into a fresh holder, left first, so on equal priority left's entries win;
     * neither input is modified.
     */
    public static FestivalHolder mergeHolders(FestivalHolder left, FestivalHolder right) {
        if (left == null || right == null) {
            return left == null ? right : left;
        }
        FestivalHolder holder = new FestivalHolder();
        holder.addFestival(left.primary);
        holder.addFestival(left.secondary);
        holder.addFestival(right.primary);
        holder.addFestival(right.secondary);
        return holder;
    }

    /**
     * Creates a holder when given null, so callers can start from nothing; a null entity returns
     * the holder unchanged, which may itself be null.
     */
    public static FestivalHolder addEntity(FestivalHolder holder, FestivalEntity entity) {
        if (entity == null) {
            return holder;
        }
        if (holder == null) {
            holder = new FestivalHolder();
        }
        holder.addFestival(entity);
        return holder;
    }

    /**
     * Builds the wanted Sunday in calendarMonth of the same year and compares days. With Sunday as
     * the first day, week 1 is the partial week holding the 1st, so when the 1st isn't a Sunday
     * the week number rises by one. Trace for May 2024: May 1 is a Wednesday, weekAdd is 1, week 3
     * runs May 12 to 18, and its Sunday, May 12, is the second Sunday. Dates outside May and June
     * return false before any work.
     */
    private static boolean isNthSundayOfMonth(Calendar calendar, int calendarMonth, int week) {
        if (calendar == null) {
            return false;
        }

        int month = calendar.get(Calendar.MONTH);
        if (month != Calendar.MAY && month != Calendar.JUNE) {
            return false;
        }

        Calendar temp = Calendar.getInstance();
        temp.setFirstDayOfWeek(Calendar.SUNDAY);
        temp.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        temp.set(Calendar.MONTH, calendarMonth);
        temp.set(Calendar.DATE, 1);
        int weekAdd = 0;
        if (temp.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            weekAdd = 1;
        }
        temp.set(Calendar.WEEK_OF_MONTH, week + weekAdd);
        temp.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return CalendarUtils.isSameDay(temp, calendar);
    }

    /**
     * Builds an in-memory entity valid only in the given year, since start and end year are both
     * set to it, stored as a solar date with dateType 0; it is never written to the database.
     */
    private static FestivalEntity createMaySecondSundayFestival(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        FestivalEntity entity = new FestivalEntity();
        entity.setFestivalId(104);
        entity.setMonth(month);
        entity.setDay(day);
        entity.setDateType(0);
        entity.setName("母亲节");
        entity.setShortName("母亲节");
        entity.setStartYear(year);
        entity.setEndYear(year);
        entity.setPriority(70);
        entity.setType(1);
        return entity;
    }

    /**
     * Same shape as createMaySecondSundayFestival, differing only in id, names and the date copied
     * from the calendar.
     */
    private static FestivalEntity createJuneThirdSundayFestival(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        FestivalEntity entity = new FestivalEntity();
        entity.setFestivalId(103);
        entity.setMonth(month);
        entity.setDay(day);
        entity.setDateType(0);
        entity.setName("父亲节");
        entity.setShortName("父亲节");
        entity.setStartYear(year);
        entity.setEndYear(year);
        entity.setPriority(70);
        entity.setType(1);
        return entity;
    }

    private static boolean isNovemberThursday(Calendar calendar) {
        if (calendar == null) {
            return false;
        }

        int year = calendar.get(Calendar.YEAR);
        // Years before 1941 and any month other than November never match.
        if (calendar.get(Calendar.MONTH) != Calendar.NOVEMBER || year < 1941) {
            return false;
        }

        // Trace for November 2024: Nov 1 is a Friday, past Thursday, so week 5 is used; week 1 is
        // Nov 1–2, week 5 is Nov 24–30, and its Thursday, Nov 28, is the fourth Thursday. When the
        // 1st falls Sunday to Thursday, week 4 already holds the fourth Thursday.
        Calendar temp = Calendar.getInstance();
        temp.setFirstDayOfWeek(Calendar.SUNDAY);
        temp.set(Calendar.YEAR, year);
        temp.set(Calendar.MONTH, Calendar.NOVEMBER);
        temp.set(Calendar.DATE, 1);
        int weekAdd = 0;
        if (temp.get(Calendar.DAY_OF_WEEK) > Calendar.THURSDAY) {
            weekAdd = 1;
        }
        temp.set(Calendar.WEEK_OF_MONTH, 4 + weekAdd);
        temp.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        return CalendarUtils.isSameDay(temp, calendar);
    }

    /**
     * Same shape as the other computed festivals but with priority 30, so it loses to priority-70
     * entries when a holder is full.
     */
    private static FestivalEntity createNovemberThursdayFestival(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        FestivalEntity entity = new FestivalEntity();
        entity.setFestivalId(97);
        entity.setMonth(month);
        entity.setDay(day);
        entity.setDateType(0);
        entity.setName("感恩节");
        entity.setShortName("感恩节");
        entity.setStartYear(year);
        entity.setEndYear(year);
        entity.setPriority(30);
        entity.setType(1);
        return entity;
    }

    /**
     * Reads the parts as year, month and day in slots 0 to 2, and requires exactly four slots. It
     * is true only on day 29 or 30 of lunar month 12 when that day is the month's last, as
     * LunarCalendar.getLunarMonthDays reports for that year. Null input gives false, so callers
     * can pass an unchecked result.
     */
    public static boolean isLunarEve(int[] lunarParts) {
        return lunarParts != null && lunarParts.length == 4
                && lunarParts[1] == 12
                && (lunarParts[2] == 29 || lunarParts[2] == 30)
                && LunarCalendar.getLunarMonthDays(lunarParts[0], lunarParts[1]) == lunarParts[2];
    }

    private static FestivalEntity createLunarEveFestival(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        FestivalEntity entity = new FestivalEntity();
        entity.setFestivalId(102);
        entity.setMonth(month);
        entity.setDay(day);
        entity.setDateType(0);
        entity.setName("除夕");
        entity.setShortName("除夕");
        entity.setStartYear(year);
        entity.setEndYear(year);
        entity.setPriority(70);
        entity.setType(1);
        return entity;
    }

    private static boolean isColdFoodDay(Calendar calendar) {
        if (calendar == null) {
            return false;
        }

        // Today counts when tomorrow falls in April and carries the festival code 1005.
        Calendar tomorrow = CalendarUtils.copyCalendar(calendar);
        tomorrow.add(Calendar.DATE, 1);

        // Only dates whose next day lies in April reach the lunar lookup, so the conversion is
        // skipped for the rest of the year.
        if (tomorrow.get(Calendar.MONTH) != Calendar.APRIL) {
            return false;
        }

        return LunarUtil.getLunarFestivalCode(LunarUtil.getLunarDateParts(tomorrow)) == 1005;
    }

    /**
     * Unlike the other computed festivals, this one gets type 0 instead of 1.
     */
    private static FestivalEntity createColdFoodFestival(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        FestivalEntity entity = new FestivalEntity();
        entity.setFestivalId(153);
        entity.setMonth(month);
        entity.setDay(day);
        entity.setDateType(0);
        entity.setName("寒食节");
        entity.setShortName("寒食节");
        entity.setStartYear(year);
        entity.setEndYear(year);
        entity.setPriority(70);
        entity.setType(0);
        return entity;
    }

    /**
     * Any exception during the read is turned into null, the same result as a missing key;
     * getOtherFestivalHolder and getPlumRainText follow the same pattern with their own array and
     * lock.
     */
    private static FestivalHolder getFixedFestivalHolder(int dateCode) {
        synchronized (cacheLock) {
            try {
                return fixedFestivals.get(dateCode);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static FestivalHolder getOtherFestivalHolder(int dateCode) {
        synchronized (cacheLock) {
            try {
                return otherFestivals.get(dateCode);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static String getPlumRainText(int dateCode) {
        synchronized (plumRainLock) {
            try {
                return plumRainTexts.get(dateCode);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Two independent version keys: the all-version is written by loadFestivalsFromRaw and
     * updateAll, the update-version only by applyUpdate.
     */
    public static void clearAllVersion() {
        DatabasePrefs.INSTANCE.clearTableVersion("key_festival_all_ver");
    }

    public static void clearUpdateVersion() {
        DatabasePrefs.INSTANCE.clearTableVersion("key_festival_update_ver");
    }

    public static int getUpdateVersion() {
        return DatabasePrefs.INSTANCE.getTableVersion("key_festival_update_ver");
    }

    public static int getAllVersion() {
        return DatabasePrefs.INSTANCE.getTableVersion("key_festival_all_ver");
    }

    /**
     * With rows already in the database, only the cache is built. Otherwise the raw resource is
     * parsed and inserted, the all-version is set, and the cache is rebuilt from what the database
     * now returns. Any exception is swallowed, so callers get no sign of failure.
     */
    public static void loadFestivalsFromRaw() {
        try {
            FestivalDao dao = CalendarDatabase.Companion.getInstance().festivalDao();
            List<FestivalEntity> items = dao.getAll();
            if (items != null && items.size() > 0) {
                // Adds to whatever the cache already holds without clearing it first, unlike
                // reloadCache.
                indexFestivals(items);
                return;
            }

            String json = FileUtils.readRawResource(R.raw.festival);
            if (TextUtils.isEmpty(json)) {
                return;
            }

            List<FestivalEntity> list = JsonUtils.fromJsonTypeSafe(json, new TypeToken<List<FestivalEntity>>() {
            }.getType());
            if (CollectionUtils.size(list) <= 0) {
                return;
            }

            dao.insertAll(list);
            setAllVersion(70);
            reloadCache();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shares the class monitor with indexFestivals, so two rebuilds can't interleave their clear
     * and fill. Clearing first makes rows deleted from the database disappear from lookups. If the
     * query then throws, the cache stays empty.
     */
    private static synchronized void reloadCache() {
        if (fixedFestivals.size() > 0 || otherFestivals.size() > 0) {
            clearCache();
        }

        try {
            List<FestivalEntity> items = CalendarDatabase.Companion.getInstance().festivalDao().getAll();
            indexFestivals(items);
        } catch (Exception ignored) {
        }
    }

    private static void setAllVersion(int ver) {
        DatabasePrefs.INSTANCE.setTableVersion("key_festival_all_ver", ver);
    }

    /**
     * Replaces every row except those with type 1, then inserts the new list. A null or empty list
     * still deletes and then sets the version. Returns false without touching the version when ver
     * isn't positive or the database work throws; after a failed insert the deleted rows are
     * already gone.
     */
    public static boolean updateAll(VerData<List<FestivalEntity>> data) {
        if (data == null) {
            return false;
        }

        int ver = data.getVer();
        if (ver <= 0) {
            return false;
        }

        try {
            FestivalDao festivalDao = CalendarDatabase.Companion.getInstance().festivalDao();
            festivalDao.deleteExceptType(1);

            List<FestivalEntity> items = data.getData();
            if (items != null && !items.isEmpty()) {
                CalendarDatabase.Companion.getInstance().festivalDao().insertAll(items);
            }
        } catch (Exception ignored) {
            return false;
        }

        setAllVersion(ver);
        reloadCache();
        return true;
    }

    /**
     * Unlike updateAll, requires a non-empty list and hands it to the DAO's updateAll, which
     * deletes nothing first. Success records ver under the update-version key and rebuilds the
     * cache.
     */
    public static boolean applyUpdate(VerData<List<FestivalEntity>> data) {
        if (data == null) {
            return false;
        }

        int ver = data.getVer();
        if (ver <= 0) {
            return false;
        }

        List<FestivalEntity> items = data.getData();
        if (items == null || items.size() <= 0) {
            return false;
        }

        try {
            FestivalDao festivalDao = CalendarDatabase.Companion.getInstance().festivalDao();
            festivalDao.updateAll(items);
        } catch (Exception ignored) {
            return false;
        }

        DatabasePrefs.INSTANCE.setTableVersion("key_festival_update_ver", ver);
        reloadCache();
        return true;
    }

    /**
     * 把 某一天 所需的 节日信息 组装成 一条对象
     */
    public static FestivalHolder getHolderForMillis(long timeMillis) {
        // 【1】毫秒数 转化成 时间对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        // Month stays zero-based here: the solar cache lookup adds one, while
        // LunarUtil.getLunarDatePartsOf receives the zero-based value.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DATE);

        FestivalEntity tempFestival;
        FestivalHolder tempFestivalHolder;
        // Starts as a holder with empty slots, so mergeHolders below always gets a non-null right
        // side and the method never returns null.
        FestivalHolder holder = new FestivalHolder();



        // 【2】按 `x月的第几个星期几` 计算的节日 (5月的第2个星期日 【母亲节】 ；6月的第3个星期日 【父亲节】 ；11月的第4个星期四 【感恩节】)
        {
            // 【1】如果是 每年的5月 的 第二个星期天
            if (isNthSundayOfMonth(calendar, Calendar.MAY, 2)) {
                // 【2】母亲节
                tempFestival = createMaySecondSundayFestival(calendar);
                // Each add keeps only the two highest priorities, and ties keep earlier entries.
                // The order of these steps therefore decides which of equally ranked festivals
                // survive.
                holder = addEntity(holder, tempFestival);
            }

            // 【3】如果是 每年的6月 的 第三个星期天
            if (isNthSundayOfMonth(calendar, Calendar.JUNE, 3)) {
                // 【4】父亲节
                tempFestival = createJuneThirdSundayFestival(calendar);
                holder = addEntity(holder, tempFestival);
            }

            // 【5】如果是 每年11月 的 第四个星期四
            if (isNovemberThursday(calendar)) {
                // 【6】感恩节
                tempFestival = createNovemberThursdayFestival(calendar);
                holder = addEntity(holder, tempFestival);
            }
        }

        // `寒食节`
        if (isColdFoodDay(calendar)) {
            tempFestival = createColdFoodFestival(calendar);
            holder = addEntity(holder, tempFestival);
        }




        // 【3】缓存中的节日
        {
            // 【4】按 公历的 月和日 查询
            {
                tempFestivalHolder = getOtherFestivalHolder(CalendarUtils.toDateCode(month + 1, dayOfMonth, 0));
                if(tempFestivalHolder != null){
                    // The cached holder is pruned to entries valid this year and passed as left,
                    // so on equal priority the cached rows beat the computed festivals gathered so
                    // far.
                    holder = mergeHolders(tempFestivalHolder.removeIfInvalid(year), holder);

                }
            }


            // 【5】将 当前的  公历 日期 转化 成  农历日期来查询
            int[] lunarParts = LunarUtil.getLunarDatePartsOf(year, month, dayOfMonth);
            // A null result skips both the lunar cache lookup and the eve check; the eve entity is
            // added last, so it only displaces entries of strictly lower priority.
            if (lunarParts != null) {

                // （1）按 农历的 月和日 查询 `dateType` 为 1 的节日（ `dateType` 为 1 表示是 农历日期）
                tempFestivalHolder = getFixedFestivalHolder(CalendarUtils.toDateCode(lunarParts[1], lunarParts[2], 1));
                if (tempFestivalHolder != null) {
                    holder = mergeHolders(tempFestivalHolder.removeIfInvalid(year), holder);
                }

                // （2）除夕
                if (isLunarEve(lunarParts)) {
                    tempFestival = createLunarEveFestival(calendar);
                    holder = addEntity(holder, tempFestival);
                }
            }
        }
        return holder;
    }

    /**
     * Loads the texts on first use, then builds the key as year*10000 + (month+1)*100 + day. For
     * example, 10 June 2024 gives 20240610; null means there is no text for that day.
     */
    public static String getPlumRainForMillis(Context context, long time) {
        if (plumRainTexts.size() <= 0) {
            loadPlumRainTexts();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dateCode = calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE);
        return getPlumRainText(dateCode);
    }

    /**
     * Reads the database directly instead of the cache, so every valid match is kept rather than
     * the top two. With lunar parts it queries both the solar and the lunar month-day pair;
     * otherwise it queries the solar pair only. Query failures are swallowed and the computed
     * festivals are still appended, so a non-null calendar always gets a list back.
     */
    public static List<FestivalEntity> getFestivalsOn(Calendar calendar) {
        if (calendar == null) {
            return null;
        }

        FestivalDao dao = CalendarDatabase.Companion.getInstance().festivalDao();
        List<FestivalEntity> list = new ArrayList<>();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int[] lunarParts = LunarUtil.getLunarDate(calendar);
        try {
            List<FestivalEntity> items;
            if (lunarParts != null && lunarParts.length >= 4) {
                items = dao.getByDatePairs(month, day,
                        lunarParts[1], lunarParts[2]);
            } else {
                items = dao.getByMonthAndDay(month, day);
            }
            if (items != null) {
                for (FestivalEntity item : items) {
                    if (item != null && item.isValid(year)) {
                        list.add(item);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Check the special logic
        if (isNthSundayOfMonth(calendar, Calendar.MAY, 2)) {
            list.add(createMaySecondSundayFestival(calendar));
        }
        if (isNthSundayOfMonth(calendar, Calendar.JUNE, 3)) {
            list.add(createJuneThirdSundayFestival(calendar));
        }
        // isLunarEve accepts null, so this check runs safely even when the lunar conversion
        // returned nothing.
        if (isLunarEve(lunarParts)) {
            list.add(createLunarEveFestival(calendar));
        }
        if (isNovemberThursday(calendar)) {
            list.add(createNovemberThursdayFestival(calendar));
        }

        if (isColdFoodDay(calendar)) {
            list.add(createColdFoodFestival(calendar));
        }
        return list;
    }


    /**
     * Runs the lookup on the RxJava io scheduler and delivers to the observer on the Android main
     * thread; a thrown exception is passed to onError.
     */
    public static void queryFestivalById(int festivalId, GenericObserver<FestivalEntity> observer) {
        Observable.create(new ObservableOnSubscribe<FestivalEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FestivalEntity> emitter) {
                try {
                    FestivalEntity festival = CalendarDatabase.Companion.getInstance().festivalDao().findById(festivalId);
                    emitter.onNext(festival);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A null calendar returns without ever notifying the observer. The catch branch passes null to
     * onNext instead of calling onError.
     */
    public static void queryFestivalsOn(final Calendar calendar,
                                        final GenericObserver<List<FestivalEntity>> observer) {
        if (calendar == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<FestivalEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FestivalEntity>> emitter) {
                try {
                    List<FestivalEntity> items = FestivalManager.getFestivalsOn(calendar);
                    emitter.onNext(items);
                } catch (Exception e) {
                    emitter.onNext((List<FestivalEntity>) null);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Types 0 and 1 open the same full list, and 2 and 3 each open their own page. Any other
     * value, or a null context, does nothing.
     */
    public static void openFestivalPage(Context context, int startType) {
        if(context == null){
            return;
        }

        switch (startType) {
            case 0:
            case 1:
                AllFestivalsActivity.openAll(context);
                break;
            case 2:
                AllFestivalsActivity.openBuddhist(context);
                break;
            case 3:
                TwentyFourSolarTermsActivity.startSolarTerms(context);
                break;
            default:
        }
    }
}
