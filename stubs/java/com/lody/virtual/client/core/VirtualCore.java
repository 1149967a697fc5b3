/*
 * All state lives in the one shared instance: installed apps and pending open callbacks, both
 * keyed by package name, and one running package that is empty when no game runs.
 */
package com.lody.virtual.client.core;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbefen.install.InstallResult;
import com.lanbefen.install.InstalledAppInfo;
import com.lanbefen.util.AppContext;
import com.lody.virtual.server.interfaces.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Virtual-app engine stand-in (stubs/). The real engine runs games inside a sandbox in the app.
 * Here "installing" reads the package at the APK path (the file's, or that of the device's app
 * installed from it) and records it with its path, "launching" starts the game's own launch
 * intent (see ActivityLauncher), which then counts as the running game in front, and stopping
 * forgets it.
 */
public class VirtualCore implements b {
    private static final VirtualCore INSTANCE = new VirtualCore();
    private final Map<String, InstalledAppInfo> installed = new ConcurrentHashMap<>();
    private final Map<String, UiCallback> callbacks = new ConcurrentHashMap<>();
    private volatile String running = "";

    public abstract static class UiCallback {
        public abstract void onAppOpened(String packageName, int userId);
    }

    public static VirtualCore a() {
        return INSTANCE;
    }

    /** Starts the engine in the process of the provider calling it; the stand-in has one process, already started. */
    public void m() {
    }

    /** Whether the package is installed in the engine. */
    public boolean c(String packageName) {
        return installed.containsKey(packageName);
    }

    /** Installs the APK at this path. */
    public InstallResult b(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        PackageInfo info = apkPath == null ? null : pm().getPackageArchiveInfo(apkPath, 0);
        if (info == null && apkPath != null) {
            // No APK file there: the device's app installed from that path.
            for (PackageInfo app : pm().getInstalledPackages(0)) {
                // If several device apps match, the loop keeps the last one whose sourceDir
                // matches, and a null path fails at once.
                if (app.applicationInfo != null && apkPath.equals(app.applicationInfo.sourceDir)) {
                    info = app;
                }
            }
        }
        if (info == null) {
            result.error = "not an apk: " + apkPath;
            return result;
        }
        InstalledAppInfo app = new InstalledAppInfo();
        app.packageName = info.packageName;
        app.installedDir = apkPath;
        app.packageInfo = info;
        installed.put(info.packageName, app);
        result.isSuccess = true;
        return result;
    }

    public InstalledAppInfo d(String packageName, int userId) {
        return installed.get(packageName);
    }

    /** The launch intent of an installed game, or null. */
    public Intent c(String packageName, int userId) {
        return c(packageName) ? pm().getLaunchIntentForPackage(packageName) : null;
    }

    /** The callback is told when the intent's game has opened. */
    public void a(Intent intent, UiCallback callback) {
        if (callback != null) {
            // A new callback replaces any earlier one for the same package, and onOpened removes
            // it, so it fires for the first open only.
            callbacks.put(intent.getComponent().getPackageName(), callback);
        }
    }

    /** Called by the launcher once a game's activity has been started. */
    public void onOpened(String packageName, int userId) {
        running = packageName;
        UiCallback callback = callbacks.remove(packageName);
        if (callback != null) {
            callback.onAppOpened(packageName, userId);
        }
    }

    /** Stops the game. */
    public void e(String packageName, int userId) {
        if (running.equals(packageName)) {
            running = "";
        }
    }

    /** Whether the game is running. */
    public boolean a(String packageName, int userId) {
        return running.equals(packageName);
    }

    @Override
    public boolean b(String packageName) {
        return running.equals(packageName);
    }

    @Override
    public String f() {
        return running;
    }

    private static PackageManager pm() {
        return AppContext.getContext().getPackageManager();
    }
}
