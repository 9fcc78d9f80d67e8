/*
 * Static helpers around both calendar stores. resetAll calls the festival, festival-detail and
 * holiday loaders in that order, clears the CalendarRepository cache, then posts an EmptyHolder on
 * the default EventBus. The two database getters open CalendarDbHelper's file and return null
 * instead of throwing. endTransactionSafely ends a transaction and discards the shared helper if
 * that fails.
 */
package com.sylevia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylevia.module.data.CalendarRepository;
import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.holiday.HolidayCache;
import com.sylevia.holder.EmptyHolder;

public class CalendarDbUtils {
    public static void resetAll() {
        FestivalManager.loadFestivalsFromRaw();
        FestivalDetailManager.initDetailFromRaw();
        HolidayCache.syncHolidays();
        CalendarRepository.clear();
        // The event is posted only after every loader and the cache clear have returned.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyHolder());
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        SQLiteDatabase database = null;
        if (context == null) {
            return null;
        }
        SQLiteOpenHelper instance = CalendarDbHelper.getInstance(context);
        if (instance == null) {
            return null;
        }
        try {
            // Any exception while opening gives null, just as a null context does, so callers must
            // check for null.
            return instance.getReadableDatabase();
        } catch (Exception e) {
            return database;
        }
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        SQLiteDatabase database = null;
        if (context == null) {
            return null;
        }
        SQLiteOpenHelper instance = CalendarDbHelper.getInstance(context);
        if (instance == null) {
            return null;
        }
        try {
            return instance.getWritableDatabase();
        } catch (Exception e) {
            return database;
        }
    }

    public static void endTransactionSafely(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable e) {
                // Drop the shared helper so the next access opens a fresh one
                CalendarDbHelper.closeInstance();
            }
        }
    }
}
