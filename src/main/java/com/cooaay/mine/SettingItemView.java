/*
 * A text view used as a settings row, filled in one call with its icon, title and tap action.
 */
package com.cooaay.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A row of the user page: an icon and a title; a tap goes to the listener. */
public class SettingItemView extends TextView {

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(int iconResId, String title, OnClickListener listener) {
        // The icon goes on the start side at its own size; 0 leaves the top, end and bottom empty.
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
        setText(title);
        setOnClickListener(listener);
    }
}
