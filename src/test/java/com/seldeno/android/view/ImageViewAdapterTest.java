/*
 * Checks ImageViewAdapter.adapt in two rounds against one MockWebServer that has a 4x4 PNG queued,
 * then a 404, with the disk cache in a temporary folder. The first round shows the placeholder at
 * once and the downloaded bitmap later, leaving one cached file. The second round passes a failure
 * drawable, a BitmapDecoder and a NullUpdatePredicate, and ends on the failure image. Wait.until
 * pumps the main looper while the downloads finish.
 */
package com.seldeno.android.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.seldeno.android.async.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void setsTheLoadedBitmapAndKeepsItOnDiskOrShowsTheFailureImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real encoded PNG, so the download can be decoded into a Bitmap.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        ImageViewAdapter.setCacheDir(folder.getRoot());
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageViewAdapter.adapt(view, server.url("/a.png").toString(), android.R.drawable.ic_menu_help);
        // The placeholder is set synchronously, before any response arrives.
        assertEquals(android.R.drawable.ic_menu_help, shadowOf(view.getDrawable()).getCreatedFromResId());
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the drawable is no longer one created from the placeholder
                // resource, which happens when the downloaded bitmap replaces it.
                return shadowOf(view.getDrawable()).getCreatedFromResId() != android.R.drawable.ic_menu_help;
            }
        });
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // The successful download left exactly one file in the cache folder.
        assertEquals(1, folder.getRoot().list().length);

        ImageViewAdapter.adapt(view, server.url("/b.png").toString(), android.R.drawable.ic_menu_help,
                android.R.drawable.ic_delete, new com.seldeno.android.remote.IContentDecoder.BitmapDecoder(),
                new ImageViewAdapter.NullUpdatePredicate());
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(view.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_delete;
            }
        });
        // Both queued responses were used, so each adapt call made exactly one request.
        assertEquals(2, server.getRequestCount());
        // The folder still holds one file, so the 404 added nothing to the cache.
        assertTrue(folder.getRoot().list().length == 1);
        server.shutdown();
    }

}
