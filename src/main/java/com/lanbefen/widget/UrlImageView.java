/*
 * Image view that hands every load to the ImageLoaderHolder singleton and remembers the last URL
 * it was asked to load, which getUrl returns.
 */
package com.lanbefen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cooaay.common.ImageOptions;
import com.lanbefen.imageloader.BitmapCallback;
import com.lanbefen.imageloader.ImageLoaderHolder;

public class UrlImageView extends com.lanbefen.base.BaseImageView {
    private String url;

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getUrl() {
        return url;
    }

    public void loadImage(String url, BitmapCallback callback) {
        // The URL is recorded only after the load has been requested.
        ImageLoaderHolder.getInstance().loadWithCallback(this, url, callback);
        this.url = url;
    }

    public void loadImageResource(String url, int defaultImageResourceId) {
        // Shows the placeholder at once, then also passes its id to the loader for use while the
        // URL loads.
        setImageDrawable(getResources().getDrawable(defaultImageResourceId));
        ImageLoaderHolder.getInstance().loadWithPlaceholder(this, url, defaultImageResourceId);
        this.url = url;
    }

    /**
     * Same as loadImageResource.
     */
    public void loadImage(String url, int defaultImageResourceId) {
        loadImageResource(url, defaultImageResourceId);
    }

    /**
     * options is not used; this behaves exactly like setImage.
     */
    public void loadImage(String url, ImageOptions options) {
        setImage(url);
    }

    public void setImage(String url) {
        ImageLoaderHolder.getInstance().load(this, url);
        this.url = url;
    }
}
