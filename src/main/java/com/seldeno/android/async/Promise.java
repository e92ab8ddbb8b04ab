/*
 * Keeps one outcome that is set at most once and routes callbacks to it. While the state is
 * PENDING, done, fail, cancel and always callbacks wait in their own lists; settle records the
 * outcome and its Arguments, hands each callback of the matching list to the executor, then each
 * always callback. Every read and change of state, result and the lists happens inside a
 * synchronized method, so a callback added while another thread settles is either queued before
 * the flush or dispatched directly after it.
 */
package com.seldeno.android.async;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of work that finishes later. It settles once, as RESOLVED, REJECTED or CANCELED;
 * the callbacks for that outcome, then the always callbacks, run through the executor in the
 * order they were added. A callback added after the promise settled runs at once through the
 * executor.
 */
public class Promise implements IPromise {

    private final ICallbackExecutor executor;

    private final ICancellable cancellable;

    private State state = State.PENDING;

    private Arguments result;

    private final List<ICallback> doneCallbacks = new ArrayList<>();

    private final List<ICallback> failCallbacks = new ArrayList<>();

    private final List<ICallback> progressCallbacks = new ArrayList<>();

    private final List<ICallback> cancelCallbacks = new ArrayList<>();

    private final List<ICallback> alwaysCallbacks = new ArrayList<>();

    public Promise() {
        this(new UiThreadExecutor(), null);
    }

    public Promise(ICallbackExecutor executor, ICancellable cancellable) {
        this.executor = executor;
        this.cancellable = cancellable;
    }

    @Override
    public IPromise done(ICallback callback) {
        return add(State.RESOLVED, doneCallbacks, callback);
    }

    @Override
    public IPromise fail(ICallback callback) {
        return add(State.REJECTED, failCallbacks, callback);
    }

    @Override
    public IPromise progress(ICallback callback) {
        return add(null, progressCallbacks, callback);
    }

    @Override
    public IPromise cancel(ICallback callback) {
        return add(State.CANCELED, cancelCallbacks, callback);
    }

    @Override
    public synchronized IPromise always(ICallback callback) {
        // Passing the current state as runsOn makes an always callback match whatever outcome has
        // happened, so after settling it runs at once, and while pending it is queued.
        return add(state, alwaysCallbacks, callback);
    }

    @Override
    public void cancel(Arguments arguments) {
        // settle returns true only for the first settling, so doCancel reaches the cancellable
        // once, and not at all when the promise already resolved or rejected.
        if (settle(State.CANCELED, arguments) && cancellable != null) {
            cancellable.doCancel(arguments);
        }
    }

    @Override
    public synchronized State getState() {
        return state;
    }

    public void resolve(Object... values) {
        settle(State.RESOLVED, new Arguments(values));
    }

    public void reject(Object... values) {
        settle(State.REJECTED, new Arguments(values));
    }

    private synchronized IPromise add(State runsOn, List<ICallback> callbacks, ICallback callback) {
        if (state == State.PENDING) {
            callbacks.add(callback);
        } else if (state == runsOn) {
            executor.run(callback, result);
        }
        return this;
    }

    private synchronized boolean settle(State outcome, Arguments arguments) {
        if (state != State.PENDING) {
            return false;
        }
        state = outcome;
        result = arguments;
        List<ICallback> callbacks = outcome == State.RESOLVED ? doneCallbacks
                : outcome == State.REJECTED ? failCallbacks : cancelCallbacks;
        for (ICallback callback : callbacks) {
            executor.run(callback, arguments);
        }
        for (ICallback callback : alwaysCallbacks) {
            executor.run(callback, arguments);
        }
        return true;
    }

}
