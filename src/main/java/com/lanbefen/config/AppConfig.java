/*
 * Mutable static settings read across the app; the channel and app id start at 0.
 */
package com.lanbefen.config;

/** Build-time settings of the app. */
public class AppConfig {
    /** Channel the app was distributed through; ClientInfo may replace it with the stored one. */
    public static int channelId = 0;
    public static int appId = 0;
    /** Defaults of the volume-key switches in the settings. */
    public static boolean DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY = true;
    public static boolean DEFAULT_HIDE_VIEW_BY_VOLUME_KEY = false;

    /** The provider that hands out the app's binder server (its authority is in the manifest). */
    public static class BinderProvider {
        /**
         * A String.format pattern with one %s slot; filling it gives the provider's authority.
         */
        public static final String AUTHORITY_FORMAT = "%s.binder_provider";
        public static final String METHOD_GET_BINDER = "get_binder";
        public static final String KEY_BINDER = "binder";
    }
}
