/*
 * Row for the game-picking list: either a game with a caller-chosen view type or a text row whose
 * type is fixed at 3.
 */
package com.lanbefen.item;

import com.lanbefen.game.GameInfo;
import com.lanbefen.list.ListItem;

public class AppItem extends ListItem {
    private GameInfo app;
    private int viewType;
    private String title;

    public AppItem(GameInfo app, int viewType) {
        this.app = app;
        this.viewType = viewType;
    }

    /**
     * Text rows leave app null, so getApp returns null for them.
     */
    public AppItem(String title) {
        this.title = title;
        this.viewType = 3;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GameInfo getApp() {
        return this.app;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }
}
