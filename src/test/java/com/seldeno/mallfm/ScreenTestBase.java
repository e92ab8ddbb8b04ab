package com.seldeno.mallfm;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

/**
 * Taps and finger drags on the screens of the home tabs, the anchors and search.
 */
public abstract class ScreenTestBase extends JobTestBase {

    /**
     * Taps the view and returns the intent it started, which must be for screen.
     */
    protected Intent opens(View view, Class<?> screen) {
        view.performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A finger put down at one point, moved in small steps and lifted at the other.
     */
    protected static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX + 1, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    fromX + 1 + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX + 1, toY, 0));
    }
}
