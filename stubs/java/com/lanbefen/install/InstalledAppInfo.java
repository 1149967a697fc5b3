package com.lanbefen.install;

import android.content.pm.PackageInfo;

import com.lanbefen.util.AppContext;

/** Virtual-app engine stand-in (stubs/): a game installed in the engine, and the APK it came from. */
public class InstalledAppInfo {
    public String packageName;
    public String installedDir;

    public PackageInfo getPackageInfo(int userId) {
        return AppContext.getContext().getPackageManager().getPackageArchiveInfo(installedDir, 0);
    }
}
