package com.lody.virtual.server.interfaces;

/** Virtual-app engine stand-in (stubs/): the engine's activity service, asked which game is in front. */
public interface b {
    /** Whether the package's game is the one in front. */
    boolean b(String packageName);

    /** The package of the game in front, or "". */
    String f();
}
