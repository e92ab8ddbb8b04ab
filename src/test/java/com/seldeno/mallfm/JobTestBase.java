package com.seldeno.mallfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.application.TestFmApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the test's own server, which
 * answers "METHOD /path" (or "METHOD /path?query") with the JSON the test gives, and 404 to the
 * rest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected final MockWebServer server = new MockWebServer();

    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = answers.get(request.getMethod() + " " + path);
                if (body == null) {
                    body = answers.get(request.getMethod() + " " + path.replaceAll("\\?.*", ""));
                }
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        Http.setBaseUrl(server.url("").toString().replaceAll("/$", ""));
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected TestFmApplication app() {
        return (TestFmApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The JSON may quote with ' in place of ".
     */
    protected void answer(String request, String json) {
        answers.put(request, json.replace('\'', '"'));
    }

    /**
     * A JSON file of src/test/resources/fixtures.
     */
    protected static String fixture(String name) {
        InputStream in = JobTestBase.class.getResourceAsStream("/fixtures/" + name + ".json");
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Returns the next request the app made that starts with "METHOD /path", skipping others.
     */
    protected RecordedRequest request(String start) throws InterruptedException {
        while (true) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            if (request == null) {
                throw new AssertionError("no request " + start);
            }
            if ((request.getMethod() + " " + request.getPath()).startsWith(start)) {
                return request;
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) throws Exception {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Runs the main looper until the app has made no request and posted nothing for a while.
     */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        int requests = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.getRequestCount() != requests) {
                requests = server.getRequestCount();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 250) {
                return;
            }
            Thread.sleep(10);
        }
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

}
