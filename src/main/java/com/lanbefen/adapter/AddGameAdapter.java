/*
 * Creates the row holder for the game-picking list from each row's view type: 1 for an added game,
 * 2 for a game that can be added and 3 for a text row, matching the types AppItem carries.
 */
package com.lanbefen.adapter;

import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.module.main.view.holder.GameAddViewHolder;
import com.lanbefen.module.main.view.holder.GameItemViewHolder;
import com.lanbefen.module.main.view.holder.GameTipsViewHolder;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.BaseViewHolder;

public class AddGameAdapter extends BaseAdapter {
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new GameItemViewHolder(inflate(R.layout.item_added_game, parent));
                break;
            case 2:
                holder = new GameAddViewHolder(inflate(R.layout.item_no_added_game, parent));
                break;
            case 3:
                holder = new GameTipsViewHolder(inflate(R.layout.item_game_tips, parent));
                break;
            // Any other view type throws, so every row handed to this adapter must report 1, 2 or
            // 3.
            default:
                throw new IllegalArgumentException("invail view type");
        }
        return holder;
    }
}
