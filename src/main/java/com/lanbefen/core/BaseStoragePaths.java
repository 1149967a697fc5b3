/*
 * getStorageDir uses an app-named folder under external storage when StorageUtils reports it
 * available, else the internal files folder, which getInternalDir always returns; getRootDir
 * defers to getStorageDir, and subclasses build their paths on these in initPaths.
 */
package com.lanbefen.core;

import android.os.Environment;

import com.lanbefen.util.AppContext;
import com.lanbefen.util.StorageUtils;

/** Where the app keeps its files; a subclass fills in its paths from these roots. */
public abstract class BaseStoragePaths {

    public abstract void initPaths();

    /** The app's folder on external storage, else its internal folder. */
    public static String getStorageDir() {
        return StorageUtils.isExternalStorageAvailable()
                ? Environment.getExternalStorageDirectory() + "/" + AppContext.getAppName()
                : AppContext.getContext().getFilesDir().getPath();
    }

    public String getRootDir() {
        return getStorageDir();
    }

    public String getInternalDir() {
        return AppContext.getContext().getFilesDir().getPath();
    }
}
