/*
 * Process-wide entry point that runs each redirect lookup as a URLRedirectionTask on a fixed pool
 * of five threads.
 */
package com.melrarex.lavasdk.utils.imageredirection;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class URlReDirector {

    private static URlReDirector sInstance;

    private ThreadPoolExecutor executor;

    private URlReDirector(){

        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
    }

    private ThreadPoolExecutor getExecutor() throws Throwable {

        // A shut-down pool is replaced with a new one, so later redirect calls can still run.
        if(executor == null || executor.isShutdown() || executor.isTerminated() || executor.isTerminating()){

            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        }

        return executor;
    }

    public static URlReDirector getInstance(){

        if(sInstance == null){

            sInstance = new URlReDirector();
        }

        return sInstance;
    }

    public synchronized void redirect(String url, URLRedirectionListener listener){

        try {

            getExecutor().execute(new URLRedirectionTask(url, listener));

        } catch (Throwable e) {

            // If the task cannot be queued, the listener gets a failure at once on the calling
            // thread, so the load still ends with a result.
            e.printStackTrace();

            if(listener != null) listener.onUrlRedirected(false, url, null);
        }
    }
}
