/*
 * Holds the shared inputs of the session tasks: the source, the target session ids, the JSON, and
 * the time passed to publishers.
 */
package com.iab.omid.library.anvato.walking.task;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Abstract class to interact with adSession objects.
 */
public abstract class SessionTask extends CallbackTask
{
    protected final HashSet<String> sessionIds;
    protected final JSONObject json;
    protected final double time;

    public SessionTask(CallbackTask.Source source,  HashSet<String> sessionIds, JSONObject json, double time) {
        super(source);
        // Copying the ids keeps later edits to the caller's set from changing which sessions this
        // task reaches.
        this.sessionIds = new HashSet<String>(sessionIds);
        this.json = json;
        this.time = time;
    }
}
