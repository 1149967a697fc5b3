/*
 * Keeps the cell's text but reports view type 3, giving headers their own layout.
 */
package com.cooaay.list;

/** A column title of the level table. */
public class LevelHeaderItem extends LevelCellItem {
    public static final int TYPE = 3;

    @Override
    public int getViewType() {
        return TYPE;
    }
}
