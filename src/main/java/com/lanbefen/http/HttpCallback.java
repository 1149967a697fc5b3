/*
 * Receives byte-count progress while the reply is read, then exactly one call to onFailure or
 * onSuccess.
 */
package com.lanbefen.http;

/** Called on the HTTP thread as a POST progresses and ends. */
public interface HttpCallback {
    void onFailure(HttpResponse result);

    void onSuccess(HttpResponse result);

    /** Bytes of the reply read so far, and its length (-1 if the server gave none). */
    void onProgress(int current, int total);
}
