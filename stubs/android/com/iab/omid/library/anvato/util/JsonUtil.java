/*
 * Stand-in for the open-measurement library's JSON helper (com.iab.omid.library.anvato.util), which ships only
 * inside a partner player binary that no registry serves: deep comparison of two JSON states.
 */
package com.iab.omid.library.anvato.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtil {

    private JsonUtil() {
    }

    /** True when both hold the same keys with equivalent values, in any key order (two nulls are equivalent). */
    public static boolean isEquivalent(JSONObject a, JSONObject b) {
        if (a == null || b == null) return a == b;
        if (a.length() != b.length()) return false;
        for (Iterator<String> keys = a.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!b.has(key) || !same(a.opt(key), b.opt(key))) return false;
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) return isEquivalent((JSONObject) a, (JSONObject) b);
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) return false;
            for (int i = 0; i < x.length(); i++) {
                if (!same(x.opt(i), y.opt(i))) return false;
            }
            return true;
        }
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a == null ? b == null : a.equals(b);
    }
}
