package com.lanbefen.imagecore;

/** Image library stand-in (stubs/): starts a request for one URL. */
public class ImageRequestManager {
    public ImageRequestBuilder load(String url) {
        return new ImageRequestBuilder(url);
    }
}
