package com.lanbefen.root;

/** Hears how the script engine's request for root ended; nothing in the app requests root. */
public interface GentRootCallback {
}
