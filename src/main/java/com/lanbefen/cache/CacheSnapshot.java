/*
 * Saves and restores UserStateCache's per-user key maps through PersistentStore as a Parcel stream
 * that starts with a three-char header and reports version 1. writeCache and readCache share one
 * layout: an entry count, then each user's int id followed by that user's map. readCache adds the
 * decoded maps to the same SparseArray that UserStateCache reads.
 */
package com.lanbefen.cache;

import android.os.Parcel;
import android.util.SparseArray;

import com.lanbefen.gn.PersistentStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class CacheSnapshot extends PersistentStore {
    private final UserStateCache cache;
    private final static char[] HEADER = new char[]{'v', 's', 'a'};

    CacheSnapshot(UserStateCache cache) {
        super(com.lanbefen.gs.StoragePaths.getStoreFile());
        this.cache = cache;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void writeHeader(Parcel dest) {
        dest.writeCharArray(HEADER);
    }

    @Override
    public boolean checkHeader(Parcel in) {
        char[] chars = in.createCharArray();
        // A null array or any other content fails the comparison, so the stream is treated as not
        // matching this store.
        return Arrays.equals(chars, HEADER);
    }

    @Override
    public void onReset() {}

    @Override
    public void writeCache(Parcel dest) {
        SparseArray<HashMap<String, CachedValue>> map = cache.getUserMaps();
        // entry count first, then each user id followed by its map
        dest.writeInt(map.size());
        // Indices run from last to first, so for users 0 and 10 the stream holds 2, 10, map, 0,
        // map; on read, SparseArray.put keeps keys sorted, so this order is not kept.
        for (int i = map.size() - 1; i >= 0 ; i--) {
            int userId = map.keyAt(i);
            Map<String, CachedValue> values = map.valueAt(i);
            dest.writeInt(userId);
            dest.writeMap(values);
        }
    }

    @Override
    public void readCache(Parcel in) {
        SparseArray<HashMap<String, CachedValue>> map = cache.getUserMaps();
        for (int i = in.readInt() - 1; i >= 0 ; i--) {
            int userId = in.readInt();
            // Passing CachedValue's class loader lets the map's values be rebuilt as that class.
            HashMap<String, CachedValue> values = in.readHashMap(CachedValue.class.getClassLoader());
            map.put(userId, values);
        }
    }

    @Override
    public boolean canMerge(int fromVersion, int toVersion) {
        return false;
    }
}
