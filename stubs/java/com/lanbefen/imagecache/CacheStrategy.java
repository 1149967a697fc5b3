package com.lanbefen.imagecache;

/** Image library stand-in (stubs/): what to cache; the stand-in keeps decoded images in memory. */
public enum CacheStrategy {
    ALL
}
