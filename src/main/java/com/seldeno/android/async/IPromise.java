/*
 * Promise contract for registering done, fail, progress, cancel or always callbacks, each
 * returning an IPromise for chaining, plus cancelling and reading state.
 */
package com.seldeno.android.async;

public interface IPromise {

    IPromise done(ICallback callback);

    IPromise fail(ICallback callback);

    IPromise progress(ICallback callback);

    IPromise cancel(ICallback callback);

    IPromise always(ICallback callback);

    void cancel(Arguments arguments);

    public State getState();

}
