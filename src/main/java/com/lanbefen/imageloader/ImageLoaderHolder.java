/*
 * Lazily creates one shared ImageLoaderImpl behind synchronized accessors. The loader field is
 * static, so every caller gets the same instance.
 */
package com.lanbefen.imageloader;

public class ImageLoaderHolder {
    private static ImageLoaderHolder instance;
    private static ImageLoaderImpl imageLoader;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance.getImageLoader();
    }

    private synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoaderImpl();
        }
        return imageLoader;
    }
}
