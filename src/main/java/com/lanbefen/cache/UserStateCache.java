/*
 * Keeps one process-wide map per user id, from string keys to CachedValue, filled from
 * CacheSnapshot when the singleton is built. Both lookups check the user id first, then fetch or
 * create the entry while holding a lock on userMaps.
 */
package com.lanbefen.cache;

import android.util.SparseArray;

import com.lody.virtual.server.interfaces.j;
import com.lody.virtual.server.pm.k;

import java.util.HashMap;

public class UserStateCache implements j {
    private static final UserStateCache instance = new UserStateCache();
    private final CacheSnapshot snapshot = new CacheSnapshot(this);
    private final SparseArray<HashMap<String, CachedValue>> userMaps;

    private UserStateCache() {
        userMaps = new SparseArray<>();
        // userMaps is assigned before load, so anything load reaches through getUserMaps sees the
        // array and not null.
        snapshot.load();
    }

    public static UserStateCache getInstance() {
        return instance;
    }

    SparseArray<HashMap<String, CachedValue>> getUserMaps() {
        return userMaps;
    }

    /**
     * Callers hold the userMaps lock. A miss creates both the user's map and an entry marked
     * initialized, so b returns true for any key it has not seen before.
     */
    private CachedValue getEntry(String key, int userId) {
        HashMap<String, CachedValue> map = userMaps.get(userId);
        if (map == null) {
            map = new HashMap<>();
            userMaps.put(userId, map);
        }
        CachedValue value = map.get(key);
        if (value == null) {
            value = new CachedValue();
            value.initialized = true;
            map.put(key, value);
        }
        return value;
    }

    @Override
    public String a(String key, int userId) {
        checkUserId(userId);
        synchronized (userMaps) {
            return getEntry(key, userId).value;
        }
    }

    @Override
    public boolean b(String key, int userId) {
        checkUserId(userId);
        synchronized (userMaps) {
            return getEntry(key, userId).initialized;
        }
    }

    private void checkUserId(int userId) {
        if (!k.a().a(userId)) {
            throw new IllegalStateException("Invalid userId " + userId);
        }
    }
}
