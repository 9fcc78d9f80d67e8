/*
 * Opens activities under Robolectric and reads what they show. open builds an activity through its
 * lifecycle and settles; openNext takes the next start intent and opens its class with that
 * intent. nextStarted reads the given activity's queue before the application's and skips
 * permission hosts. texts walks the visible view trees, dialogs included, and tap sends a real
 * down and up pair through the root view.
 */
package com.sylevia.support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening screens in tests as Android would start them, and reading what they show.
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible; settle
        // then lets its first loads post their results.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Await.settle();
        return activity;
    }

    /** The activity that the last start asked for, created and shown. */
    public static Activity openNext(Activity from) throws Exception {
        Intent next = nextStarted(from);
        if (next == null) {
            throw new AssertionError("nothing was started");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(type, next);
    }

    /** The next activity started, passing over the window-less permission host. */
    public static Intent nextStarted(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            // With no activity given, only the application's queue is read.
            Intent next = from == null ? null : Shadows.shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            // Permission intents are dropped and the loop reads again. A null, or an intent with
            // no component, is returned as is, so a null here means both queues are empty.
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getClassName().endsWith("PermissionActivity")) {
                return next;
            }
        }
    }

    /** Home opened with a deep link, as the system hands one to the app. */
    public static Intent deepLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // An explicit class lets Robolectric build the home activity, while the action and data
        // carry the link.
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.sylevia.home.home.view.HomeActivity");
        return intent;
    }

    /** The visible texts of the activity and of the dialogs it shows, joined by " | ". */
    public static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Dialog fragments draw in their own windows, outside the activity's decor view, so their
        // texts are collected separately and follow the activity's.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
                }
            }
        }
        return String.join(" | ", texts);
    }

    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with its whole subtree, so a visible child inside a
        // hidden parent is not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the rest trimmed, so the " | " joins never produce empty
            // entries.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * A finger's tap on the middle of the view, brought on screen first: the window hands it to
     * whatever lies there, as a device does.
     */
    public static void tap(View view) throws InterruptedException {
        // past the click wrappers' debounce, which reads the wall clock
        Thread.sleep(850);
        // The second argument asks for an immediate scroll, so the view is on screen before its
        // position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Await.settle();
        int[] at = new int[2];
        // Window coordinates match the root view's, where the events go. For example, a 200×80
        // view at (100, 400) is tapped at (200, 440).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the root lets the window route the touch to whatever view lies at that
        // point, so a covering view would take the tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, short enough to count as a tap
        // rather than a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper 300 ms runs the click handling that the view posts rather than
        // runs inline.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Await.settle();
    }

    /** Lets the next throttled tap through: the app-wide throttle keeps its last tap across tests. */
    public static void releaseClickThrottle() {
        // Setting lastClickTime to zero makes the time since the last click look large, so the
        // next throttled tap is accepted.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.sylevia.util2.click.ClickThrottle.class, "lastClickTime", 0L);
    }
}
