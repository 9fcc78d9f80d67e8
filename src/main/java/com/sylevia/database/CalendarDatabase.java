/*
 * Keeps one process-wide Room database holding the festival, festival-detail and holiday tables,
 * and exposes one DAO accessor per table. Companion.getInstance builds the database on first use
 * from the application context supplied by BaseApplication and stores it through setInstance.
 * Later calls reuse the stored database. The static getInstance only reads the field, so it
 * returns null until the Companion has built the database.
 */
package com.sylevia.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sylevia.base.BaseApplication;
import com.sylevia.database.festival.dao.FestivalDao;
import com.sylevia.database.festival.dao.FestivalDetailDao;
import com.sylevia.database.holiday.dao.HolidayDao;

public abstract class CalendarDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "calendar-db";
    /**
     * Volatile, so a thread that skips the lock in Companion.getInstance sees a fully built
     * database; it stays null until the first build.
     */
    private static volatile CalendarDatabase instance;
    public static final Companion Companion = new Companion();

    public abstract FestivalDao festivalDao();

    public abstract FestivalDetailDao festivalDetailDao();

    public abstract HolidayDao holidayDao();

    public static final void setInstance(CalendarDatabase calendarDatabase) {
        instance = calendarDatabase;
    }

    public static final CalendarDatabase getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked lock on the Companion: the unlocked read avoids locking once the database
         * exists, and the second read inside the lock stops two threads that both saw null from
         * building two databases.
         */
        public final CalendarDatabase getInstance() {
            CalendarDatabase database = CalendarDatabase.getInstance();
            if (database == null) {
                synchronized (this) {
                    database = CalendarDatabase.getInstance();
                    if (database == null) {
                        Companion companion = CalendarDatabase.Companion;
                        Context context = BaseApplication.getAppContext();
                        database = companion.buildDatabase(context);
                        CalendarDatabase.setInstance(database);
                    }
                }
            }
            return database;
        }

        private final CalendarDatabase buildDatabase(Context context) {
            // The builder is typed to CalendarDatabase.class, so the object it builds is a
            // subclass and the cast holds.
            RoomDatabase roomDatabase = Room.databaseBuilder(context, CalendarDatabase.class, CalendarDatabase.DATABASE_NAME).build();
            return (CalendarDatabase) roomDatabase;
        }
    }
}
