/*
 * A text cell of the level table; view type 4 lets the list pick the cell layout for it.
 */
package com.cooaay.list;

import com.lanbefen.list.ListItem;

/** One cell of the level table. */
public class LevelCellItem extends ListItem {
    public static final int TYPE = 4;
    String text;

    public LevelCellItem setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public int getViewType() {
        return TYPE;
    }
}
