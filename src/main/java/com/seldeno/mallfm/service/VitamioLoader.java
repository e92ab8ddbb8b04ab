/*
 * Initializes the Vitamio library once and tells waiting code when it is ready. load starts init
 * on a WorkQueue worker unless loading is done or under way; once init returns, the queued
 * listeners are posted to the UI thread and the queue is emptied. addOnLoadListener and that
 * dispatch hold the same lock, so a listener is either queued before dispatch or, once loaded is
 * set, called at once on the caller's thread, and none is called twice.
 */
package com.seldeno.mallfm.service;

import android.content.Context;

import com.seldeno.android.async.WorkQueue;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VitamioLoader {

    private static VitamioLoader instance = new VitamioLoader();
    /**
     * Volatile because load reads both flags without the lock; setting initializing in load stops
     * a second load before the worker runs.
     */
    private volatile boolean loaded = false;
    private volatile boolean initializing = false;
    private Queue<OnLoadListener> listeners = new ConcurrentLinkedQueue<>();

    /**
     * Returns at once if loading is already done; a caller during an init waits for it to end.
     */
    public synchronized void init(Context ctx) {
        if (loaded) {
            return;
        }
        initializing = true;
        if (loaded) {
            return;
        }
        try {
            // A failure is only logged; loaded still becomes true below, so isLoaded and
            // addOnLoadListener treat a failed initialize as done.
            Vitamio.initialize(ctx);
        } catch (Exception e) {
            Log.e("vitamio", e.getMessage(), e);
        }
        loaded = true;
        initializing = false;
    }

    public void load(final Context ctx) {
        if (loaded || initializing) {
            return;
        }
        initializing = true;
        WorkQueue.run(new Runnable() {
            @Override
            public void run() {
                VitamioLoader.this.init(ctx);
                synchronized (VitamioLoader.this) {
                    for (final OnLoadListener listener : VitamioLoader.this.listeners) {
                        // Each listener is posted to the UI thread while the lock is held, so no
                        // listener can be added between this dispatch and the clear.
                        WorkQueue.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoad();
                            }
                        });
                    }
                    VitamioLoader.this.listeners.clear();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public synchronized void addOnLoadListener(OnLoadListener listener) {
        if (loaded) {
            // Already loaded: the listener is called now, on the calling thread, inside the lock.
            listener.onLoad();
        } else {
            listeners.add(listener);
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public static VitamioLoader getInstance() {
        return instance;
    }

}
