/*
 * RelativeLayout that reports each height change to a single optional SizeChangeListener, treating
 * a shrink as the keyboard appearing and anything else as it going away.
 */
package com.lanbefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SizeChangeLayout extends RelativeLayout {

    public interface SizeChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    /**
     * Package-private; while it is null, size changes are not reported.
     */
    SizeChangeListener sizeChangeListener;

    public SizeChangeLayout(Context context) {
        super(context);
    }

    public SizeChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public SizeChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangeListener != null) {
            // Only a strict height decrease counts as shown; equal heights, growth and width-only
            // changes all report hidden. On the first layout oldh is 0, so h=800 calls
            // onKeyboardHidden.
            if (h < oldh) {
                sizeChangeListener.onKeyboardShown();
            } else {
                sizeChangeListener.onKeyboardHidden();
            }
        }


    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only delegates; positioning is left to RelativeLayout.
        super.onLayout(changed, l, t, r, b);
    }

}
