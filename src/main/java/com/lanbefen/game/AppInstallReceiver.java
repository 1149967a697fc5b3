/*
 * Abstract receiver that splits package-added and package-removed broadcasts into two callbacks,
 * each given the package name.
 */
package com.lanbefen.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Told when an app is installed on or removed from the device. */
public abstract class AppInstallReceiver extends BroadcastReceiver {
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI as their data, and without this scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The scheme-specific part of package:com.example.app is com.example.app.
        String pkg = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            onAppInstalled(context, pkg);
        } else {
            onAppUninstalled(context, pkg);
        }
    }

    protected abstract void onAppInstalled(Context context, String pkg);

    protected abstract void onAppUninstalled(Context context, String pkg);
}
