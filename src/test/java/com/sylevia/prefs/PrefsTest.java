/*
 * Checks three preference singletons against their defaults and after writes: a nullable string
 * reads null until saved and again after clearing, the first-start flag reports true on one read
 * and false after, and the week start and resident-notification setting hold the values given to
 * them.
 */
package com.sylevia.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void nullDefaultReadsNullUntilSavedAndAfterRemoval() {
        NotificationPrefs prefs = NotificationPrefs.INSTANCE;
        assertNull(prefs.getResidentNotificationClosed());
        prefs.setResidentNotificationClosed("2026-12-14");
        assertEquals("2026-12-14", prefs.getResidentNotificationClosed());
        prefs.clearResidentNotificationClosed();
        assertNull(prefs.getResidentNotificationClosed());
        // The argument comes back because no notification id has been stored, so it serves as the
        // default.
        assertEquals(7, prefs.getNotificationId(7));
    }

    @Test
    public void firstStartAndVersionChangeAreSeenOnce() {
        AppRecordPrefs prefs = AppRecordPrefs.INSTANCE;
        // The read itself records the first start: a second call in the same test sees false, so
        // the two calls must stay in this order.
        assertTrue(prefs.isFirstStart());
        assertFalse(prefs.isFirstStart());
        // CalendarApplication's start-up has already recorded this version
        assertFalse(prefs.isAppVersionChanged());
        // No background time has been recorded yet, so the duration reads zero.
        assertEquals(0L, prefs.getBackgroundDuration());
    }

    @Test
    public void weekStartDefaultsToSundayAndTakesMonday() {
        SettingPrefs prefs = SettingPrefs.INSTANCE;
        assertEquals(Calendar.SUNDAY, prefs.getWeekStartDay());
        prefs.setWeekStartDay(Calendar.MONDAY);
        assertEquals(Calendar.MONDAY, prefs.getWeekStartDay());
        assertTrue(prefs.isResidentNotificationEnabled());
        prefs.setResidentNotificationEnabled(false);
        assertFalse(prefs.isResidentNotificationEnabled());
    }
}
