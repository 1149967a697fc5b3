package com.lanbefen.imagecore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanbefen.imagecache.CacheStrategy;
import com.lanbefen.imagerequest.LoadListener;
import com.lanbefen.imagetarget.SimpleTarget;
import com.lanbefen.imageanim.Transition;
import com.lanbefen.imagetarget.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image library stand-in (stubs/): fetches the URL over HTTP on a worker thread, decodes it to a
 * Bitmap and hands it to the target on the main thread. The placeholder shows meanwhile, the
 * error drawable on failure; decoded images are kept in a small memory cache. When a view is given
 * a newer request, the older one's result is dropped.
 */
public class ImageRequestBuilder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Map<View, ImageRequestBuilder> LATEST = new WeakHashMap<>();

    private final String url;
    private int animation;
    private Drawable placeholder;
    private Drawable error;
    private LoadListener listener;

    ImageRequestBuilder(String url) {
        this.url = url;
    }

    public ImageRequestBuilder asBitmap() {
        return this;
    }

    public ImageRequestBuilder animate(int animation) {
        this.animation = animation;
        return this;
    }

    public ImageRequestBuilder crossFade() {
        return this;
    }

    public ImageRequestBuilder placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequestBuilder error(Drawable error) {
        this.error = error;
        return this;
    }

    public ImageRequestBuilder listener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequestBuilder diskCacheStrategy(CacheStrategy strategy) {
        return this;
    }

    public void intoImageView(final ImageView view) {
        start(view, new SimpleTarget(view) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                view.setImageBitmap((Bitmap) resource);
            }
        });
    }

    public void into(SimpleTarget target) {
        start(target.getView(), target);
    }

    private void start(final View view, final Target target) {
        if (placeholder != null) {
            show(view, placeholder);
        }
        synchronized (LATEST) {
            LATEST.put(view, this);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CACHE.get(String.valueOf(url));
                Exception failure = null;
                if (bitmap == null) {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) {
                            throw new IllegalArgumentException("not an image: " + url);
                        }
                        CACHE.put(url, bitmap);
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                final Bitmap result = bitmap;
                final Exception e = failure;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LATEST) {
                            if (LATEST.get(view) != ImageRequestBuilder.this) {
                                return;
                            }
                        }
                        if (result != null) {
                            if (listener == null || !listener.onResourceReady(result, url, target, false, true)) {
                                target.onResourceReady(result, null);
                                if (animation != 0) {
                                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animation));
                                }
                            }
                        } else if ((listener == null || !listener.onLoadFailed(e, url, target, true)) && error != null) {
                            show(view, error);
                        }
                    }
                });
            }
        });
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
