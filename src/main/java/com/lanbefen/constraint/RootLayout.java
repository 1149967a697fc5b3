/*
 * A ConstraintLayout subclass with only the Context and AttributeSet constructor, the one a layout
 * inflater calls from XML.
 */
package com.lanbefen.constraint;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/** The root of a row or screen layout: a ConstraintLayout. */
public class RootLayout extends ConstraintLayout {
    public RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
