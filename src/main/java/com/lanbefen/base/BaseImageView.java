/*
 * The three constructors only pass through to ImageView, so the view can be built in code or
 * inflated from a layout, with or without a default style.
 */
package com.lanbefen.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app's image view base. */
public class BaseImageView extends ImageView {
    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
