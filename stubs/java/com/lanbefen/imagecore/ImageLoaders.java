package com.lanbefen.imagecore;

import android.content.Context;

/** Image library stand-in (stubs/): the entry point, {@code ImageLoaders.with(ctx).load(url)}. */
public class ImageLoaders {
    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager();
    }
}
