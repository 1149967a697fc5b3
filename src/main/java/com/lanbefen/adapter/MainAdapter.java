/*
 * Builds the row holder for the main list by view type, pairing each type code with one layout and
 * one holder class. The codes match the getViewType values of the item classes: 101 GameItem, 102
 * RecommendScriptItem, 104 TitleItem, 105 ShortcutItem, 106 BannerItem, 107
 * ScriptSearchHistoryItem and 108 GetMoneyTipsItem.
 */
package com.lanbefen.adapter;

import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.module.main.view.holder.BannerViewHolder;
import com.lanbefen.module.main.view.holder.GameViewHolder;
import com.lanbefen.module.main.view.holder.RecommendScriptViewHolder;
import com.lanbefen.module.main.view.holder.SearchHistoryViewHolder;
import com.lanbefen.module.main.view.holder.ShortcutViewHolder;
import com.lanbefen.module.main.view.holder.TipsViewHolder;
import com.lanbefen.module.main.view.holder.TitleViewHolder;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.BaseViewHolder;

public class MainAdapter extends BaseAdapter {
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 101:
                holder = new GameViewHolder(inflate(R.layout.item_game, viewGroup));
                break;
            case 102:
                holder = new RecommendScriptViewHolder(inflate(R.layout.item_script_common, viewGroup));
                break;
            case 104:
                holder = new TitleViewHolder(inflate(R.layout.item_sub_title, viewGroup));
                break;
            case 105:
                holder = new ShortcutViewHolder(inflate(R.layout.item_shortcut, viewGroup));
                break;
            case 106:
                holder = new BannerViewHolder(inflate(R.layout.item_banner, viewGroup));
                break;
            case 107:
                holder = new SearchHistoryViewHolder(inflate(R.layout.item_script_search_history, viewGroup));
                break;
            case 108:
                holder = new TipsViewHolder(inflate(R.layout.item_get_money_tips, viewGroup));
                break;
            // There is no case for 103, so a row reporting 103, or any code outside 101 to 108,
            // ends here with an exception; a new item class needs a matching case above.
            default:
                throw new IllegalStateException("invalid view type");
        }
        return holder;
    }
}
