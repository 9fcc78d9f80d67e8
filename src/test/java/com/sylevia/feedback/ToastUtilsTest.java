/*
 * Checks ToastUtils: text shown from a worker thread appears only once the main looper runs, blank
 * text shows no toast, and the network error shows its fixed string. latestToastText reads the
 * text from the toast's custom view through NotificationIds.tv_toast.
 */
package com.sylevia.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sylevia.base.NotificationIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private static String latestToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(NotificationIds.tv_toast))
                .getText().toString();
    }

    @Test
    public void textFromAWorkerThreadIsShownOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.INSTANCE.showText("已保存"));
        worker.start();
        worker.join();
        // Null after join proves the toast was posted to the main looper rather than shown on the
        // worker.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", latestToastText());
    }

    @Test
    public void networkErrorShowsItsStringAndBlankTextNothing() {
        // Text made only of spaces shows no toast at all, so the latest toast stays null.
        ToastUtils.INSTANCE.showToast("  ");
        assertNull(ShadowToast.getLatestToast());
        ToastUtils.INSTANCE.showNetworkError();
        assertEquals("网络异常，请稍后重试", latestToastText());
    }
}
