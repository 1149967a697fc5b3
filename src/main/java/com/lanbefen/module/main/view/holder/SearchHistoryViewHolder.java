/*
 * Shows one past search keyword. The whole row is registered through addClickableId, so its taps
 * are handled by the base holder's click handling, not here.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;

import com.lanbefen.R;
import com.lanbefen.item.ScriptSearchHistoryItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;

public class SearchHistoryViewHolder extends BaseViewHolder {

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);
        addClickableId(R.id.item_script_search_history);
    }

    public void bindSearchHistory(ScriptSearchHistoryItem item) {
        super.bind(item);

        setText(R.id.tv_history, item.getKeyword());
    }

    @Override
    public void bind(ListItem item) {
        bindSearchHistory((ScriptSearchHistoryItem) item);
    }
}
