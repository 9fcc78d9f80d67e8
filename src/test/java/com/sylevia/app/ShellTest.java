/*
 * Robolectric tests walk the app's shell screens end to end: the splash with its privacy dialogs,
 * Home's tab bar, bubble and menu mask, the return from the background, Settings and About. Before
 * each test a ContentServer is built with port 0 over stubs/server-data, and HttpClientProvider's
 * static base URL is pointed at it; after each test the server is stopped and the URL cleared.
 * Screens opens activities and follows the intents they start, and Await waits on a condition or
 * lets pending work run, so each assertion reads state the asynchronous code has already produced.
 * Where a test needs a given starting state, shared prefs, the disk cache and static fields are
 * set directly.
 */
package com.sylevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.R$id;
import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.calendartab2.CalendarTabFragment;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.prefs.SettingPrefs;
import com.sylevia.server.ContentServer;
import com.sylevia.settings.AboutUsActivity;
import com.sylevia.settings.SettingsActivity;
import com.sylevia.startup.view.SplashActivity;
import com.sylevia.support.Await;
import com.sylevia.support.Screens;
import com.sylevia.upgrade.view.UpgradeDialogActivity;
import com.sylevia.widget.timepicker.TabSelectorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // The port is not fixed here, so the address is read back through baseUrl after start
        // rather than built by hand.
        server = new ContentServer(0, new File("stubs/server-data")).start();
        // Static setting: it must be in place before any activity issues a request, or that
        // request would go to the default address.
        HttpClientProvider.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so nothing run after this class keeps using the address of a stopped server.
        HttpClientProvider.setBaseUrl(null);
    }

    /**
     * Returns null both when no fragment has the tag and when the tagged fragment is not a
     * DialogFragment, so callers can assert absence with assertNull.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
    }

    /**
     * The cast throws ClassCastException if the splash started something other than HomeActivity.
     */
    private static HomeActivity startFromLauncher() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        DialogFragment privacy = dialog(splash, "PmsPrivacyDialog");
        // A start after the agreement was accepted shows no dialog, and the click is skipped.
        if (privacy != null) {
            privacy.getView().findViewById(R$id.pms_privacy_known_btn).performClick();
            // Lets the click's posted work run before the splash is polled.
            Await.settle();
        }
        // Polls isFinishing instead of sleeping a fixed time, since the splash finishes through
        // its own asynchronous steps.
        Await.until(() -> splash.isFinishing());
        return (HomeActivity) Screens.openNext(splash);
    }

    @Test
    public void firstStartAsksForThePrivacyAgreementThenOpensHome() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        DialogFragment privacy = dialog(splash, "PmsPrivacyDialog");
        assertNotNull(privacy);
        // an SDK order takes the first of the two SDKs that it lists: 1, else 2
        for (java.util.List<Integer> order : java.util.Arrays.asList(java.util.Arrays.asList(2, 1), java.util.Collections.singletonList(2))) {
            // Each order is handed to the factory with a fresh FrameLayout and View built on the
            // splash activity.
            com.sylevia.splash.SplashProvider provider = com.sylevia.splash.SplashProvider.factory.create(order, splash,
                    new android.widget.FrameLayout(splash), new View(splash), false);
            // Released at once; only the class the factory picked is checked.
            provider.release();
            // The expected class follows the order's size: [2, 1] must give QqSplashProvider and
            // [2] must give TtSplashProvider.
            assertEquals(order.size() == 2 ? "QqSplashProvider" : "TtSplashProvider", provider.getClass().getSimpleName());
        }
        String texts = Screens.texts(privacy.getView());
        // The joined texts are the assertion message, so a failure prints everything the dialog
        // shows.
        assertTrue(texts, texts.contains("《隐私政策》") && texts.contains("《用户协议》"));
        privacy.getView().findViewById(R$id.pms_privacy_known_btn).performClick();
        Await.until(() -> splash.isFinishing());

        HomeActivity home = (HomeActivity) Screens.openNext(splash);
        // Fragments are looked up with their class name as tag; isVisible also requires the
        // fragment to be added, not hidden, and its view attached.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(CalendarTabFragment.class.getName()).isVisible());
        assertTrue(Screens.texts(home).contains("黄历"));
        // the tab bar is one row: both tabs have room, and a tap on 黄历's place switches to it
        android.view.ViewGroup tabs = home.findViewById(R$id.home_tab_view_container);
        assertEquals(2, tabs.getChildCount());
        // A width above zero shows the first tab was laid out; the second tab's left at or past
        // the first's right shows they sit side by side rather than stacked or overlapping.
        assertTrue(tabs.getChildAt(0).getWidth() > 0 && tabs.getChildAt(1).getLeft() >= tabs.getChildAt(0).getRight());
        tabs.getChildAt(1).performClick();
        // Lets the tab switch's fragment transaction commit before 黄历's fragment is checked.
        Await.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HuangLiFragment.class.getName()).isVisible());

        // a second start goes straight to Home
        SplashActivity again = Screens.open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Null here shows the acceptance made during this test was stored and read by the new
        // splash instance.
        assertNull(dialog(again, "PmsPrivacyDialog"));
        Await.until(() -> again.isFinishing());
        // Only the started intent's target class is read; Home is not opened a second time.
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void homeDimsAllUnderItsMenuAndShowsATabsBubble() throws Exception {
        // the server's tab config gives 黄历 a bubble
        com.sylevia.cache.DiskCache.put("cache_key_tab_config", "{\"ver\":1,\"data\":[{\"name\":\"日历\",\"specificType\":0,\"showPosition\":1,"
                + "\"code\":\"tab_calendar_click\"},{\"name\":\"黄历\",\"specificType\":8,\"showPosition\":2,\"code\":\"tab_huangli_click\","
                + "\"bubble\":\"查吉日\",\"bubbleInterval\":60}]}");
        // TabConfigManager holds parsed tabs in a static field; clearing cachedTabs makes it read
        // the cache written just above instead of reusing tabs an earlier test loaded.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.sylevia.home.tabconfig.TabConfigManager.class, "cachedTabs", null);
        HomeActivity home = Screens.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // a tap on a tab schedules the other tab's bubble
        Screens.tap(((ViewGroup) home.findViewById(R$id.home_tab_view_container)).getChildAt(0));
        // Advances the main looper's clock three seconds so the delayed bubble runs without any
        // real waiting.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        View tip = home.findViewById(R$id.home_tab_tips_view);
        assertTrue(tip.isShown());
        assertEquals("查吉日", Screens.texts(tip));

        // the title menu dims the whole screen, the tab bar included
        Screens.tap(home.findViewById(R$id.iv_menu));
        View mask = home.findViewById(R$id.calendar_main_dark_mask);
        View content = home.findViewById(android.R.id.content);
        assertTrue(mask.isShown());
        // Matching both dimensions of android.R.id.content shows the mask spans the whole screen,
        // not only the area above the tab bar.
        assertEquals(content.getHeight(), mask.getHeight());
        assertEquals(content.getWidth(), mask.getWidth());
    }

    /**
     * Closing the agreement brings up a second, warning dialog; only its negative button is
     * pressed here.
     */
    @Test
    public void refusingTheAgreementLeavesTheApp() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        dialog(splash, "PmsPrivacyDialog").getView().findViewById(R$id.pms_close_iv).performClick();
        Await.settle();
        DialogFragment warning = dialog(splash, "PmsPrivacyWarningDialog");
        warning.getView().findViewById(R$id.pms_negative_btn).performClick();
        Await.settle();
        assertTrue(splash.isFinishing());
        // Null means the splash finished without starting Home or anything else.
        assertNull(Screens.nextStarted(splash));
    }

    @Test
    public void aReturnAfterTheHotStartIntervalShowsTheSplash() throws Exception {
        // with the permissions granted, the check on each return answers at once
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The flag is private on the tracker's singleton, so reflection sets it false to begin the
        // test with no permission check recorded as running.
        java.lang.reflect.Field checking = ActivityTracker.class.getDeclaredField("permissionChecking");
        checking.setAccessible(true);
        checking.set(ActivityTracker.getInstance(), false);
        // Set before Home is built, so the value 1 is the interval in force when Home resumes.
        com.sylevia.feedback.SPUtil.saveValue("preferences_startup_config", "key_adsplash_hotstart_interval", 1);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup();
        Await.settle();
        // Pause then stop, in lifecycle order, takes Home to the background.
        controller.pause().stop();
        // the app went to the background five seconds ago
        com.sylevia.feedback.SPUtil.saveValue("preferences_app_record", "key_switch_to_background_time", System.currentTimeMillis() - 5000);
        // Takes the start intent queued so far, so the read after resume sees only what the return
        // started.
        Screens.nextStarted(controller.get());
        controller.start().resume();
        Await.settle();
        Intent next = Screens.nextStarted(controller.get());
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Defaults to false, so an intent without the extra fails the assertion.
        assertTrue(next.getBooleanExtra("key_hot_start", false));
    }

    @Test
    public void settingsChangeTheWeekStartAndTheResidentNotification() throws Exception {
        Activity settings = Screens.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        TabSelectorView weekStart = settings.findViewById(R$id.btn_week_start);
        // Child 1 of the selector is the Monday choice; the pref must read Calendar.MONDAY (2)
        // straight after the click, with no settle.
        weekStart.getChildAt(1).performClick();
        assertEquals(Calendar.MONDAY, SettingPrefs.INSTANCE.getWeekStartDay());
        assertTrue(Screens.texts(settings).contains("每周从周一开始"));

        View resident = settings.findViewById(R$id.btn_resident_notification);
        // Compared with the value before the tap, so the check holds whichever state earlier runs
        // left behind.
        boolean before = SettingPrefs.INSTANCE.isResidentNotificationEnabled();
        resident.performClick();
        Await.settle();
        assertEquals(!before, SettingPrefs.INSTANCE.isResidentNotificationEnabled());

        // the notification's own close button, pressed while Settings is open, turns the switch off
        com.kyleduo.switchbutton.SwitchButton toggle = (com.kyleduo.switchbutton.SwitchButton) resident;
        // Turns the switch on first, so the cancel broadcast has something to turn off.
        if (!toggle.isChecked()) {
            toggle.performClick();
            Await.settle();
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_cancel_resident_notification_roy92_calendar"));
        Await.settle();
        assertTrue(!toggle.isChecked());

        // an open broadcast that finds the switch already on leaves the next tap to the user
        toggle.performClick();
        Await.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_open_resident_notification_roy92_calendar"));
        Await.settle();
        toggle.performClick();
        Await.settle();
        assertTrue(!toggle.isChecked() && !SettingPrefs.INSTANCE.isResidentNotificationEnabled());
    }

    @Test
    public void aboutShowsTheVersionOpensTheLegalPagesAndTheUpgrade() throws Exception {
        Activity about = Screens.open(AboutUsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        // The texts are the failure message, so a mismatch shows what About displayed.
        assertTrue(Screens.texts(about), Screens.texts(about).contains("1.0"));
        about.findViewById(R$id.rl_privacy_policy).performClick();
        Intent page = Screens.nextStarted(about);
        // The page URL travels in the started intent's extras; String.valueOf prints the Bundle,
        // and the URL is searched for in that printed form.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("https://app-legal.example/zhengce"));

        // peekNextStartedActivity reads without removing, so the wait leaves the upgrade dialog's
        // intent in the queue for openNext to open.
        about.findViewById(R$id.rl_app_version).performClick();
        Await.until(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UpgradeDialogActivity.class.getName());
        });
        Activity upgrade = Screens.openNext(about);
        assertTrue(Screens.texts(upgrade), Screens.texts(upgrade).contains("1.1"));
        // The upgrade check must also record in AppRecordPrefs that a newer version exists.
        assertTrue(com.sylevia.prefs.AppRecordPrefs.INSTANCE.hasUpgraded());
        // the check's result reaches About on the bus: the badge replaces "no upgrade"
        assertEquals(View.VISIBLE, about.findViewById(R$id.iv_has_upgrade).getVisibility());
    }
}
