/*
 * Carries a picked game to GameScriptPresenter; setGame returns this for chaining.
 */
package com.lanbefen.event;

import com.lanbefen.game.GameInfo;

public class GameClickEvent {
    public GameInfo game;

    public GameClickEvent setGame(GameInfo game) {
        this.game = game;
        return this;
    }
}
