/*
 * Runs the app screen by screen in Robolectric against a ContentServer on a loopback port. run
 * builds the first intent from system properties, then repeats launch, an optional privacy
 * agreement, report and nextStarted until no screen is started or six have been shown. launch
 * keeps one controller per activity class, so a live singleTask activity receives later intents
 * instead of a second instance. settle follows every launch and click so that posted work finishes
 * before a screen is read.
 */
package com.sylevia.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylevia.http.HttpClientProvider;
import com.sylevia.server.ContentServer;
import com.sylevia.startup.view.SplashActivity;
import com.sylevia.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command: runs the app in Robolectric as Android would, with the content server on
 * loopback, and prints each screen it reaches and writes a PNG of it. Not part of the test suite
 * (its name matches no test pattern); README gives the command. System properties:
 * start.link (a deep link to open instead of the launcher), start.activity and start.extras
 * (an activity class and key=value extras), start.agree (true: agree to the privacy dialog),
 * start.out (the PNG folder, default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Port 0 asks the system for a free port, and baseUrl reports the one actually bound; the
        // data folder is resolved against the working directory.
        ContentServer server = new ContentServer(0, new File("stubs/server-data")).start();
        // Set before the first launch so that requests made while the first screen is set up
        // already reach this server.
        HttpClientProvider.setBaseUrl(server.baseUrl());
        try {
            Intent intent = firstIntent();
            int screens = 0;
            Map<String, ActivityController<? extends Activity>> running = new HashMap<>();
            // The post-increment compares the old count, so at most six screens run, numbered 1 to
            // 6: when screens is 6 the check is 6 < 6 and the loop stops.
            while (intent != null && screens++ < 6) {
                Activity activity = launch(intent, running);
                // Boolean.getBoolean is true only when the property equals "true", in any case;
                // agreeing comes before report so the capture and nextStarted see the screen after
                // the click.
                if (activity instanceof FragmentActivity && Boolean.getBoolean("start.agree")) {
                    agreeIfAsked((FragmentActivity) activity);
                }
                report(activity, screens);
                intent = nextStarted(activity);
            }
        } finally {
            server.stop();
        }
    }

    private static Intent firstIntent() throws ClassNotFoundException {
        Intent intent;
        String link = System.getProperty("start.link");
        String activity = System.getProperty("start.activity");
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A link wins over start.activity, which wins over the splash screen; an empty value
        // counts as unset.
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // A deep link is always sent to HomeActivity by class name, whatever its host or path.
            intent.setComponent(new ComponentName(context, "com.sylevia.home.home.view.HomeActivity"));
        } else if (activity != null && !activity.isEmpty()) {
            intent = new Intent(context, Class.forName(activity));
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        // Extras apply to whichever intent was chosen, always as strings: a=1,b=x=y gives a to "1"
        // and b to "x=y"; a pair with no '=' or starting with '=' is skipped, so the empty default
        // adds nothing.
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Starts the intent's activity; one that runs already as singleTask gets it through onNewIntent, as Android does. */
    private static Activity launch(Intent intent, Map<String, ActivityController<? extends Activity>> running) throws Exception {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller = running.get(name);
        ActivityInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        // An existing controller is reused only when the manifest marks the activity singleTask
        // and it is not finishing; otherwise a new instance is built and replaces the map entry.
        if (controller != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !controller.get().isFinishing()) {
            controller.newIntent(intent);
        } else {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            controller = Robolectric.buildActivity(type, intent).setup();
            running.put(name, controller);
        }
        settle();
        return controller.get();
    }

    /** Lets the main looper, the workers and the loopback server finish what the screen started. */
    static void settle() throws InterruptedException {
        // Forty rounds of 50 ms give other threads about two seconds of real time; idling in
        // between runs what they post to the main looper, and the last idle catches posts from the
        // final sleep.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void agreeIfAsked(FragmentActivity activity) throws InterruptedException {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments with a created view are checked, and every one with a visible
            // agree button is clicked and settled.
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                View known = fragment.getView().findViewById(com.sylevia.R$id.pms_privacy_known_btn);
                if (known != null && known.getVisibility() == View.VISIBLE) {
                    System.out.println("[start] agreeing to the privacy dialog");
                    known.performClick();
                    settle();
                }
            }
        }
    }

    private static void report(Activity activity, int index) throws Exception {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // A DialogFragment's dialog has its own window, so its decor view is not under the
        // activity's and is added as a separate root to print and draw.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        System.out.println("[start] screen " + index + ": " + activity.getClass().getName());
        for (View root : roots) {
            System.out.println("[start]   " + Screens.texts(root).replace('\n', ' '));
        }
        File out = new File(System.getProperty("start.out", "target/screens"));
        out.mkdirs();
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            // Bitmap.createBitmap rejects a zero size, which a root that was never laid out would
            // have, so each side is at least 1 pixel.
            int width = Math.max(1, root.getWidth());
            int height = Math.max(1, root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For screen 3 of SplashActivity with one dialog, the files are 03-SplashActivity.png
            // and 03-SplashActivity-dialog1.png.
            File png = new File(out, String.format("%02d-%s%s.png", index, activity.getClass().getSimpleName(), i == 0 ? "" : "-dialog" + i));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("[start]   wrote " + png.getPath());
        }
    }

    /** The next screen started, passing over the permission host; none for an intent without a component. */
    private static Intent nextStarted(Activity activity) {
        Intent next = Screens.nextStarted(activity);
        // An intent without a component, such as an implicit one, would fail in launch's
        // getComponent call, so it ends the run instead.
        return next != null && next.getComponent() != null ? next : null;
    }
}
