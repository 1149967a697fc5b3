/*
 * Shows the title of an app item as a tips line; the row registers no clicks.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;

import com.lanbefen.R;
import com.lanbefen.item.AppItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;

public class GameTipsViewHolder extends BaseViewHolder {

    public GameTipsViewHolder(View itemView) {
        super(itemView);
    }

    public void bindGameTips(AppItem item) {
        super.bind(item);
        setText(R.id.tv_game_tips, item.getTitle());
    }

    @Override
    public void bind(ListItem item) {
        bindGameTips((AppItem) item);
    }
}
