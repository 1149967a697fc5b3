/*
 * Binds an app item to a row that shows the game's icon and name beside an add button. Taps on the
 * add text are registered with addClickableId, and the button's background comes from BadgeFactory
 * on every bind.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.badge.BadgeFactory;
import com.lanbefen.game.GameInfo;
import com.lanbefen.item.AppItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.widget.UrlImageView;

public class GameAddViewHolder extends BaseViewHolder {

    private UrlImageView gameIcon;
    private TextView addText;

    public GameAddViewHolder(View itemView) {
        super(itemView);
        gameIcon = (UrlImageView) itemView.findViewById(R.id.icon_game);
        addText = (TextView) itemView.findViewById(R.id.text_add);
        addClickableId(R.id.text_add);
    }

    public void bindGameAdd(AppItem item) {
        super.bind(item);

        GameInfo gameInfo = item.getApp();

        // The icon is a drawable taken from GameInfo; no url is loaded.
        gameIcon.setImageDrawable(gameInfo.getIcon());

        setText(R.id.text_game_name, gameInfo.appName);

        addText.setBackground(
                BadgeFactory.createBadge(13));
    }

    @Override
    public void bind(ListItem item) {
        bindGameAdd((AppItem)item);
    }
}
