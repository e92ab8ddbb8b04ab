/*
 * Checks two start-up jobs of the application. A new install posts a generated token together with
 * a udid field and keeps it in preferences. A later start reads that stored token back and sends
 * it as a request header instead of creating another. The player library becomes loaded, and a
 * load listener added after that runs straight away.
 */
package com.seldeno.mallfm.application;

import com.seldeno.android.async.Wait;
import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.service.VitamioLoader;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FmApplicationTest {

    @Test
    public void aNewInstallCreatesItsTokenOnceAndSendsIt() throws Exception {
        final FmApplication app = FmApplication.getInstance();
        MockWebServer server = new MockWebServer();
        // Two answers are queued in order: one for the user creation, then one for the content
        // fetch.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"user\":{\"id\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"content\":{\"id\":2}}"));
        server.start();
        Http.setBaseUrl(server.url("").toString().replaceAll("/$", ""));

        app.initApiToken();
        RecordedRequest create = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /api/user", create.getMethod() + " " + create.getPath());
        String body = create.getBody().readUtf8();
        assertTrue(body.startsWith("uuid=") && body.contains("&udid="));
        // The token is the uuid value: from index 5, just past "uuid=", up to the first '&'.
        final String token = body.substring(5, body.indexOf('&'));
        // The token reaches preferences only after the request, so the test polls until it
        // matches.
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return token.equals(PreferencesUtils.getString(app, "api_token"));
            }
        });

        // A later start loads the stored token instead of creating another.
        Http.setApiToken(null);
        app.initApiToken();
        // Only one answer is left queued, so a second user creation would take it and the path
        // check would fail.
        ContentModel.get(2L);
        RecordedRequest next = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/contents/2", next.getPath());
        assertEquals(token, next.getHeader(Http.TOKEN_HEADER));
        server.shutdown();
    }

    @Test
    public void theStartLoadsThePlayerLibraryAndALaterListenerRuns() throws Exception {
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VitamioLoader.getInstance().isLoaded();
            }
        });
        final boolean[] ran = new boolean[1];
        VitamioLoader.getInstance().addOnLoadListener(new VitamioLoader.OnLoadListener() {
            @Override
            public void onLoad() {
                ran[0] = true;
            }
        });
        // Loading had already finished, so the listener must have run inside addOnLoadListener
        // itself, before this line.
        assertTrue(ran[0]);
    }
}
