/*
 * Receives the decoded Bitmap, or null when the load fails.
 */
package com.lanbefen.imageloader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
