/*
 * Contract for loading an image URL into a view, either plainly, with a bitmap callback, or with a
 * placeholder resource.
 */
package com.lanbefen.imageloader;

import android.view.View;

public interface ImageLoader {

    void load(View view, String url);

    void loadWithCallback(View view, String url, BitmapCallback callback);

    void loadWithPlaceholder(View view, String url, int placeHolderId);
}
