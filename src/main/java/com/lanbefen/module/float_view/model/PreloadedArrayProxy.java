package com.lanbefen.module.float_view.model;

import android.util.LongSparseArray;

import com.lanbefen.log.Logger;

/**
 * 过滤宿主Hook
 */

public class PreloadedArrayProxy extends LongSparseArray {
    /**
     * hostArray is the install-time snapshot, systemArray the value that had replaced it in the
     * live field.
     */
    private LongSparseArray hostArray;
    private LongSparseArray systemArray;

    public PreloadedArrayProxy(LongSparseArray hostArray, LongSparseArray systemArray) {
        this.hostArray = hostArray;
        this.systemArray = systemArray;
    }

    @Override
    public Object get(long key, Object valueIfKeyNotFound) {
        // Scans the stack from the outermost frame. Any frame from a class whose name contains
        // com.lanbefen, other than this proxy, sends the lookup to hostArray. A stack trace is
        // captured on every get.
        StackTraceElement[] elements = new Exception().getStackTrace();
        boolean calledFromHost = false;

        for (int m = elements.length - 1; m >= 0; m--) {
            if (elements[m].getClassName().contains("com.lanbefen") && !elements[m].getClassName().equals(getClass().getCanonicalName())) {
                calledFromHost = true;
                break;
            }
        }

        if (calledFromHost) {
            Logger.d("PreloadedDrawablesImpl", "found host id");
            return hostArray.get(key, valueIfKeyNotFound);
        } else {
            Logger.d("PreloadedDrawablesImpl", "found not host id");
            return systemArray.get(key, valueIfKeyNotFound);
        }
    }
}
