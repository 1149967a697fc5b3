package com.lanbefen.engine;

/**
 * Script engine stand-in (stubs/): the real engine is installed into the virtual-app sandbox
 * beside the games. The stand-in engine runs in the app's own process, so there is nothing to
 * install.
 */
public class EngineInstaller {
    public static boolean shouldInstall() {
        return false;
    }

    public static boolean isInstalled() {
        return true;
    }

    public static void install(int userId) {
    }
}
