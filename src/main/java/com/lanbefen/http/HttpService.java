/*
 * Singleton that sends a byte body by HTTP POST, either on a pool thread through sendAsync or on
 * the calling thread through sendSync. Both paths end in post, which writes the body with a fixed
 * length, requires status 200, and reads the reply into memory while reporting progress. Every
 * outcome is wrapped in an HttpResponse and passed to the callback as success or failure, on the
 * thread that did the sending.
 */
package com.lanbefen.http;

import com.lanbefen.coin.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs a raw body to a URL and hands back the raw reply body. */
public class HttpService {
    private static final HttpService INSTANCE = new HttpService();
    /**
     * This is 30 seconds for connecting and 30 seconds for each wait on a read.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    public static HttpService getInstance() {
        return INSTANCE;
    }

    /** Sends on a background thread; false (and no callback) when there is nothing to send. */
    public boolean sendAsync(final byte[] body, final String url, final HttpCallback callback) {
        // Checked here so the pool is never used for an empty request; sendSync repeats the check
        // for direct calls.
        if (body == null || url == null) {
            return false;
        }
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendSync(body, url, callback);
            }
        });
        return true;
    }

    /** Sends on the calling thread and reports the outcome both to the callback and as the result. */
    public HttpResponse sendSync(byte[] body, String url, HttpCallback callback) {
        HttpResponse response = body == null || url == null
                ? new HttpResponse(HttpResponse.NOT_SENT, "nothing to send") : post(body, url, callback);
        // The callback may be null. Otherwise exactly one of onSuccess or onFailure runs, after
        // any progress calls.
        if (callback != null) {
            if (response.code == HttpResponse.OK) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response);
            }
        }
        return response;
    }

    private HttpResponse post(byte[] body, String url, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Sets Content-Length to body.length and streams the body without buffering it again.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as a failure, and its
            // body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(HttpResponse.BAD_STATUS, "HTTP " + status);
            }
            // This is -1 when the server sends no Content-Length, and it is passed on unchanged as
            // total.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
                if (callback != null) {
                    // Reports the cumulative size after each chunk; a 20000-byte reply could
                    // report 8192, then 16384, then 20000.
                    callback.onProgress(reply.size(), total);
                }
            }
            in.close();
            return new HttpResponse(HttpResponse.OK, reply.toByteArray());
        } catch (Exception e) {
            return new HttpResponse(HttpResponse.FAILED, e.toString());
        } finally {
            if (conn != null) {
                // Runs on every exit path, including the early BAD_STATUS return.
                conn.disconnect();
            }
        }
    }
}
