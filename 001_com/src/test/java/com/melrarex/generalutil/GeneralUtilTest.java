/*
 * Checks static helpers by tracing concrete values through them. These cover JSON conversion to
 * and from maps, sets and parameter objects, key lookup at any depth, query string building, and
 * saving a photo and decoding it at reduced size.
 */
package com.melrarex.generalutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The rules of the general utilities the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GeneralUtilTest {

    @Test
    public void jsonMapsAndSetsConvertBothWays() throws Exception {
        // The number 12 comes back as the string "12". Converting the map to JSON and back gives
        // an equal map. Input that is not JSON gives an empty map rather than an exception.
        Map<String, String> map = GeneralUtil.jsonToMap("{\"team\":\"raiders\",\"seat\":12}");
        assertEquals("12", map.get("seat"));
        assertEquals(map, GeneralUtil.jsonToMap(GeneralUtil.mapToJson(map)));
        assertEquals(0, GeneralUtil.jsonToMap("not json").size());

        // From four entries, the empty string and the duplicate "club" are dropped, leaving two.
        // An object instead of an array gives null.
        Set<String> tags = GeneralUtil.jsonToSet("[\"club\",\"\",\"club\",\"field\"]");
        assertEquals(Set.of("club", "field"), tags);
        assertEquals(tags, GeneralUtil.jsonToSet(GeneralUtil.setToJson(tags)));
        assertNull(GeneralUtil.jsonToSet("{}"));

        // An int array becomes a JSONArray and a nested Map becomes a JSONObject. A plain Object
        // has no conversion and gives null.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ids", new int[]{1, 2});
        params.put("inner", Map.of("ok", true));
        JSONObject json = (JSONObject) GeneralUtil.convertObjectToValidParams(params);
        assertEquals(2, json.getJSONArray("ids").getInt(1));
        assertEquals(true, json.getJSONObject("inner").getBoolean("ok"));
        assertNull(GeneralUtil.convertObjectToValidParams(new Object()));
    }

    @Test
    public void jsonFieldIsFoundAtAnyDepth() throws Exception {
        // The top-level title is empty, so the search goes on into the nested list and finds
        // "Kickoff". Once the top title is "top", that value wins. A missing key gives the empty
        // string.
        JSONObject push = new JSONObject("{\"title\":\"\",\"meta\":{\"list\":[{\"x\":1},{\"title\":\"Kickoff\"}]}}");
        assertEquals("Kickoff", GeneralUtil.getStringFromJson(push, "title"));
        assertEquals("top", GeneralUtil.getStringFromJson(push.put("title", "top"), "title"));
        assertEquals("", GeneralUtil.getStringFromJson(new JSONObject("{\"a\":{\"b\":1}}"), "title"));
        // a plain string in an array is no value of the key
        assertEquals("T", GeneralUtil.getStringFromJson(new JSONObject("{\"a\":[\"x\"],\"m\":{\"title\":\"T\"}}"), "title"));
    }

    @Test
    public void queryParametersAreEncodedAndNullsLeftOut() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c");
        params.put("skip", null);
        params.put("n", "1");
        // The space becomes "+" and "&" becomes "%26". The entry with a null value is left out
        // completely. An empty map returns the base URL with no "?".
        assertEquals("http://h/p?q=a+b%26c&n=1", NetworkUtil.getUrlWithParams("http://h/p", params));
        assertEquals("http://h/p", NetworkUtil.getUrlWithParams("http://h/p", new LinkedHashMap<>()));
    }

    @Test
    public void savedPhotoIsDecodedAtAPowerOfTwoBelowTheLimit() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // A 2100 by 1100 bitmap decodes at 1050 by 550, which is exactly half in each dimension.
        ImageUtil.saveImageAfterRotation(Bitmap.createBitmap(2100, 1100, Bitmap.Config.ARGB_8888), file.getPath());
        Bitmap decoded = ImageUtil.decodeFile(file.getPath());
        assertEquals(1050, decoded.getWidth());
        assertEquals(550, decoded.getHeight());
    }
}
