package com.seldeno.mallfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.activity.WelcomeActivity;
import com.seldeno.mallfm.application.TestFmApplication;
import com.seldeno.mallfm.model.UserModel;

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

import static org.junit.Assert.assertEquals;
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

    /**
     * The MainActivity of the latest launch.
     */
    protected ActivityController<MainActivity> main;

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

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        return controller(type, intent).get();
    }

    protected <T extends Activity> T start(Class<T> type) throws Exception {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, long targetId) throws Exception {
        return start(type, intent(type, targetId));
    }

    protected static Intent intent(Class<?> type, long targetId) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("targetId", targetId);
    }

    /**
     * WelcomeActivity, then the MainActivity that it starts, on the tab of that tag. The server
     * answers home (unless the test did) and channel 1 with their fixtures.
     */
    protected MainActivity launch(String tab) throws Exception {
        if (!answers.containsKey("GET /api/home")) {
            answer("GET /api/home", fixture("home"));
        }
        answer("GET /api/channels/1", fixture("channel"));
        start(WelcomeActivity.class);
        main = controller(MainActivity.class, nextStarted());
        ((TabHost) main.get().findViewById(R.id.main_tab)).setCurrentTabByTag(tab);
        return main.get();
    }

    /**
     * Taps an entry of the 我 tab, launching the app first if need be, and starts what it opens.
     */
    protected <T extends Activity> ActivityController<T> fromMe(int entry, Class<T> type) throws Exception {
        if (main == null) {
            launch("我");
        }
        main.get().findViewById(entry).performClick();
        return controller(type, started(type));
    }

    /**
     * Logs user 100 in through UserModel.login, as LoginActivity does.
     */
    protected void login() throws Exception {
        answer("POST /api/user/login", "{'success':true,'user':{'id':100,'nickname':'小鱼儿','imageUrl':'"
                + server.url("/u100.png") + "','apiToken':'t100'}}");
        UserModel.login("13800138000", "123456");
        settle();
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

    /**
     * The next intent started, which must be for screen.
     */
    protected Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps the view and returns the intent it started, which must be for screen.
     */
    protected Intent opens(View view, Class<?> screen) {
        view.performClick();
        return started(screen);
    }

    /**
     * Starts the screen the app asked for, which must be of the given type.
     */
    protected <T extends Activity> T follow(Class<T> type) throws Exception {
        return start(type, started(type));
    }

    /**
     * Taps the view and returns the latest toast.
     */
    protected String click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
        return toast();
    }

    /**
     * Lays the screen out again and taps a row of a list.
     */
    protected static void tap(Activity activity, int list, int row) {
        layout();
        ((ListView) activity.findViewById(list)).getChildAt(row).performClick();
    }

    /**
     * A fresh view of the list's row.
     */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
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

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

}
