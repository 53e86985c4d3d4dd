/*
 * Publishes a session state change only when it differs from the last stored state. In the
 * background the task's JSON is compared with the source's current JSON: if they are equivalent
 * the result is null, otherwise the source keeps the new JSON and its string is returned. On
 * completion a non-empty result goes to publishStateChange for each registered session whose id is
 * in the set, and then the listener is told.
 */
package com.iab.omid.library.anvato.walking.task;

import android.text.TextUtils;

import com.iab.omid.library.anvato.adsession.TrackedAdSession;
import com.iab.omid.library.anvato.registry.AdSessionRegistry;
import com.iab.omid.library.anvato.util.JsonUtil;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Stores the task's JSON in the source and publishes it to matching ad sessions,
 * unless it is equivalent to the source's current JSON.
 *  
 */
public class SessionStateTask extends SessionTask
{
    public SessionStateTask(CallbackTask.Source token, HashSet<String> sessions, JSONObject data, double time) {
        super(token, sessions, data, time);
    }

    private void publish(String token) {
        AdSessionRegistry agent = AdSessionRegistry.getInstance();
        if (agent == null) {
            return;
        }
        for (TrackedAdSession currentSession : agent.getAdSessions()) {
            if (!sessionIds.contains(currentSession.getAdSessionId())) {
                continue;
            }

            currentSession.getAdSessionStatePublisher().publishStateChange(token, time);
        }
    }

    protected String buildResult(Object... params) {
        JSONObject copy = source.getJson();

        if (JsonUtil.isEquivalent(json, copy)) {
            return null;
        }

        // Storing before returning makes a following task compare against this state, so a later
        // task with equivalent JSON yields null and publishes nothing.
        source.accept(json);
        return json.toString();
    }

    @Override
    protected void notifyFinished(String token) {
        if (!TextUtils.isEmpty(token)) {
            publish(token);
        }
        super.notifyFinished(token);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object[] params) {
        return buildResult(params);

    }

    @Override
    protected void onPostExecute(Object token) {
        notifyFinished((String)token);
    }
}
