/*
 * Main-list banner row (type 106) holding a list of entries; setItems stores the caller's list
 * itself and returns this for chaining.
 */
package com.lanbefen.item;

import com.lanbefen.list.ListItem;

import java.util.ArrayList;
import java.util.List;

public class BannerItem extends ListItem {
    public List items = new ArrayList();

    public BannerItem setItems(List items) {
        this.items = items;
        return this;
    }

    @Override
    public int getViewType() {
        return 106;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public int getCount() {
        return this.items.size();
    }
}
