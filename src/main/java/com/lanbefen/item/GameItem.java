/*
 * Main-list game row (type 101) with fluent setters for the game and for a color index that starts
 * at 0.
 */
package com.lanbefen.item;

import com.lanbefen.game.GameInfo;
import com.lanbefen.list.ListItem;

public class GameItem extends ListItem {
    /**
     * One shared instance; its fields are public and mutable, so setting them changes it for every
     * user.
     */
    public static GameItem DEFAULT = new GameItem();
    public GameInfo game;
    public int colorIndex = 0;

    public GameInfo getGame() {
        return this.game;
    }

    public GameItem setGame(GameInfo game) {
        this.game = game;
        return this;
    }

    public GameItem setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        return this;
    }

    @Override
    public int getViewType() {
        return 101;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
