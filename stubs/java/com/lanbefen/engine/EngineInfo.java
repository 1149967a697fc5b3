package com.lanbefen.engine;

import android.content.Context;

import com.lanbefen.protocol.ClientInfo;

/**
 * Script engine stand-in (stubs/): what the engine says about itself. The stand-in engine is
 * built into the app, so it has one fixed version and never an update of its own to apply.
 */
public class EngineInfo {
    public static final String VERSION = "1.0-stand-in";

    public interface UpdateCallback {
        void onResult(boolean hasUpdate, boolean hasUpdateSucc);
    }

    public static String getVersion() {
        return VERSION;
    }

    /** The engine identifies the device the way the app's requests do. */
    public static String getDeviceId(Context context) {
        return ClientInfo.imei;
    }

    /** Nothing to update: answers "no update" without asking upgradeUrl. */
    public static void checkUpdate(Context context, String upgradeUrl, UpdateCallback callback) {
        callback.onResult(false, false);
    }
}
