/*
 * Drops the app's static database handles, and the download dispatcher and file-path cache, so the
 * next use reopens them in the current test's folder and on its looper. Some members are reached
 * through reflection because they cannot be called directly. seededDatabases first clears the
 * handles, then fills the new databases on Await's worker thread.
 */
package com.sylevia.support;

import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.CalendarDbUtils;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.dream.DreamDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Each Robolectric test has its own data folder and main looper, but the app keeps its database
 * handles and download workers in static fields across tests: these drop them, so a test starts
 * from the seed data in its own folder.
 */
public final class Fresh {

    private Fresh() {
    }

    public static void databases() throws Exception {
        // The two setters clear the room-level singletons; the helper and the dream manager below
        // are cleared through reflection.
        CalendarDatabase.setInstance(null);
        DreamDatabase.setInstance(null);
        // closeInstance is loaded by name and made accessible, then invoked with a null receiver
        // because it is static.
        Method close = Class.forName("com.sylevia.database.CalendarDbHelper").getDeclaredMethod("closeInstance");
        close.setAccessible(true);
        close.invoke(null);
        // The dream manager's static handle is nulled directly, with no close call.
        Field dreamHandle = Class.forName("com.sylevia.database.dream.DreamDbManager").getDeclaredField("database");
        dreamHandle.setAccessible(true);
        dreamHandle.set(null, null);
    }

    /** Fresh databases seeded with the calendar and almanac data, as the app's start-up worker does. */
    public static void seededDatabases() throws Exception {
        // The handles must be cleared before seeding, or the seed would write to the previous
        // test's databases.
        databases();
        // Seeding runs on the worker because Room refuses the main thread. The lambda returns null
        // only to fit Callable.
        Await.onWorker(() -> {
            CalendarDbUtils.resetAll();
            AlmanacDao.loadHuangli();
            return null;
        });
    }

    /** The download workers post their results to the main looper of the test that made them. */
    public static void downloads() throws Exception {
        Field dispatcher = Class.forName("com.sylevia.download.DownloadManager").getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        // With the static dispatcher nulled, the next download builds a new one bound to this
        // test's looper.
        dispatcher.set(null, null);
        // FileProvider caches the paths of the first test's folders
        Field cache = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
