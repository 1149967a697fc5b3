/*
 * Checks the Build fingerprint, model and hardware strings for values that Android SDK emulator
 * images report; any single match returns true.
 */
package com.lanbefen.device;

import android.os.Build;

public class SystemUtils {
    /** Whether the app runs on an emulator rather than a phone. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}
