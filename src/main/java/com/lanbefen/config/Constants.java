/*
 * One shared constant, the string key for the device identity.
 */
package com.lanbefen.config;

public class Constants {
    /** Name under which the device's identity is kept. */
    public static final String IDENTITY_KEY = "device_identity";
}
