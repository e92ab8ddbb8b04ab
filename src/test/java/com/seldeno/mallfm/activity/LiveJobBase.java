package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.util.PreferencesUtils;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live jobs start from the app as its launcher opens it.
 */
abstract class LiveJobBase extends JobTestBase {

    /**
     * WelcomeActivity then MainActivity; a first run plays live channel 1.
     */
    MainActivity launch(boolean first) throws Exception {
        PreferencesUtils.putBoolean(app(), "launched", !first);
        answer("GET /api/home", fixture("home"));
        answer("GET /api/channels/1", fixture("channel"));
        start(WelcomeActivity.class);
        return start(MainActivity.class, nextStarted());
    }

    /**
     * Starts the screen the app asked for, which must be of the given type.
     */
    <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Lets the main looper's clock run on, so that views lay out again.
     */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
