/*
 * Pairs the game-picking screen, which shows rows, with its presenter, which loads, adds and
 * removes games.
 */
package com.lanbefen.contract2;

import com.lanbefen.item.AppItem;

import java.util.List;

public interface AddGameContract {
    interface View2 {
        void showGames(List list);
    }

    interface Presenter {
        void postRefresh();

        void loadGames(int page);

        void addGame(AppItem item);

        void removeGame(AppItem item);
    }
}
