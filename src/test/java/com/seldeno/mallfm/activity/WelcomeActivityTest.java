/*
 * Runs the welcome screen against a local mock server. Each launch queues a home answer naming
 * live channel 3, waits until the screen is finishing, checks that it asked for the home data, and
 * returns the intent it started for the main screen. The test checks that the home data gets
 * stored and that only the first launch flags its intent as the first run.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;

import com.seldeno.android.async.Wait;
import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.constant.ShareData;
import com.seldeno.mallfm.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The answer is queued before the activity is set up so the home request finds it. The wait
     * keeps the request and the started intent from being read before the screen is done.
     */
    private Intent launch(MockWebServer server) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"liveChannel\":{\"id\":3}}"));
        final WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        assertEquals("/api/home", server.takeRequest().getPath());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void seedsTheHomeDataAndMarksOnlyTheFirstRun() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The trailing slash is stripped so paths that start with '/', such as /api/home, join the
        // server root without a double slash.
        Http.setBaseUrl(server.url("").toString().replaceAll("/$", ""));

        // With the shared home data cleared, this first launch is the one that must fill it.
        ShareData.setHomeModel(null);
        Intent first = launch(server);
        // Read the field itself: getHomeModel would spin on this thread if it were unset.
        Field home = ShareData.class.getDeclaredField("homeModel");
        home.setAccessible(true);
        assertEquals(Long.valueOf(3), ((HomeModel) home.get(null)).getLiveChannel().getId());
        assertTrue(first.getBooleanExtra("first", false));

        // The default of true makes a missing extra fail as well, so the second launch must state
        // false.
        assertFalse(launch(server).getBooleanExtra("first", true));
        server.shutdown();
    }
}
