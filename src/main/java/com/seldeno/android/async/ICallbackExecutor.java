/*
 * Defines how a callback is run with its arguments; the nested executor calls it directly on the
 * calling thread.
 */
package com.seldeno.android.async;

public interface ICallbackExecutor {

    void run(ICallback callback, Arguments arguments);

    class CurrentThreadExecutor implements ICallbackExecutor {

        @Override
        public void run(ICallback callback, Arguments arguments) {
            callback.call(arguments);
        }

    }

}
