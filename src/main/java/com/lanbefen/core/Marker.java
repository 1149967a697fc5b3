package com.lanbefen.core;

/**
 * Marker interface.
 */
public interface Marker {
}
