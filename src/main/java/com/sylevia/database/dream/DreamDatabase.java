/*
 * Gives the app one shared database holding dream and category tables, created on first use.
 * Companion.getInstance reads the static instance first. If it is missing, it checks again under a
 * lock before building it from the application context, so concurrent first callers end up with
 * the same database.
 */
package com.sylevia.database.dream;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sylevia.base.BaseApplication;
import com.sylevia.database.dream.dao.CategoryDao;
import com.sylevia.database.dream.dao.DreamDao;

import java.io.File;

public abstract class DreamDatabase extends RoomDatabase {

    public abstract CategoryDao categoryDao();

    public abstract DreamDao dreamDao();

    /**
     * Volatile so that a database published by setInstance inside the lock is seen fully built by
     * threads that read it without taking the lock.
     */
    private static volatile DreamDatabase instance = null;

    public final static Companion Companion = new Companion();

    public static final void setInstance(DreamDatabase dreamDatabase) {
        instance = dreamDatabase;
    }

    public static final DreamDatabase getInstance() {
        return instance;
    }

    public static final class Companion {

        private Companion() {

        }

        public final DreamDatabase getInstance() {
            DreamDatabase it = DreamDatabase.getInstance();
            if(it != null) {
                return it;
            }
            synchronized(this) {
                DreamDatabase it2 = DreamDatabase.getInstance();
                if(it2 != null) {
                    return it2;
                }
                it2 = DreamDatabase.Companion.buildDatabase(BaseApplication.getAppContext());
                DreamDatabase.setInstance(it2);
                return it2;
            }
        }

        private final DreamDatabase buildDatabase(Context appContext) {
            File file = appContext.getDatabasePath("dream.db");
            // Room finds the concrete class by appending _Impl to DreamDatabase's name.
            // allowMainThreadQueries lets DAO calls run on the UI thread.
            RoomDatabase roomDatabase = Room.databaseBuilder(appContext, DreamDatabase.class, "dream.db")
                    .createFromFile(file)
                    .allowMainThreadQueries().build();
            return (DreamDatabase) roomDatabase;
        }
    }
}
