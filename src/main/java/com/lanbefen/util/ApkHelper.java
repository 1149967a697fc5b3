package com.lanbefen.util;

import java.io.File;

/**
 * Readies a downloaded APK for the installer. What the code does for a package of a given app id
 * beyond that is not in the repository; the installer needs the file readable.
 */
public class ApkHelper {
    public static void prepare(String apkPath, int appId) {
        new File(apkPath).setReadable(true, false);
    }
}
