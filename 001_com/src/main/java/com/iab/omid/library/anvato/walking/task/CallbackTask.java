package com.iab.omid.library.anvato.walking.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Abstract task that reports to its listener once it has finished.
 *
 */
@SuppressWarnings("unchecked")
public abstract class CallbackTask extends AsyncTask
{
    private Listener listener;

    protected final Source source;

    /** Creates the task with its source object.
     *
     * @param token the source that supplies and stores the JSON state.
     */
    public CallbackTask(Source token) {
        source = token;
    }

    /** Sets the listener object associated to the task.
     *
     * @param listener interface to call when the task gets finished.

     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Notifies the listener that the task has finished.
     *
     * @param token result of the task.
     */
    protected void notifyFinished(String token) {
        if (listener != null) {
            // The listener receives the task itself, not the result string; with no listener set,
            // the finish goes unreported.
            listener.onTaskFinished(this);
        }
    }

    /**
     * Runs the task on the given executor instead of AsyncTask's default one.
     */
    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object token) {
        // Reached on the main thread once doInBackground returns; the result must be a String or
        // null.
        notifyFinished((String)token);
    }

    /** Interface to notify when the task is finished. */
    public interface Listener {
        void onTaskFinished(CallbackTask task);
    }

    public interface Source {
        JSONObject getJson();
        void accept(JSONObject json);
    }
}
