/*
 * Adds nothing to TextView; the AttributeSet constructor lets layout XML inflate it.
 */
package com.lanbefen.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A section title on the script screens. */
public class TitleTextView extends TextView {
    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
