package com.lanbefen.imageanim;

/** Image library stand-in (stubs/): how a loaded image enters its view; the stand-in passes none. */
public interface Transition {
}
