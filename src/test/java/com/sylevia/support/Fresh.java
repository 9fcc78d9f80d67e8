package com.sylevia.support;

import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.dream.DreamDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Each Robolectric test has its own data folder, but the app keeps its database handles in static
 * fields across tests: this drops them, so a test starts from the seed data in its own folder.
 */
public final class Fresh {

    private Fresh() {
    }

    public static void databases() throws Exception {
        CalendarDatabase.setInstance(null);
        DreamDatabase.setInstance(null);
        Method close = Class.forName("com.sylevia.database.CalendarDbHelper").getDeclaredMethod("closeInstance");
        close.setAccessible(true);
        close.invoke(null);
        Field dreamHandle = Class.forName("com.sylevia.database.dream.DreamDbManager").getDeclaredField("database");
        dreamHandle.setAccessible(true);
        dreamHandle.set(null, null);
    }
}
