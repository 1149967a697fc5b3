/*
 * Declares a pair of no-argument callbacks, onStart and onStop.
 */
package com.lanbefen.listener;

public interface CaptureCallback {
    void onStart();

    void onStop();
}
