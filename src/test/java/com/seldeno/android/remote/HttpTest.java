/*
 * Tests Http against a local MockWebServer. setUp points Http's base URL at the server and sets an
 * API token; tearDown clears the token. Each request's promise stores {"done" or "fail", first
 * argument} in result. awaitResult pumps the main looper until result is set, checks the outcome
 * and returns the value. The recorded request then shows what was sent.
 */
package com.seldeno.android.remote;

import android.app.Application;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.async.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {

    public static class Bean {
        private String name;
        private int page;
    }

    private final MockWebServer server = new MockWebServer();

    /**
     * Stays null until a callback fires. Each test method gets a fresh instance, so each test
     * starts with null.
     */
    private Object[] result;

    private final ICallback done = new ICallback() {
        @Override
        public void call(Arguments arguments) {
            result = new Object[]{"done", arguments.get(0)};
        }
    };

    private final ICallback fail = new ICallback() {
        @Override
        public void call(Arguments arguments) {
            result = new Object[]{"fail", arguments.get(0)};
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("") ends in "/". Removing it lets paths such as "/api/columns" join without a
        // double slash.
        Http.setBaseUrl(server.url("").toString().replaceAll("/$", ""));
        Http.setApiToken("token-1");
    }

    @After
    public void tearDown() throws Exception {
        // Resets the token so the next test does not start with "token-1".
        Http.setApiToken(null);
        server.shutdown();
    }

    private Object awaitResult(String outcome) throws Exception {
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result != null;
            }
        });
        assertEquals(outcome, result[0]);
        return result[1];
    }

    @Test
    public void getSendsParamsInQueryWithTokenAndDecodesWholeBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"古典\",\"page\":2}"));
        // The query is expected to encode "a b" as "a+b" and the int 2 as "2". A BeanDecoder
        // without a key decodes the whole body into Bean.
        Http.instance().get("/api/columns").param("q", "a b").param("page", 2)
                .contentDecoder(new IContentDecoder.BeanDecoder<>(Bean.class)).run().done(done).fail(fail);
        Bean bean = (Bean) awaitResult("done");
        assertEquals("古典", bean.name);
        assertEquals(2, bean.page);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/columns?q=a+b&page=2", request.getPath());
        assertEquals("token-1", request.getHeader(Http.TOKEN_HEADER));
    }

    @Test
    public void putSendsParamsAsFormAndDecodesTheObjectUnderKey() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"column\":{\"name\":\"n\"}}"));
        // A BeanDecoder given the key "column" decodes only the object under that key. For PUT,
        // the params go into a form body rather than the query, as the path assertion below shows.
        Http.instance().put("/api/columns/4/subscribe").param("cancel", true)
                .contentDecoder(new IContentDecoder.BeanDecoder<>(Bean.class, "column")).run().done(done);
        assertEquals("n", ((Bean) awaitResult("done")).name);
        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("/api/columns/4/subscribe", request.getPath());
        assertEquals("cancel=true", request.getBody().readUtf8());
    }

    @Test
    public void rawAnswerWithSuccessFalseStillReachesDone() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"no\"}"));
        // This request sets no contentDecoder, and done receives the body as a JSONObject.
        // "success":false is not treated as a failure.
        Http.instance().post("/api/user/login").run().done(done).fail(fail);
        JSONObject json = (JSONObject) awaitResult("done");
        assertFalse(json.getBoolean("success"));
        assertEquals("no", json.getString("message"));
    }

    @Test
    public void httpErrorReachesFailAndImageRequestsCarryNoToken() throws Exception {
        // imageInstance is given an absolute URL. The 500 status sends an Exception to fail, and
        // the request carries no token header even though setUp set one.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Http.imageInstance().get(server.url("/images/a.png").toString()).run().done(done).fail(fail);
        assertTrue(awaitResult("fail") instanceof Exception);
        assertNull(server.takeRequest().getHeader(Http.TOKEN_HEADER));
    }

}
