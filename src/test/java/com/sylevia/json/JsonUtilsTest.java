/*
 * These tests check JsonUtils on three points. A list parses through a hand-built
 * ParameterizedTypeImpl, lists serialize, and bad input either yields null from the Safe variants
 * or lets JsonSyntaxException through from fromJsonType.
 */
package com.sylevia.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class JsonUtilsTest {

    /**
     * Field names match the JSON keys, which Gson maps field by field.
     */
    static class Tab {
        String name;
        int specificType;
    }

    @Test
    public void listRoundTripsThroughAParameterizedType() {
        // ParameterizedTypeImpl(List.class, {Tab.class}) stands for List<Tab>, so each element is
        // built as a Tab; specificType 8 then reads back from the second one.
        Type type = new ParameterizedTypeImpl(List.class, new Type[]{Tab.class});
        List<Tab> tabs = JsonUtils.fromJsonTypeSafe("[{\"name\":\"日历\",\"specificType\":0},{\"name\":\"黄历\",\"specificType\":8}]", type);
        assertEquals(8, tabs.get(1).specificType);
        assertEquals("[\"a\",\"b\"]", JsonUtils.toJson(Arrays.asList("a", "b")));
    }

    @Test
    public void badJsonIsNullForTheSafeCallsAndThrowsOtherwise() {
        assertNull(JsonUtils.fromJsonSafe("{", Tab.class));
        assertNull(JsonUtils.fromJsonTypeSafe("", Tab.class));
        assertNull(JsonUtils.toJson(null));
        try {
            JsonUtils.fromJsonType("{", Tab.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
