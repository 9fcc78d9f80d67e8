/*
 * These Robolectric tests cover the resident notification, the waits after it is closed, push
 * registration, pass-through push messages, and routing a clicked message to a screen. Setup takes
 * the application context and a ShadowNotificationManager, which reads posted notifications by id,
 * and loads seeded databases. Each test triggers app code and then waits with Await.until or
 * Await.settle before asserting on notifications, preferences, alarms or started activities.
 */
package com.sylevia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.sylevia.notification.resident.AlertReceiver;
import com.sylevia.prefs.NotificationPrefs;
import com.sylevia.prefs.SettingPrefs;
import com.sylevia.push.mipush.MiPushHelper;
import com.sylevia.push.mipush.MiPushMsgReceiver;
import com.sylevia.pushcenter.PushManager;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.support.Screens;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationPushTest {

    private Context context;
    /**
     * Shadow of the real NotificationManager, so getNotification(1004) sees what the app posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void seed() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notifications = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Fresh.seededDatabases();
    }

    /**
     * Builds an Intent carrying only an action; callers add the package or extras they need.
     */
    private static Intent action(String name) {
        return new Intent(name);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theResidentNotificationShowsTodayClosesAndComesBack() throws Exception {
        NotificationSender.showResident(context, false);
        Await.until(() -> notifications.getNotification(1004) != null);
        Notification resident = notifications.getNotification(1004);
        // The RemoteViews are inflated into a throwaway FrameLayout, and Screens.texts gathers the
        // text of the resulting views.
        String texts = Screens.texts(resident.contentView.apply(context, new FrameLayout(context)));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH starts at 0, hence the +1. For 5 March the expected text is 3月5日.
        assertTrue(texts, texts.contains((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日"));
        assertTrue(texts, texts.contains(com.sylevia.database.lunar.LunarCalendar.formatLunarDate(today)));
        // at 360dp each of date, lunar date, 宜, 忌, the guide and the close has room
        android.view.View views = resident.contentView.apply(context, new FrameLayout(context));
        // 360dp is turned into pixels through the display density. The exact width and an
        // unspecified height are then measured and laid out, so getWidth and getRight hold real
        // values.
        int width = (int) (360 * context.getResources().getDisplayMetrics().density);
        views.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        views.layout(0, 0, width, views.getMeasuredHeight());
        for (String id : new String[]{"solar_time", "lunar_time", "yi_view", "ji_view", "guide_view", "close_view"}) {
            // Ids are looked up by name with the resident_notification_ prefix. A misspelt id
            // gives no view, and the assert line then fails with an exception.
            android.view.View view = views.findViewById(context.getResources().getIdentifier("resident_notification_" + id, "id", context.getPackageName()));
            assertTrue(id, view.getWidth() > 0 && view.getRight() <= width);
        }

        // close, as the notification's button broadcasts it: handled once, so the first step (7 days) is stored
        context.sendBroadcast(action("action_cancel_resident_notification_roy92_calendar").setPackage(context.getPackageName()));
        Await.settle();
        assertNull(notifications.getNotification(1004));
        assertFalse(SettingPrefs.INSTANCE.isResidentNotificationEnabled());
        // The closed value is stored as a time and a step joined by an underscore; step 1 is
        // stored after the first close.
        assertTrue(NotificationPrefs.INSTANCE.getResidentNotificationClosed().endsWith("_1"));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());

        // the alarm before the date does nothing, after it the notification is back
        new AlertReceiver().onReceive(context, action("com.sylevia.EVENT_RESIDENT_APP"));
        Await.settle();
        assertNull(notifications.getNotification(1004));
        // The close time is moved 8 × 86400000 ms back with step 1. That is past the 7 days step 1
        // waits, so the next alarm brings the notification back.
        NotificationPrefs.INSTANCE.setResidentNotificationClosed((System.currentTimeMillis() - 8 * 86400000L) + "_1");
        new AlertReceiver().onReceive(context, action("com.sylevia.EVENT_RESIDENT_APP"));
        Await.until(() -> notifications.getNotification(1004) != null);
        assertTrue(SettingPrefs.INSTANCE.isResidentNotificationEnabled());
    }

    @Test
    public void closingWaitsSevenThenFifteenThenThirtyDaysAndTheSwitchStopsIt() {
        long day = 86400000L;
        // Each pair is {stored step, expected wait in days}: 1 gives 7, 2 gives 15, 3 gives 30,
        // and 0 also gives 30.
        for (int[] rule : new int[][]{{1, 7}, {2, 15}, {3, 30}, {0, 30}}) {
            // The close time is fixed at day 1000 since the epoch. The expected date is that plus
            // the wait through Calendar.add, and only the day of year is compared.
            NotificationPrefs.INSTANCE.setResidentNotificationClosed(1000L * day + "_" + rule[0]);
            Calendar next = NotificationScheduler.getNextResidentDate();
            Calendar expected = Calendar.getInstance();
            expected.setTimeInMillis(1000L * day);
            expected.add(Calendar.DAY_OF_MONTH, rule[1]);
            assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        }
        // The last value stored in the loop has step 0. After scheduleNext the stored value ends
        // in _1.
        NotificationScheduler.scheduleNext();
        assertTrue(NotificationPrefs.INSTANCE.getResidentNotificationClosed().endsWith("_1"));
        // the Settings switch stores type 4: never again
        NotificationScheduler.scheduleDefault();
        assertNull(NotificationScheduler.getNextResidentDate());
    }

    @Test
    public void registeringSetsTheAliases() throws Exception {
        // registerPush needs the Application, so the context is cast to it.
        MiPushHelper.registerPush((android.app.Application) context);
        Await.settle();
        // The assertion only requires the list returned by k to be non-empty once registration
        // settles.
        assertFalse(MiPushClient.k(context).isEmpty());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void passThroughMessagesShowInEachStyleAndBadOnesDoNot() throws Exception {
        // The stub server supplies the banner image that the picture style loads.
        com.sylevia.server.ContentServer server = new com.sylevia.server.ContentServer(0, new java.io.File("stubs/server-data")).start();
        int id = 0;
        try {
            for (String style : new String[]{"default", "teletext", "picture"}) {
                // Each message has its own msgId, so the three styles are expected to post three
                // separate notifications.
                new MiPushMsgReceiver().onReceivePassThroughMessage(context, new MiPushMessage(
                        "{\"msgId\":\"m-" + style + "\",\"title\":\"今日宜出行\",\"content\":\"看看今天的黄历\",\"style\":\"" + style
                                + "\",\"picture\":\"" + server.baseUrl() + "files/banner.png"
                                + "\",\"action\":\"huangli\",\"date\":\"2024-2-10\",\"dealInClient\":true}", null, null, null));
                // The count rises by one per style (1, 2, 3). Waiting before the next message
                // keeps one slow post, such as the picture download, from being counted for
                // another style.
                final int expected = ++id;
                Await.until(() -> notifications.getAllNotifications().size() == expected);
            }
        } finally {
            server.stop();
        }
        assertEquals(3, notifications.getAllNotifications().size());
        // the picture style shows its picture
        assertTrue(notifications.getAllNotifications().stream().anyMatch(n -> n.contentView != null
                && n.contentView.getLayoutId() == com.sylevia.R.layout.view_notification_picture));
        // A body that is not JSON must post nothing, so the count stays at 3.
        new MiPushMsgReceiver().onReceivePassThroughMessage(context, new MiPushMessage("not json", null, null, null));
        Await.settle();
        assertEquals(3, notifications.getAllNotifications().size());
    }

    @Test
    public void aClickedMessageOpensItsScreen() throws Exception {
        // A clicked message with the fes_detail action and festivalId 31 is expected to open the
        // festival detail screen.
        new MiPushMsgReceiver().onNotificationMessageClicked(context, new MiPushMessage(
                "{\"dealInClient\":true,\"action\":\"fes_detail\",\"festivalId\":\"31\"}", null, null, null));
        Await.settle();
        Intent next = Screens.nextStarted(null);
        assertEquals("com.sylevia.festival.view.activity.OneFestivalDetailActivity", next.getComponent().getClassName());

        new MiPushMsgReceiver().onNotificationMessageClicked(context, new MiPushMessage(
                "{\"dealInClient\":true,\"action\":\"web\",\"url\":\"http://127.0.0.1/page.html\",\"title\":\"页面\"}", null, null, null));
        Await.settle();
        assertEquals("com.sylevia.h5.view.WebViewActivity", Screens.nextStarted(null).getComponent().getClassName());

        // A click reaching NotificationReceiver carries its action as JSON in the key_click_action
        // extra. No settle follows, so the home screen must be started within onReceive itself.
        Intent click = action("action_notification_click_roy92_calendar");
        click.putExtra("key_click_action", "{\"action\":\"home\"}");
        new NotificationReceiver().onReceive(context, click);
        assertEquals("com.sylevia.home.home.view.HomeActivity", Screens.nextStarted(null).getComponent().getClassName());
    }
}
