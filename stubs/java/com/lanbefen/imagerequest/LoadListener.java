package com.lanbefen.imagerequest;

import com.lanbefen.imagetarget.Target;

/** Image library stand-in (stubs/): told of each load's result; returning true means handled. */
public interface LoadListener {
    boolean onLoadFailed(Exception e, Object model, Target target, boolean isFirstResource);

    boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource);
}
