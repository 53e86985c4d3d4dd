package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The pushes the app received, newest first, kept as JSON in preferences. */
public final class MessageCache {

    private static final String PREFS = "message_cache";
    private static final String KEY_MESSAGES = "messages";

    private MessageCache() {
    }

    public static synchronized List<Message> retrieveMessageList(Context context) {
        String json = prefs(context).getString(KEY_MESSAGES, null);
        List<Message> list = json == null ? null : new Gson().fromJson(json, new TypeToken<List<Message>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static synchronized void clearMessageList(Context context) {
        prefs(context).edit().remove(KEY_MESSAGES).apply();
    }

    public static synchronized void sortAndStoreMessageList(Context context, List<Message> messages) {
        List<Message> sorted = new ArrayList<>(messages);
        Collections.sort(sorted);
        prefs(context).edit().putString(KEY_MESSAGES, new Gson().toJson(sorted)).apply();
    }

    public static synchronized void markAsRead(Context context, Message message) {
        List<Message> messages = retrieveMessageList(context);
        for (Message m : messages) {
            if (m.equals(message)) m.setSeen(true);
        }
        sortAndStoreMessageList(context, messages);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
