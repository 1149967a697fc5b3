/*
 * Hands an APK file to the system package installer.
 */
package com.lanbefen.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ServiceUtils {
    /** Opens the system installer on the APK (through the app's file provider from Android 7). */
    public static void installApk(Context context, File apk) {
        // From API 24 a file URI shared with another app throws, so the content URI comes from the
        // FileProvider registered as the package name plus ".file_provider"; older versions use
        // the plain file URI.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", apk) : Uri.fromFile(apk);
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
