/*
 * Receives one int code for each user event.
 */
package com.lanbefen.user;

/**
 * Hears the user events UserEventCenter hands on: 1 logged in, 2 logged out, 3 user info changed.
 */
public interface LoginStateListener {
    void onLoginStateChanged(int state);
}
