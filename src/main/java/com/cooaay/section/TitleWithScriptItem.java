/*
 * A plain holder whose public fields the row's binder reads; the icon shows by default, and its
 * image stays unless iconRes is set.
 */
package com.cooaay.section;

import android.view.View;

import com.lanbefen.list.ListItem;

/** A section title row whose "more" text depends on the script mode; the same row type as TitleItem. */
public class TitleWithScriptItem extends ListItem {
    public String title;
    public String subTitle;
    public boolean showMore;
    public View.OnClickListener moreListener;
    public int bottomMargin;
    public boolean iconVisible = true;
    public int iconRes = -1;

    public boolean isIconVisible() {
        return iconVisible;
    }

    /** -1: the icon keeps its image. */
    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getMoreListener() {
        return moreListener;
    }

    @Override
    public int getViewType() {
        // Fixed at 104, whatever the fields hold.
        return 104;
    }
}
