package com.lanbefen.virtual;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanbefen.util.AppContext;

/**
 * The app's side of the virtual-app engine. In the app's own process (the only one here) the
 * engine's context and package manager are the app's: the package manager lists the apps installed
 * on the device, from which the user's games are picked.
 */
public class VirtualBootstrap {
    public static boolean isVirtualEnvironment() {
        return false;
    }

    /** Paths a sandboxed game may reach unredirected; the app's own process redirects none. */
    public static void addWhitelist(String path) {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }
}
