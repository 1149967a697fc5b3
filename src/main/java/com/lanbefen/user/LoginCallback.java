package com.lanbefen.user;

/**
 * Receives the login result, which UserEventCenter.onLoginFinished delivers once on the main
 * thread.
 */
public interface LoginCallback {
    void onResult(int result);
}
