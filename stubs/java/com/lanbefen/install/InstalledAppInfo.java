package com.lanbefen.install;

import android.content.pm.PackageInfo;

/** Virtual-app engine stand-in (stubs/): a game installed in the engine, and the APK it came from. */
public class InstalledAppInfo {
    public String packageName;
    public String installedDir;
    public PackageInfo packageInfo;

    /** The package as it was when installed. */
    public PackageInfo getPackageInfo(int userId) {
        return packageInfo;
    }
}
