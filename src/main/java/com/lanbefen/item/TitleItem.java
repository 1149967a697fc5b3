/*
 * Main-list section title row (type 104) with optional subtitle, action text and click listener;
 * showAction defaults to false. Setters return this, so a title is built in one chain.
 */
package com.lanbefen.item;

import android.view.View;

import com.lanbefen.list.ListItem;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.DisplayUtils;

public class TitleItem extends ListItem {
    public String actionText;
    public View.OnClickListener clickListener;
    public String subtitle;
    /**
     * 15 dp is converted to pixels once, when the item is built, so AppContext.getContext() must
     * already be available. setBottomMargin overrides it in pixels.
     */
    public int bottomMargin = DisplayUtils.dp2px(AppContext.getContext(), 15.0f);
    public String title;
    public boolean showAction;

    public TitleItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TitleItem setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    /**
     * Only sets the flag; actionText and the listener are separate and stay null unless set.
     */
    public TitleItem setShowAction(boolean showAction) {
        this.showAction = showAction;
        return this;
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public TitleItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Takes pixels, not dp: passing 15 here gives 15 pixels, not the default's 15 dp.
     */
    public TitleItem setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    @Override
    public int getViewType() {
        return 104;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
