package com.lanbefen.imagetarget;

import android.view.View;

/** Image library stand-in (stubs/): a target tied to the view it loads for. */
public abstract class SimpleTarget implements Target {
    final View view;

    public SimpleTarget(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
