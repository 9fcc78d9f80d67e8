/*
 * Checks that hand-kept classes of resource numbers hold the same integers as the generated
 * com.sylevia.calendar.R classes, field by field and matched by name. It then checks that layouts
 * inflated through those kept numbers contain views that the kept ids find. Reflection reads the
 * public static int fields of both sides.
 */
package com.sylevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.base.NotificationIds;
import com.sylevia.base.NotificationLayouts;
import com.sylevia.base.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Compares kept and generated fields by name, skipping names the generated class lacks; at
     * least one name must match, so a class with no overlap at all still fails.
     */
    private static void assertSameNumbers(Class<?> kept, Class<?> generated) throws Exception {
        int checked = 0;
        for (Field field : kept.getFields()) {
            Field twin;
            try {
                twin = generated.getField(field.getName());
            } catch (NoSuchFieldException e) {
                continue;
            }
            // The field name is the failure message, so a mismatch says which resource drifted.
            assertEquals(field.getName(), field.getInt(null), twin.getInt(null));
            checked++;
        }
        assertTrue(kept.getSimpleName(), checked > 0);
    }

    @Test
    public void handKeptNumbersMatchTheGeneratedR() throws Exception {
        // Every kept id must also exist in the generated ids; assertSameNumbers alone would let a
        // missing name pass.
        assertEquals(R$id.class.getFields().length, countShared(R$id.class, com.sylevia.calendar.R.id.class));
        assertSameNumbers(R$id.class, com.sylevia.calendar.R.id.class);
        assertSameNumbers(R.layout.class, com.sylevia.calendar.R.layout.class);
        assertSameNumbers(R.mipmap.class, com.sylevia.calendar.R.mipmap.class);
        assertSameNumbers(NotificationIds.class, com.sylevia.calendar.R.id.class);
        assertSameNumbers(NotificationLayouts.class, com.sylevia.calendar.R.layout.class);
        assertSameNumbers(StringResources.class, com.sylevia.calendar.R.string.class);
    }

    /**
     * Counts the kept fields whose names the generated class also declares.
     */
    private static int countShared(Class<?> kept, Class<?> generated) {
        int shared = 0;
        for (Field field : kept.getFields()) {
            try {
                generated.getField(field.getName());
                shared++;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return shared;
    }

    @Test
    public void pinnedLayoutInflatesWithPinnedIds() {
        Context context = BaseApplication.getAppContext();
        // The app name string must resolve through the kept number, and not only match
        // numerically.
        assertEquals("瑞历万年历日历", context.getString(StringResources.app_name));
        // Inflated with no parent, because only the view tree and its ids are checked.
        View toast = LayoutInflater.from(context).inflate(NotificationLayouts.view_toast, null);
        assertTrue(toast.findViewById(NotificationIds.tv_toast) instanceof TextView);
        View loading = LayoutInflater.from(context).inflate(R.layout.fragment_loading, null);
        assertNotNull(loading.findViewById(R$id.ll_loading));
        assertNotNull(loading.findViewById(R$id.tv_retry));
    }
}
