/*
 * getMode keeps no state and returns IN_GAME on every call, whatever the device or settings.
 */
package com.cooaay.core;

/** How scripts are run: inside the game (the app's virtual engine, the only mode this app has), hybrid, or by a shell server. */
public class ScriptModeManager {
    public enum Mode { IN_GAME, HYBRID, SHELL_SERVER }

    public static Mode getMode() {
        return Mode.IN_GAME;
    }
}
