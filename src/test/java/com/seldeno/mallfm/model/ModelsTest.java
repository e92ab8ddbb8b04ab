/*
 * Checks the model layer's network calls against a local MockWebServer. Each test queues a JSON
 * reply and runs a model method that returns a promise. It then waits for the promise's done
 * callback and inspects both the decoded result and the request the server recorded. Http's base
 * URL points at a freshly started server before each test, and the server is shut down after it.
 * Each test therefore sees only its own requests, which takeRequest hands back in the order they
 * were sent.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.async.IPromise;
import com.seldeno.android.async.Wait;
import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("") ends with "/", and the regex strips that one trailing slash, so the base
        // URL ends at the port.
        Http.setBaseUrl(server.url("").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Serves body to the request that promise stands for and returns what done got.
     */
    private Object answer(String body, IPromise promise) throws Exception {
        // MockWebServer serves queued responses in order, one per request, so each call to answer
        // feeds exactly one request.
        server.enqueue(new MockResponse().setBody(body));
        final Object[] result = new Object[1];
        promise.done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                // A null first argument is stored as the string "null" so that result[0] turns
                // non-null and the wait below ends. The caller then receives that string rather
                // than null.
                result[0] = arguments.get(0) == null ? "null" : arguments.get(0);
            }
        });
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    @Test
    public void contentIsDecodedFromUnderItsKey() throws Exception {
        // next(6L) asks for the content after id 6. The reply's object (id 7, with nested column
        // and anchors) is read from under the "content" key.
        ContentModel content = (ContentModel) answer("{\"success\":true,\"content\":{\"id\":7,\"duration\":90,"
                + "\"column\":{\"id\":3},\"anchors\":[{\"name\":\"A\"}]}}", ContentModel.next(6L));
        assertEquals(Long.valueOf(7), content.getId());
        assertEquals(90, content.getDuration());
        assertEquals(Long.valueOf(3), content.getColumn().getId());
        assertEquals("A", content.getAnchors().get(0).getName());
        assertEquals("/api/contents/6/next", server.takeRequest().getPath());
    }

    @Test
    public void commentPageIsDecodedFromTheWholeBody() throws Exception {
        // Unlike content, the comment page is decoded from the whole body with no wrapper key, and
        // page 2 is sent as a query parameter.
        CommentListModel page = (CommentListModel) answer("{\"comments\":[{\"body\":\"b\",\"user\":{\"id\":1}}],"
                + "\"hasNext\":true,\"page\":2}", CommentListModel.getListByColumnId(5L, 2));
        assertTrue(page.isHasNext());
        assertEquals(Long.valueOf(1), page.getComments().get(0).getUser().getId());
        assertEquals("/api/columns/5/comments?page=2", server.takeRequest().getPath());
    }

    @Test
    public void starStarsOrUnstarsFromTheCurrentState() throws Exception {
        // The boolean gives the current state. With false (not starred) the call posts to /star
        // with id=, and with true it posts to /unstar with ids=. Both calls finish before
        // takeRequest, so the requests are read back in send order.
        answer("{\"success\":true}", UserModel.star(UserModel.StarType.STAR_PRODUCT, "p1", false));
        answer("{\"success\":true}", UserModel.star(UserModel.StarType.STAR_ANCHOR, 4L, true));
        RecordedRequest star = server.takeRequest();
        assertEquals("POST /api/user/star type=STAR_PRODUCT&id=p1",
                star.getMethod() + " " + star.getPath() + " " + star.getBody().readUtf8());
        RecordedRequest unstar = server.takeRequest();
        assertEquals("POST /api/user/unstar type=STAR_ANCHOR&ids=4",
                unstar.getMethod() + " " + unstar.getPath() + " " + unstar.getBody().readUtf8());
    }

    @Test
    public void onlyASuccessfulLoginKeepsTheUser() throws Exception {
        FmApplication app = FmApplication.getInstance();
        // A refused login reaches done as the raw JSON reply, so its message can be read, and
        // is_login stays false.
        JSONObject refused = (JSONObject) answer("{\"success\":false,\"message\":\"wrong\"}",
                UserModel.login("ann", "bad"));
        assertEquals("wrong", refused.getString("message"));
        assertFalse(PreferencesUtils.getBoolean(app, "is_login", false));

        answer("{\"success\":true,\"user\":{\"id\":9,\"nickname\":\"Ann\",\"apiToken\":\"t9\",\"mallToken\":\"m9\"}}",
                UserModel.login("ann", "good"));
        // This takeRequest returns the first request, the refused login, because requests are read
        // in send order. The successful login's request is not inspected.
        assertEquals("name=ann&password=bad", server.takeRequest().getBody().readUtf8());
        assertEquals("Ann", UserModel.getCurrentUser().getNickname());
        assertTrue(PreferencesUtils.getBoolean(app, "is_login", false));
        assertEquals("t9", PreferencesUtils.getString(app, "api_token"));
        assertEquals("m9", PreferencesUtils.getString(app, "mall_token"));
    }
}
