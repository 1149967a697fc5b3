/*
 * Holds one shared instance created when the class loads; getDefault returns that same object on
 * every call.
 */
package com.cooaay.common;

/** How an image is loaded; the screens ask only for the default way. */
public class ImageOptions {
    private static final ImageOptions DEFAULT = new ImageOptions();

    public static ImageOptions getDefault() {
        return DEFAULT;
    }
}
