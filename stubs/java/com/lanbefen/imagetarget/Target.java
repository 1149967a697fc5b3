package com.lanbefen.imagetarget;

import com.lanbefen.imageanim.Transition;

/** Image library stand-in (stubs/): what receives a loaded image. */
public interface Target {
    void onResourceReady(Object resource, Transition transition);
}
