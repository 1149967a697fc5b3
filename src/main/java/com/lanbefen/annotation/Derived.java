package com.lanbefen.annotation;

/** Marks a path field computed from another path field. */
public @interface Derived {
}
