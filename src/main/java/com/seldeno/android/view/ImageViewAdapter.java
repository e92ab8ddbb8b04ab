package com.seldeno.android.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.async.IPromise;
import com.seldeno.android.async.Promise;
import com.seldeno.android.async.WorkQueue;
import com.seldeno.android.cache.FileCache;
import com.seldeno.android.cache.ICache;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a URL in an ImageView: a placeholder at once, then the loaded image on the
 * UI thread. Loaded images are kept on disk under the folder given to setCacheDir.
 */
public class ImageViewAdapter {

    /**
     * Decides, when an image has loaded, whether the view still shows it.
     */
    public interface IUpdatePredicate {
        boolean shouldUpdate(ImageView view, String url);
    }

    /**
     * Always updates the view, whatever it was asked to show since.
     */
    public static class NullUpdatePredicate implements IUpdatePredicate {
        @Override
        public boolean shouldUpdate(ImageView view, String url) {
            return true;
        }
    }

    /**
     * Updates the view only while the URL it was last asked to show is this one, so that a
     * recycled list row does not get the image of the row it showed before.
     */
    private static class LatestUrlPredicate implements IUpdatePredicate {
        @Override
        public boolean shouldUpdate(ImageView view, String url) {
            return url.equals(wanted.get(view));
        }
    }

    private static final Map<ImageView, String> wanted = new WeakHashMap<>();

    private static volatile ICache<String, byte[]> cache;

    public static void setCacheDir(File dir) {
        cache = new FileCache(dir);
    }

    public static void adapt(ImageView view, String url, int defaultResId) {
        adapt(view, url, defaultResId, defaultResId, new IContentDecoder.BitmapDecoder(), new LatestUrlPredicate());
    }

    /**
     * Shows loadingResId until the image has loaded, and failResId if it cannot be loaded. A null
     * or empty URL makes no request.
     */
    public static void adapt(final ImageView view, final String url, int loadingResId, final int failResId,
                             final IContentDecoder<Bitmap> decoder, final IUpdatePredicate predicate) {
        view.setImageResource(loadingResId);
        wanted.put(view, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        final ICache<String, byte[]> store = cache;
        final byte[] cached = store == null ? null : store.get(url);
        IPromise promise;
        if (cached != null) {
            final Promise decoded = new Promise();
            WorkQueue.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        decoded.resolve(decoder.decode(cached));
                    } catch (Exception e) {
                        decoded.reject(e);
                    }
                }
            });
            promise = decoded;
        } else {
            promise = Http.imageInstance().get(url).contentDecoder(new IContentDecoder<Bitmap>() {
                @Override
                public Bitmap decode(byte[] data) throws Exception {
                    Bitmap bitmap = decoder.decode(data);
                    if (store != null) {
                        store.set(url, data);
                    }
                    return bitmap;
                }
            }).run();
        }
        promise.done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                if (predicate.shouldUpdate(view, url)) {
                    view.setImageBitmap((Bitmap) arguments.get(0));
                }
            }
        }).fail(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                if (predicate.shouldUpdate(view, url)) {
                    view.setImageResource(failResId);
                }
            }
        });
    }

}
