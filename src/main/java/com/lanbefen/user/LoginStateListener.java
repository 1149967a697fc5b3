package com.lanbefen.user;

/** Told of user events, on the main thread: 1 logged in, 2 logged out, 3 user info changed. */
public interface LoginStateListener {
    void onLoginStateChanged(int state);
}
