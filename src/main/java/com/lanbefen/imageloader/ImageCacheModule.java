package com.lanbefen.imageloader;

import android.content.Context;

import com.lanbefen.config.StoragePaths;
import com.lanbefen.imagecore.ImageConfig;
import com.lanbefen.imagecore.ImageLoaders;
import com.lanbefen.imagedecode.DecodeFormat;
import com.lanbefen.imagedisk.DiskCacheFactory;
import com.lanbefen.imagemodule.ImageModule;

import java.io.File;

public class ImageCacheModule implements ImageModule {
    @Override
    public void applyOptions(Context context, ImageConfig config) {
        try {
            File f = new File(StoragePaths.cacheDir);
            int diskCacheSize = 150 * 1024 * 1024;
            config.setDiskCache(new DiskCacheFactory(f.getParent(), f.getName(), diskCacheSize))
                    .setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerComponents(Context context, ImageLoaders imageLoaders) {

    }
}
