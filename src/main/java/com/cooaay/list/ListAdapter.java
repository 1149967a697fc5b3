/*
 * Binding a row first stamps its item with its place in the item list, then lets the base adapter
 * do the actual binding.
 */
package com.cooaay.list;

import android.view.View;

import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.refresh.LoadListener;

/** A paged list of records; each row knows its index and whether it is the last. */
public abstract class ListAdapter extends BaseAdapter {

    public void setDataLoader(LoadListener loader) {
        setLoadListener(loader);
    }

    public void setHeaderView(View header) {
        addHeader(header);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ListItem item = getItem(position);
        if (item != null) {
            // The adapter position can count header views, so the place is looked up in the item
            // list instead; an item held twice gets its first index.
            int index = getItems().indexOf(item);
            item.setPosition(index);
            item.setLastInGroup(index == getItems().size() - 1);
        }
        super.onBindViewHolder(holder, position);
    }
}
