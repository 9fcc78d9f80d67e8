/*
 * Reads values from org.json objects and arrays without throwing: a null container, missing key or
 * wrong type yields a fixed fallback, null for objects and strings, -1 for ints and false for
 * booleans. mapToString renders a map as single-quoted key-value text.
 */
package com.sylevia.util2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject getJSONObjectAt(JSONArray array, int position) {
        if (array == null) {
            return null;
        }
        try {
            return array.getJSONObject(position);
        } catch (Exception e) {
            return null;
        }
    }

    public static int optInt(JSONObject json, String key) {
        if (json == null) {
            // -1 doubles as the failure value, so a stored -1 cannot be told apart from a missing
            // key.
            return -1;
        }
        try {
            return json.getInt(key);
        } catch (Exception e) {
            return -1;
        }

    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        try {
            return json.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String optString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        try {
            String str =  json.getString(key);
            // A field whose text is null in any letter case, as a JSON null reads here, comes back
            // as Java null.
            if (str != null && str.equalsIgnoreCase("null")) {
                str = null;
            }
            return str;
        } catch (Exception e) {
            return null;
        }
    }


    public static boolean optBoolean(JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        try {
            return json.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static String mapToString(HashMap map) {
        if (map == null || map.size() == 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append("'");
            sb.append(entry.getKey());
            sb.append("':");
            sb.append("'");
            sb.append(entry.getValue());
            sb.append("',");
        }
        // Every entry ends with a comma, so cutting at the last comma drops only the trailing one:
        // a map of a=1 and b=2 becomes {'a':'1','b':'2'} in the map's iteration order.
        String str = sb.substring(0, sb.lastIndexOf(",")) + "}";
        return new StringBuilder(str).toString();
    }
}
