/*
 * Checks when and where Promise runs its callbacks. Each callback made by record asserts that it
 * runs on the main looper and appends "name:firstArgument" to the shared list. size(n) lets
 * Wait.until pump the main looper until n entries exist, and the list's final order shows which
 * callbacks ran and in what sequence.
 */
package com.seldeno.android.async;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromiseTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    private ICallback record(final String name) {
        return new ICallback() {
            @Override
            public void call(Arguments arguments) {
                // The callback fails if the Promise delivered it off the main thread, for example
                // when resolve was called from a WorkQueue worker.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                calls.add(name + ":" + arguments.get(0));
            }
        };
    }

    private Callable<Boolean> size(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() == n;
            }
        };
    }

    @Test
    public void resolvedFromWorkerRunsDoneThenAlwaysOnUiThreadAlsoWhenAddedLate() throws Exception {
        final Promise promise = new Promise();
        // The expected order is done1, done2, always. Both done callbacks run before always even
        // though always was registered before done2, and fail is skipped.
        promise.done(record("done1")).fail(record("fail")).always(record("always")).done(record("done2"));
        WorkQueue.run(new Runnable() {
            @Override
            public void run() {
                promise.resolve("v");
            }
        });
        Wait.until(size(3));
        assertEquals(State.RESOLVED, promise.getState());
        // Callbacks added after settlement still run with the stored value "v". lateFail does not
        // run, so the count stops at 4.
        promise.done(record("late")).fail(record("lateFail"));
        Wait.until(size(4));
        assertEquals("[done1:v, done2:v, always:v, late:v]", calls.toString());
    }

    @Test
    public void rejectedRunsFailOnlyAndSettlesOnce() throws Exception {
        Promise promise = new Promise();
        promise.done(record("done")).fail(record("fail"));
        promise.reject("e");
        // This resolve comes after reject and changes nothing: the state stays REJECTED and no
        // done callback runs.
        promise.resolve("v");
        // Added after rejection, always still receives the rejection value "e".
        promise.always(record("always"));
        Wait.until(size(2));
        assertEquals(State.REJECTED, promise.getState());
        assertEquals("[fail:e, always:e]", calls.toString());
    }

}
