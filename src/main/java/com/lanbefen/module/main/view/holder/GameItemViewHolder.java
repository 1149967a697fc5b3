/*
 * Binds an app item to a grid cell with the game's icon, its name and a delete icon whose taps are
 * registered with addClickableId. On versions below 5.1 the constructor shifts the layout once.
 */
package com.lanbefen.module.main.view.holder;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.game.GameInfo;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.item.AppItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.widget.UrlImageView;

public class GameItemViewHolder extends BaseViewHolder {

    UrlImageView gameIcon;
    TextView gameName;
    UrlImageView deleteIcon;

    public GameItemViewHolder(View itemView) {
        super(itemView);
        gameIcon = (UrlImageView) itemView.findViewById(R.id.icon_game);
        gameName = (TextView) itemView.findViewById(R.id.text_game_name);
        deleteIcon = (UrlImageView) itemView.findViewById(R.id.icon_delete);

        // Below API 22, a -10dp top and left padding shifts the delete icon's content up and left,
        // and the name gets a 10dp top margin. Both values are converted to pixels with dpToPx.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            int negativeOffset = DisplayUtils.dpToPx(AppContext.getContext(), -10.0F);
            int offset = DisplayUtils.dpToPx(AppContext.getContext(), 10.0F);
            deleteIcon.setPadding(negativeOffset, negativeOffset, 0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameName.getLayoutParams();
            layoutParams.topMargin = offset;
            gameName.setLayoutParams(layoutParams);
        }

        addClickableId(R.id.icon_delete);
    }

    public void bindGameItem(AppItem item) {
        super.bind(item);

        GameInfo gameInfo = item.getApp();

        // The icon is applied as the view's background, not its image drawable.
        gameIcon.setBackground(gameInfo.getIcon());

        gameName.setText(gameInfo.appName);
    }

    @Override
    public void bind(ListItem item) {
        bindGameItem((AppItem)item);
    }
}
