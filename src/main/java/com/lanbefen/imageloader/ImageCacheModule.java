/*
 * Sets Glide options: the disk cache goes in the app's configured cache directory, and decoding
 * prefers the 16-bit RGB_565 format. If building these options throws, the error is printed and
 * Glide keeps its defaults.
 */
package com.lanbefen.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.lanbefen.config.StoragePaths;

import java.io.File;

public class ImageCacheModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder config) {
        try {
            File f = new File(StoragePaths.cacheDir);
            // 150 * 1024 * 1024 = 157286400 bytes, a 150 MiB cap.
            int diskCacheSize = 150 * 1024 * 1024;
            // The cache directory path is split into parent folder and folder name, as this
            // factory constructor expects.
            config.setDiskCache(new DiskLruCacheFactory(f.getParent(), f.getName(), diskCacheSize))
                    .setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
