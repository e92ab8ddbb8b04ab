package com.seldeno.android.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on background threads, and hands results back to the UI thread.
 */
public class WorkQueue {

    private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "WorkQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void run(Runnable runnable) {
        workers.execute(runnable);
    }

    /**
     * Posts to the main looper, so the runnable runs after what the UI thread is doing now.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

}
