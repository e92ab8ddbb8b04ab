package com.seldeno.android.async;

/**
 * A step that runs when a promise settles; it receives the values the promise settled with.
 */
public interface ICallback {

    void call(Arguments arguments);

}
