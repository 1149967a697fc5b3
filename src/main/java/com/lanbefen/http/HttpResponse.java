/*
 * Mutable result holder. For OK, data is a byte array holding the reply; for any other code, it is
 * a String describing the failure.
 */
package com.lanbefen.http;

/** Outcome of one POST: code OK with the reply body in data, or a failure code with its reason. */
public class HttpResponse {
    public static final int OK = 0;
    /** Connection or I/O failure. */
    public static final int FAILED = 1;
    /** The server answered with a status other than 200. */
    public static final int BAD_STATUS = 2;
    /** Nothing was sent: no body or no address. */
    public static final int NOT_SENT = 3;

    /**
     * Compare this against the constants above; only OK means the reply body was read in full.
     */
    public int code;
    public Object data;

    public HttpResponse(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
