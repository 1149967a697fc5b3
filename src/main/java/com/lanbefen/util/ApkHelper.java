package com.lanbefen.util;

import java.io.File;

/** Readies a downloaded APK for the system installer. */
public class ApkHelper {
    /**
     * Makes the APK readable by the installer, which runs as another user. What the app id was
     * used for is not in the code; it is not used.
     */
    public static boolean prepare(String apkPath, int appId) {
        return new File(apkPath).setReadable(true, false);
    }
}
