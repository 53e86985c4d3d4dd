package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The pushes the app received, kept newest first as a JSON list in preferences. */
public final class MessageCache {

    private static final String PREFS = "message_cache";
    private static final String KEY_MESSAGES = "messages";
    private static final Gson GSON = new Gson();

    private MessageCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The cached pushes, newest first; a list the caller may change. */
    public static synchronized List<Message> retrieveMessageList(Context context) {
        List<Message> messages = GSON.fromJson(prefs(context).getString(KEY_MESSAGES, "[]"),
                new TypeToken<ArrayList<Message>>() { }.getType());
        return messages == null ? new ArrayList<>() : messages;
    }

    public static synchronized void clearMessageList(Context context) {
        prefs(context).edit().remove(KEY_MESSAGES).commit();
    }

    public static synchronized void sortAndStoreMessageList(Context context, List<Message> messages) {
        List<Message> sorted = new ArrayList<>(messages);
        Collections.sort(sorted);
        prefs(context).edit().putString(KEY_MESSAGES, GSON.toJson(sorted)).commit();
    }

    /** Stores the cached push as seen; Rover and Lava entries keep their read state in their own source. */
    public static synchronized void markAsRead(Context context, Message message) {
        if (message.isRoverMessage() || message.isLavaMessage()) return;
        List<Message> messages = retrieveMessageList(context);
        for (Message cached : messages) {
            if (cached.equals(message)) cached.setSeen(true);
        }
        sortAndStoreMessageList(context, messages);
    }
}
