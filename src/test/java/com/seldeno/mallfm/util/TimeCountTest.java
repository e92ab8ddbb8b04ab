/*
 * Runs a TimeCount of 3000 ms in 1000 ms steps and advances the main looper's clock with pass().
 * It records each tick's remaining millis and counts finishes, checking that ticks count down to
 * one finish and that an early onFinish silences later ticks.
 */
package com.seldeno.mallfm.util;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeCountTest {

    private final List<Long> ticks = new ArrayList<Long>();
    private int finishes;

    private final TimeCount time = new TimeCount(3000, 1000, new TimeCount.TimeUpdate() {
        @Override
        public void onTick(long millisUntilFinished) {
            ticks.add(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            finishes++;
        }
    });

    private void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksDownThenFinishesOnce() {
        time.start();
        // 5000 ms covers the whole 3000 ms countdown with time to spare, so a second finish would
        // show up as finishes == 2.
        pass(5000);
        assertTrue(ticks.size() >= 2);
        assertTrue(ticks.get(0) > ticks.get(ticks.size() - 1));
        assertTrue(ticks.get(0) <= 3000);
        assertEquals(1, finishes);
    }

    @Test
    public void finishingEarlyStopsTheTicks() {
        time.start();
        pass(1000);
        // Calling onFinish directly counts as the single finish. The test also expects it to stop
        // the pending ticks, so none arrive during the next 5000 ms.
        time.onFinish();
        ticks.clear();
        pass(5000);
        assertTrue(ticks.isEmpty());
        assertEquals(1, finishes);
    }
}
