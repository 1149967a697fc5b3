package com.lanbefen.virtual;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import com.lanbefen.util.AppContext;
import com.lody.virtual.client.core.VirtualCore;

/**
 * The app's side of the virtual-app engine. In the app's own process (the only one here) the
 * engine's context and package manager are the app's: the package manager lists the apps installed
 * on the device, from which the user's games are picked. Inside a game, the context is the game's:
 * its package is that of the game the engine reports in front.
 */
public class VirtualBootstrap {
    public static boolean isVirtualEnvironment() {
        return false;
    }

    /** Paths a sandboxed game may reach unredirected; the app's own process redirects none. */
    public static void addWhitelist(String path) {
    }

    public static Context getContext() {
        final String game = VirtualCore.a().f();
        return game.isEmpty() ? AppContext.getContext() : new ContextWrapper(AppContext.getContext()) {
            @Override
            public String getPackageName() {
                return game;
            }
        };
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }
}
