/*
 * Runs CallbackTasks one at a time, in the order they were enqueued. Each enqueued task gets the
 * queue as its listener. When a task reports that it has finished, the next pending task is
 * started. enqueue starts a task directly only when none is running.
 */
package com.iab.omid.library.anvato.walking.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued tasks one after another on a single-thread executor.
 *  
 */
public class TaskQueue implements CallbackTask.Listener
{
    private final ArrayDeque<CallbackTask> pending = new ArrayDeque<CallbackTask>();
    private CallbackTask current = null;
    private final BlockingQueue<Runnable> blockingQueue;
    private final ThreadPoolExecutor executor;

    private void runNext() {
        current = (CallbackTask)pending.poll();
        if (current != null) {
            current.executeOn(executor);
        }
    }

    @Override
    public void onTaskFinished(CallbackTask task) {
        // Clearing current before runNext lets an empty pending deque leave the queue idle, so the
        // next enqueue starts its task at once.
        current = null;
        runNext();
    }

    public TaskQueue() {
        blockingQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, blockingQueue);
    }

    public void enqueue(CallbackTask task) {
        task.setListener(this);
        pending.add(task);
        if (current == null) {
            runNext();
        }
    }
}
