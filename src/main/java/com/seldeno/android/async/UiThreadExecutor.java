package com.seldeno.android.async;

/**
 * Runs each callback on the UI thread, in the order the callbacks are handed in.
 */
public class UiThreadExecutor implements ICallbackExecutor {

    @Override
    public void run(final ICallback callback, final Arguments arguments) {
        WorkQueue.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.call(arguments);
            }
        });
    }

}
