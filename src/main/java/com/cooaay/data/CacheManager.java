/*
 * One process-wide ConcurrentHashMap sits behind a singleton, and the map itself is handed out, so
 * any caller on any thread may put or remove entries.
 */
package com.cooaay.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values the app keeps for this run, by key. */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public Map<String, Object> getCache() {
        return cache;
    }
}
