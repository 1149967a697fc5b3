/*
 * Checks for the QQ package through PackageManager and opens a chat through QQ's mqqwpa URI
 * scheme.
 */
package com.lanbefen.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Talks to the QQ app: whether it is installed, and a chat with a QQ number. */
public class QqUtil {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isQqInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // gives the false result.
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens QQ's chat window with qq. */
    public static void openChat(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // NEW_TASK allows starting from a non-activity context; if no app handles the URI,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
