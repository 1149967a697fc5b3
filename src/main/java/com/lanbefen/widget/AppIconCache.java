/*
 * Caches application icons by package name: getIcon looks up a SoftReference in one shared
 * LruCache and, when it is missing or cleared, calls loadIcon through VirtualBootstrap's package
 * manager and stores the result.
 */
package com.lanbefen.widget;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanbefen.virtual.VirtualBootstrap;

import java.lang.ref.SoftReference;

public class AppIconCache {
    private static final LruCache iconCache;
    static {
        int nCache = VirtualBootstrap.getPackageManager().getInstalledPackages(0).size();
        // The default LruCache size counts entries, so this allows one entry per installed
        // package; Math.max keeps it at least 1 because LruCache rejects a size of zero.
        iconCache = new LruCache(Math.max(nCache, 1));
    }

    public static Drawable getIcon(String packageName) {

        SoftReference<Drawable> soft = (SoftReference<Drawable>) iconCache.get(packageName);
        // An unknown package makes loadIcon return null, which is stored as a reference to null,
        // so every later call for it runs the lookup again.
        if (soft == null || soft.get() == null) {
            soft = new SoftReference(loadIcon(packageName));
            iconCache.put(packageName, soft);
        }
        return ((SoftReference<Drawable>) iconCache.get(packageName)).get();
    }

    private static Drawable loadIcon(String packageName) {
        Drawable drawable = null;
        try {
            PackageManager pm = VirtualBootstrap.getPackageManager();
            drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
