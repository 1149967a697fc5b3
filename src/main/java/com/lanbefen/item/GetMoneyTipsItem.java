/*
 * Field-less main-list row whose only behavior is reporting view type 108.
 */
package com.lanbefen.item;

import com.lanbefen.list.ListItem;

public class GetMoneyTipsItem extends ListItem {
    @Override
    public int getViewType() {
        return 108;
    }
}
