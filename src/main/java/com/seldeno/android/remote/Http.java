package com.seldeno.android.remote;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICancellable;
import com.seldeno.android.async.IPromise;
import com.seldeno.android.async.Promise;
import com.seldeno.android.async.UiThreadExecutor;
import com.seldeno.android.async.WorkQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request, built by chaining: a verb with its path, params, an optional decoder, then
 * run. API requests (instance) take paths relative to the base URL and carry the API token;
 * image requests (imageInstance) take absolute URLs and yield a Bitmap. A response with an HTTP
 * error status, or one that cannot be read or decoded, rejects the promise with the exception.
 */
public class Http implements ICancellable {

    public static final String TOKEN_HEADER = "X-Api-Token";

    private static volatile String baseUrl = "";

    private static volatile String apiToken;

    private final boolean api;

    private String method;

    private String url;

    private final Map<String, String> params = new LinkedHashMap<>();

    private IContentDecoder<?> decoder;

    private volatile HttpURLConnection connection;

    private Http(boolean api, IContentDecoder<?> decoder) {
        this.api = api;
        this.decoder = decoder;
    }

    public static Http instance() {
        return new Http(true, new IContentDecoder.JSONDecoder());
    }

    public static Http imageInstance() {
        return new Http(false, new IContentDecoder.BitmapDecoder());
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The token sent with every API request from now on; null sends none.
     */
    public static void setApiToken(String token) {
        apiToken = token;
    }

    public Http get(String url) {
        return request("GET", url);
    }

    public Http post(String url) {
        return request("POST", url);
    }

    public Http put(String url) {
        return request("PUT", url);
    }

    public Http delete(String url) {
        return request("DELETE", url);
    }

    /**
     * The value is sent as its String.valueOf text: in the query for GET and DELETE, in a form
     * body for POST and PUT.
     */
    public Http param(String name, Object value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public Http contentDecoder(IContentDecoder<?> decoder) {
        this.decoder = decoder;
        return this;
    }

    public IPromise run() {
        final Promise promise = new Promise(new UiThreadExecutor(), this);
        WorkQueue.run(new Runnable() {
            @Override
            public void run() {
                try {
                    promise.resolve(decoder.decode(fetch()));
                } catch (Exception e) {
                    promise.reject(e);
                }
            }
        });
        return promise;
    }

    @Override
    public void doCancel(Arguments arguments) {
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect();
        }
    }

    private Http request(String method, String url) {
        this.method = method;
        this.url = api ? baseUrl + url : url;
        return this;
    }

    private byte[] fetch() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean inBody = method.equals("POST") || method.equals("PUT");
        String target = url;
        if (!inBody && form.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            if (api && apiToken != null) {
                conn.setRequestProperty(TOKEN_HEADER, apiToken);
            }
            if (inBody) {
                byte[] body = form.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + method + " " + target);
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

}
