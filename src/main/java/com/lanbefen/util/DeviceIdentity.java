package com.lanbefen.util;

import com.lanbefen.prefs.Prefs;

import java.util.UUID;

/**
 * The device's identity as the server knows it: an id and a token made once on first use, and the
 * channel the app was first started with, all kept under key.
 */
public class DeviceIdentity {
    public String imei;
    public String deviceToken;
    public String channelId;

    public DeviceIdentity(String key, String channel) {
        imei = stored(key + "_id", UUID.randomUUID().toString());
        deviceToken = stored(key + "_token", UUID.randomUUID().toString());
        channelId = stored(key + "_channel", channel);
    }

    private static String stored(String key, String initial) {
        String value = Prefs.getString(key, null);
        if (value == null) {
            value = initial;
            Prefs.putString(key, value);
        }
        return value;
    }
}
