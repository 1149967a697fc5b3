/*
 * Three global switches kept as static fields; init only logs their values at call time, so set
 * them before calling it.
 */
package com.lanbefen.core;

import com.lanbefen.log.Logger;

/** Network flags that AppInitializer sets at start. */
public class BaseRequest {
    public static boolean debug = false;
    public static boolean useHttps = false;
    public static boolean useGzip = false;

    public static void init() {
        Logger.log("BaseRequest", "debug " + debug + ", https " + useHttps + ", gzip " + useGzip);
    }
}
