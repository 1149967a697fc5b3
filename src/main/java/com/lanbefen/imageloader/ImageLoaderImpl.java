/*
 * Loads images with Glide. Every public entry point funnels into doLoad, with 0 meaning no
 * placeholder and a null callback meaning no notification. doLoad builds one bitmap request with a
 * fade-in, optional placeholder and error drawables, and full disk caching. An ImageView without a
 * callback gets the bitmap directly. With a callback, the bitmap or null goes to the caller
 * through a request listener. For any other View, the bitmap becomes its background, but only when
 * no callback was given.
 */
package com.lanbefen.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lanbefen.log.Logger;

public class ImageLoaderImpl implements ImageLoader {
    @Override
    public void load(View view, String path) {
        // A placeholder id of 0 fails the "> 0" checks in doLoad, so no placeholder or error
        // drawable is set.
        loadWithPlaceholder(view, path, 0);
    }

    @Override
    public void loadWithCallback(View view, String path, BitmapCallback callback) {
        loadWithPlaceholderAndCallback(view, path, 0, callback);
    }

    @Override
    public void loadWithPlaceholder(View view, String path, int placeholderId) {
        loadWithPlaceholderAndCallback(view, path, placeholderId, null);
    }

    public void loadWithPlaceholderAndCallback(View view, String path, int placeholderId, BitmapCallback callback) {
        loadInternal(view, path, placeholderId, callback);
    }

    private void loadInternal(View view, String path, int placeholderId, BitmapCallback callback) {
        // The same id is passed as both placeholder and error drawable. For example,
        // loadWithPlaceholder(v, url, 5) shows resource 5 while loading and again if the load
        // fails.
        doLoad(view, path, placeholderId, placeholderId, callback);
    }

    private void doLoad(View view, String path, int placeHolderId, int errorHolderId, final BitmapCallback callback) {
        // A load started from an Activity that is already destroyed is dropped silently, so no
        // request is tied to a dead screen.
        if (view.getContext() instanceof Activity) {
            if (((Activity) view.getContext()).isDestroyed()) {
                return;
            }
        }

        RequestManager requestManager = Glide.with(view.getContext());
        if (view instanceof ImageView) {
            final ImageView target = (ImageView) view;
            BitmapRequestBuilder cfRequest = requestManager.load(path).asBitmap().animate(android.R.anim.fade_in);
            // Error and placeholder are set independently, each only when its id is positive. The
            // else branch only matters when the two ids differ, which loadInternal never does.
            if (errorHolderId > 0) {
                cfRequest.error(view.getResources().getDrawable(errorHolderId));
                if (placeHolderId > 0) {
                    cfRequest.placeholder(view.getResources().getDrawable(placeHolderId));
                }
            } else if (placeHolderId > 0) {
                cfRequest.error(view.getResources().getDrawable(placeHolderId)).placeholder(view.getResources().getDrawable(placeHolderId));
            }
            if (callback != null) {
                // The listener runs before the target. Returning false lets Glide keep handling
                // the result, and on failure the callback receives null.
                cfRequest.listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        callback.onBitmapLoaded(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        callback.onBitmapLoaded((Bitmap) resource);
                        Logger.log("GPGlideLoader", "onFinish");
                        return false;
                    }
                });
                // With a callback, the bitmap goes to a SimpleTarget whose handler does nothing,
                // so the ImageView itself is not updated by this request.
                cfRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object o, GlideAnimation animation) {
                        handleBitmap((Bitmap) o, animation);
                    }

                    public void handleBitmap(Bitmap resource, GlideAnimation animation) {
                    }
                });
            } else {
                // Without a callback, Glide binds the request to the ImageView and sets the
                // bitmap, placeholder and error drawables on it.
                cfRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
            }
        } else {
            // Non-ImageView path: the request is built the same way, but the result can only be
            // used as a background.
            BitmapRequestBuilder cfRequest = requestManager.load(path).asBitmap().animate(android.R.anim.fade_in);
            if (errorHolderId > 0) {
                cfRequest.error(view.getResources().getDrawable(errorHolderId));
                if (placeHolderId > 0) {
                    cfRequest.placeholder(view.getResources().getDrawable(placeHolderId));
                }
            } else if (placeHolderId > 0) {
                cfRequest.error(view.getResources().getDrawable(placeHolderId)).placeholder(view.getResources().getDrawable(placeHolderId));
            }
            if (callback != null) {
                cfRequest.listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        callback.onBitmapLoaded(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Logger.log("GPGlideLoader", "onFinish");
                        callback.onBitmapLoaded((Bitmap) resource);
                        return false;
                    }
                });
            }
            // This target is attached whether or not there is a callback, so the request always
            // runs.
            cfRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object o, GlideAnimation animation) {
                    handleBitmap((Bitmap) o, animation);
                }

                public void handleBitmap(Bitmap resource, GlideAnimation animation) {
                    // When a callback is present, the caller owns the bitmap and the view's
                    // background stays unchanged.
                    if (callback == null) {
                        view.setBackgroundDrawable(new BitmapDrawable(resource));
                    }
                }
            });
        }
    }
}
