/*
 * Turns a fixed JSON object into a string on the background thread. On completion it sends that
 * string with the task's time to publishState on the state publisher of each registered ad session
 * whose id is in the task's id set. Publishing happens before the listener is told, so a TaskQueue
 * starts the next task only after this one's sessions have received the state.
 */
package com.iab.omid.library.anvato.walking.task;

import com.iab.omid.library.anvato.adsession.TrackedAdSession;
import com.iab.omid.library.anvato.registry.AdSessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Publishes the task's JSON to the state publisher of every matching ad session.
 *  
 */
public class SessionEventTask extends SessionTask
{
    public SessionEventTask(CallbackTask.Source token, HashSet<String> sessions, JSONObject data, double time) {
        super(token, sessions, data, time);
    }

    private void publish(String token) {
        AdSessionRegistry agent = AdSessionRegistry.getInstance();
        // With no registry nothing is published, yet notifyFinished still goes on to inform the
        // listener.
        if (agent == null) {
            return;
        }
        for (TrackedAdSession currentSession : agent.getAdSessions()) {
            if (!sessionIds.contains(currentSession.getAdSessionId())) {
                continue;
            }

            currentSession.getAdSessionStatePublisher().publishState(token, time);
        }
    }

    protected String buildResult(Object... params) {
        return json.toString();
    }

    @Override
    protected void notifyFinished(String token) {
        publish(token);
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
