/*
 * Main-list shortcut row (type 105) carrying an icon resource, title, text color, a position4
 * value and a click listener, each set through a setter that returns this for chaining.
 */
package com.lanbefen.item;

import android.view.View;

import com.lanbefen.list.ListItem;

public class ShortcutItem extends ListItem {
    public View.OnClickListener clickListener;
    public int iconRes;
    public int position4;
    public int textColor;
    public String title;

    public String getTitle() {
        return this.title;
    }

    public ShortcutItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ShortcutItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Named setColor, but it stores into textColor.
     */
    public ShortcutItem setColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ShortcutItem setPosition4(int position4) {
        this.position4 = position4;
        return this;
    }

    /**
     * Null until setClickListener is called, so a holder reading it must allow for no listener.
     */
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public ShortcutItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public int getViewType() {
        return 105;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
