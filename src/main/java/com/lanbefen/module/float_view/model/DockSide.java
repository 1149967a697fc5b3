/*
 * Lists the four edges left, top, right and bottom, plus a none value.
 */
package com.lanbefen.module.float_view.model;

public enum DockSide {

    left,

    top,

    right,

    bottom,

    none
}
