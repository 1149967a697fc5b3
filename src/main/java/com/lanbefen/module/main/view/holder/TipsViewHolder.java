/*
 * Shows a fixed tips row whose text opens the store page with the tapped view's context. Binding
 * only stores the item, so the listener is set once in the constructor.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;

import com.lanbefen.R;
import com.lanbefen.coin.WebLauncher;
import com.lanbefen.item.GetMoneyTipsItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.refresh.BaseViewHolder;

public class TipsViewHolder extends BaseViewHolder {

    public TipsViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.tv_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLauncher.openStorePage(v.getContext());
            }
        });
    }

    public void bindTips(GetMoneyTipsItem item) {
        super.bind(item);
    }

    @Override
    public void bind(ListItem item) {
        bindTips((GetMoneyTipsItem) item);
    }
}
