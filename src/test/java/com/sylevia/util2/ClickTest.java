/*
 * Checks both click guards: a wrapped listener runs once for two quick clicks, and ClickThrottle
 * reports throttled within its span and free again after it.
 */
package com.sylevia.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import com.sylevia.base.BaseApplication;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickTest {

    @Test
    public void aSecondClickWithinTheSpanIsDropped() {
        final int[] clicks = {0};
        View view = new View(BaseApplication.getAppContext());
        view.setOnClickListener(new ClickListenerWrapper(v -> clicks[0]++));
        view.performClick();
        // Both clicks happen at the same simulated time, so the second falls inside the span.
        view.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void throttleLetsAClickThroughAgainAfterTheSpan() {
        assertFalse(ClickThrottle.isThrottled());
        assertTrue(ClickThrottle.isThrottled());
        // Under Robolectric this advances the simulated clock by 801 ms at once instead of
        // waiting.
        SystemClock.sleep(801);
        assertFalse(ClickThrottle.isThrottled());
    }
}
