/*
 * Static helpers that convert between org.json values and Java collections, check email and phone
 * text, query device state (external storage, running services, app version), compare ids by the
 * part before "@", and draw a border around a bitmap. The methods keep no state of their own. The
 * one shared object is EMPTY_HASHMAP, which several jsonToMap paths return as the same instance,
 * so a change made to it through one result is seen by every later caller. Some methods call each
 * other: jsonToMap(JSONObject) goes through the string overload, getStringFromJson and
 * getStringFromJsonArray recurse into each other, and so do convertObjectToValidParams and
 * convertMap. Most methods catch Throwable, print the stack trace and return null, an empty map or
 * a sentinel instead of throwing.
 */
package com.melrarex.generalutil;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralUtil {

    public static final String EMTRY_STRING = "";
    public static final int ZERO = 0;
    /**
     * jsonToMap returns this same instance for null, empty, keyless or unparseable input, so
     * callers cannot tell those cases apart by the result.
     */
    public static final HashMap<String, String> EMPTY_HASHMAP = new HashMap<>();
    public static final Set<String> EMPTY_SET = new HashSet<>();

    /**
     * Each element is logged on its own line after the optional message. A null collection logs
     * only the message, and any Throwable thrown while iterating is printed and swallowed.
     */
    public static void printCollection(String message, Collection collection) {
        try {
            if (!TextUtils.isEmpty(message)) {
                CLog.e(message);
            }
            if (collection != null) {
                for (Object e : collection) {
                    CLog.e("e= " + e);

                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The object is turned into text and parsed again by the string overload, so the same key and
     * value rules apply to both overloads.
     */
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        if (jsonObject != null) {
            return jsonToMap(jsonObject.toString());
        } else {
            return EMPTY_HASHMAP;
        }
    }

    /**
     * Trims once for the test and once for the result. For example "  ab " becomes "ab", while "
     * " and "" become null.
     */
    public static String getNonEmptyOrNullString(String str) {
        if (str == null) return null;
        return TextUtils.isEmpty(str.trim()) ? null : str.trim();
    }

    /**
     * convert cjson array to set. cjson format will be [element1, element2, ......]
     *
     * @param jsonString cjson array string,  cjson format will be [element1, element2, ......]
     * @return set of non-empty elements, or null if the string is empty or invalid.
     */
    public static Set<String> jsonToSet(String jsonString) {
        // Null or "" gives null rather than an empty set. Callers that want an empty set for those
        // cases must check for it.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            Set<String> outPut = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String e = jsonArray.getString(i);
                // Empty elements are dropped and the set collapses duplicates, so ["a","","a"]
                // yields a set holding only "a".
                if (!TextUtils.isEmpty(e)) {
                    outPut.add(e);
                }
            }
            return outPut;
        } catch (Throwable t) {
            // Malformed text, or text that is not an array, ends here and yields null.
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Element order in the output follows the set's iteration order. An empty set gives "[]".
     */
    public static String setToJson(Set<String> strings) {
        if (strings == null) return null;
        try {
            JSONArray json = new JSONArray();
            for (String str : strings) {
                json.put(str);
            }
            return json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * converts cjson object to hashMap<String,String> conversion, where cjson object can only of 1 level depth. It can not have any other nested object any level deep.
     */
    public static HashMap<String, String> jsonToMap(String jsonObjectString) {

        if (TextUtils.isEmpty(jsonObjectString)) return EMPTY_HASHMAP;
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            Iterator<String> keys = jsonObject.keys();
            // The check guarantees a first key, so the loop can take next() before testing
            // hasNext(). An empty object "{}" returns the shared empty map.
            if (keys != null && keys.hasNext()) {
                HashMap<String, String> rtrnMap = new HashMap<>();
                while (true) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    rtrnMap.put(key, value);
                    if (!keys.hasNext()) break;
                }
                return rtrnMap;
            } else {
                return EMPTY_HASHMAP;
            }
        } catch (Throwable e) {
            // Any parse failure falls through to the shared empty map instead of null.
            e.printStackTrace();
        }
        return EMPTY_HASHMAP;
    }

    /**
     * converts a list of strings to cjson format. which will be formatted as [element1, element2, ......]
     *
     * @param c list of strings.
     * @return list in json array format, or null if the list is null or on any exception.
     */
    public static JSONArray listToJson(List<String> c) {
        // Null input gives null. Elements are put in list order, including any null elements.
        if (c == null) return null;
        try {
            JSONArray jSONArray = new JSONArray();
            for (String s : c) {
                jSONArray.put(s);
            }
            return jSONArray;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The map must be non-null, because it is iterated directly. An entry whose put throws is
     * logged and skipped while the remaining entries are still added.
     */
    public static String mapToJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (Throwable e) {
                e.printStackTrace();
                CLog.e("map to json failed " + map);
            }
        }
        return json.toString();
    }

    public static boolean isValidEmail(String target) {
        // The whole string must match the pattern, so leading or trailing spaces make it fail.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPhone(String target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }


    public static boolean isSdCardPresent() {
        try {
            // Only the fully mounted state counts, so storage mounted read-only returns false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getDigitCount(int number) {
        // Counts characters of the decimal text, including a minus sign. For example 123 gives 3,
        // -45 gives 3 and 0 gives 1.
        return String.valueOf(number).length();
    }

    public static boolean isServiceRunning(final Context context, final String className) {
        boolean isRunning = false;
        final ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system reports. The match needs the exact
        // fully qualified class name.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (final ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * The top level is tried first. If the key is missing or its value is empty, each child is
     * searched depth first in key order, and the search stops at the first non-empty match. For
     * example {"a":{"id":"7"}} with key "id" finds nothing at the top, recurses into "a" and
     * returns "7". When nothing matches, the result is "" or, if an array search ran last, null.
     */
    public static String getStringFromJson(JSONObject json, String key) throws JSONException {
        String value = json.optString(key);
        if (TextUtils.isEmpty(value)) {
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String theKey = iter.next();
                if(json.get(theKey)instanceof JSONObject){
                    JSONObject innerJson = json.getJSONObject(theKey);
                    value = getStringFromJson(innerJson, key);
                } else if(json.get(theKey)instanceof JSONArray){
                    JSONArray jsonArray = (JSONArray) json.get(theKey);
                    value = getStringFromJsonArray(jsonArray,key);
                }
                if(!TextUtils.isEmpty(value)){
                    break;
                }
            }
        }
        return value;
    }


    /**
     * A plain string element carries no key, so it is never taken as the match. Nested objects and
     * arrays are searched depth first.
     */
    private static String getStringFromJsonArray(JSONArray jsonArray, String key) throws JSONException {
        // Starts as null, so an empty array or an array with no match returns null. Numbers and
        // booleans, like strings, fall through without changing value.
        String value = null;
        for(int i = 0; i<jsonArray.length();i++) {
            Object object = jsonArray.get(i);
            if(object instanceof String){
                continue;
            } else if (object instanceof JSONObject){
                value = getStringFromJson((JSONObject)object, key);
            }else if (object instanceof JSONArray){
                value = getStringFromJsonArray((JSONArray)object, key);
            }

            if(!TextUtils.isEmpty(value)){
                break;
            }

        }
        return value;
    }

    public static int getAppVersion(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            // Integer.MIN_VALUE tells the caller that the package lookup failed, since a real
            // version code is not expected to be that low.
            return Integer.MIN_VALUE;
        }
    }

    public static boolean compareTigaseId(String jabberId1, String jabberId2) {
        if (!TextUtils.isEmpty(jabberId1) && !TextUtils.isEmpty(jabberId2)) {
            // Only the text before the first "@" is compared, ignoring case. For example "Bob@x"
            // and "bob@y" compare equal.
            String s1 = jabberId1.contains("@") ? jabberId1.split("@")[0] : jabberId1;
            String s2 = jabberId2.contains("@") ? jabberId2.split("@")[0] : jabberId2;
            if (s1.equalsIgnoreCase(s2)) return true;
        }
        return false;
    }

    /**
     * Primitive and boxed arrays become JSONArray and a Map becomes a JSONObject through
     * convertMap. String and boxed scalars pass through unchanged. Anything else, including other
     * array types such as Object[] or char[], and lists, gives null. The argument must be non-null
     * because getClass is called first. A NaN or infinite double or float makes JSONArray.put
     * throw JSONException to the caller.
     */
    public static Object convertObjectToValidParams(Object o) throws JSONException {
        Object outputObject;
        if (o.getClass().isArray()) {
            if (o instanceof int[]) {
                JSONArray jSONArray = new JSONArray();
                for (int i : (int[]) o) {
                    jSONArray.put(i);
                }
                outputObject = jSONArray;
            } else if (o instanceof long[]) {
                JSONArray jSONArray2 = new JSONArray();
                for (long j : (long[]) o) {
                    jSONArray2.put(j);
                }
                outputObject = jSONArray2;
            } else if (o instanceof double[]) {
                JSONArray jSONArray3 = new JSONArray();
                for (double d : (double[]) o) {
                    jSONArray3.put(d);
                }
                outputObject = jSONArray3;
            } else if (o instanceof float[]) {
                JSONArray jSONArray4 = new JSONArray();
                for (float f : (float[]) o) {
                    jSONArray4.put(f);
                }
                outputObject = jSONArray4;
            } else if (o instanceof String[]) {
                // String and boxed arrays go through the collection constructor, which keeps the
                // elements as they are.
                outputObject = new JSONArray(Arrays.asList((String[]) o));
            } else if (o instanceof boolean[]) {
                JSONArray jSONArray5 = new JSONArray();
                for (boolean b : (boolean[]) o) {
                    jSONArray5.put(b);
                }
                outputObject = jSONArray5;
            } else if (o instanceof Integer[]) {
                outputObject = new JSONArray(Arrays.asList((Integer[]) o));
            } else if (o instanceof Long[]) {
                outputObject = new JSONArray(Arrays.asList((Long[]) o));
            } else if (o instanceof Double[]) {
                outputObject = new JSONArray(Arrays.asList((Double[]) o));
            } else if (o instanceof Float[]) {
                outputObject = new JSONArray(Arrays.asList((Float[]) o));
            } else if (o instanceof Boolean[]) {
                outputObject = new JSONArray(Arrays.asList((Boolean[]) o));
            } else {
                outputObject = null;
            }
        } else if (o instanceof Map) {
            outputObject = convertMap((Map) o);
        } else if (o instanceof String) {
            outputObject = o;
        } else if (o instanceof Integer) {
            outputObject = o;
        } else if (o instanceof Long) {
            outputObject = o;
        } else if (o instanceof Double) {
            outputObject = o;
        } else if (o instanceof Float) {
            outputObject = o;
        } else if (o instanceof Boolean) {
            outputObject = o;
        } else {
            outputObject = null;
        }
        return outputObject;
    }

    /**
     * Each value is converted recursively, so nested maps become nested objects, and entries that
     * convert to null are left out. A null value or a non-String key throws inside the loop. The
     * outer catch then stops the loop and returns only the entries added so far, in map iteration
     * order.
     */
    private static Object convertMap(Map map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                Object o = convertObjectToValidParams(value);
                if (o != null) {
                    try {
                        jsonObject.put((String) key, o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonObject;
    }

    /**
     *
     * @param srcBmp source bitmap; it is recycled.
     * @param borderWidth width of the border.
     * @param color color of the border.
     *
     * @return bitmap with border. Or null if exeption.
     */
    public static Bitmap addBorderToBitmap(Bitmap srcBmp, int borderWidth, int color){
        try {
            // The output grows by borderWidth on each side. For example a 100x80 source with width
            // 10 gives a 120x100 bitmap.
            int dstWidth = srcBmp.getWidth() + (2 * borderWidth); //one border from right and other from left.
            int dstHeight = srcBmp.getHeight() + (2 * borderWidth); //one border from top and other from bottom.
            Bitmap bmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setAntiAlias(true);
            // A stroke is centred on the rectangle edge, so insetting by half the width keeps it
            // inside the outer band. With width 10 the rect is inset 5 and the stroke covers
            // pixels 0 to 10.
            Rect rect = new Rect(borderWidth/2, borderWidth/2, canvas.getWidth()-(borderWidth/2), canvas.getHeight()-(borderWidth/2));
            canvas.drawRect(rect, paint);
            // Drawn after the border, at offset borderWidth, so the source sits exactly inside the
            // band and covers any stroke overlap.
            canvas.drawBitmap(srcBmp, (float)borderWidth, (float)borderWidth, null); //leave some gap from left and top.
            // After a successful return the caller must not use srcBmp again. If an exception
            // comes before this line, the source is left as it was and null is returned.
            srcBmp.recycle();
            return bmp;
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }
}
