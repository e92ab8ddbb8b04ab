/*
 * Lifecycle states of a promise: pending until resolved, rejected or canceled.
 */
package com.seldeno.android.async;

public enum State {
    PENDING,
    RESOLVED,
    REJECTED,
    CANCELED
}
