/*
 * Holds a list of org.json JSONObject messages under the JSON key "message". The nested
 * MessageAdapter lets Gson write and read that list as a plain JSON array of objects, which
 * LavaNotificationManager uses in both directions.
 */
package com.melrarex.lavasdk.gcm.notification;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListModel {

    /**
     * Defaults to an empty list when the JSON has no "message" key; the JsonAdapter annotation
     * makes Gson convert this field only through MessageAdapter.
     */
    @SerializedName("message")
    @Expose
    @JsonAdapter(MessageAdapter.class)
    private List<JSONObject> message = new ArrayList<JSONObject>();

    /**
     *
     * @return
     * The message
     */
    public List<JSONObject> getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(List<JSONObject> message) {
        this.message = message;
    }

    /**
     * Writes each message as the JSON it holds and reads it back with org.json, as Gson cannot
     * reflect into a JSONObject.
     */
    static class MessageAdapter implements JsonSerializer<List<JSONObject>>, JsonDeserializer<List<JSONObject>> {

        @Override
        public JsonElement serialize(List<JSONObject> src, Type typeOfSrc, JsonSerializationContext context) {
            // Round-trips through text: org.json renders the list as an array string, which Gson
            // parses back into its own tree.
            return JsonParser.parseString(new JSONArray(src).toString());
        }

        @Override
        public List<JSONObject> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<JSONObject> messages = new ArrayList<JSONObject>();
            try {
                JSONArray array = new JSONArray(json.toString());
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for any element that is not an object, for example [1];
                    // the JsonParseException thrown below carries that failure out of Gson.
                    messages.add(array.getJSONObject(i));
                }
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
            return messages;
        }
    }
}
