/*
 * Single hook that performs a cancellation, given the cancellation arguments.
 */
package com.seldeno.android.async;

public interface ICancellable {

    void doCancel(Arguments arguments);

}
