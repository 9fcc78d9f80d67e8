/*
 * Checks that StartupGate is on in the app's main process and off in its push-service process, by
 * faking the process list that ActivityManager reports.
 */
package com.sylevia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.sylevia.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartupGateTest {

    /**
     * Replaces the shadow's running processes with one entry for this pid under the given name, so
     * a lookup of the current process's name finds it.
     */
    private static void runAs(String processName) {
        ActivityManager manager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = processName;
        shadowOf(manager).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void startUpRunsInTheMainProcessOnly() {
        // No process list has been set yet, and the test expects that to count as enabled.
        assertTrue(StartupGate.isEnabled());
        runAs("com.sylevia.calendar");
        assertTrue(StartupGate.isEnabled());
        runAs("com.sylevia.calendar:pushservice");
        assertFalse(StartupGate.isEnabled());
    }
}
