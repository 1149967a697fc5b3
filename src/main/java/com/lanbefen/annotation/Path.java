package com.lanbefen.annotation;

/** Marks a field holding a storage path that initPaths sets. */
public @interface Path {
}
