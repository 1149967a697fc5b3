/*
 * Main-list history row (type 107) holding one searched keyword, fixed at construction with no
 * setter.
 */
package com.lanbefen.item;

import com.lanbefen.list.ListItem;

public class ScriptSearchHistoryItem extends ListItem {
    private String keyword;

    public ScriptSearchHistoryItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return this.keyword;
    }

    @Override
    public int getViewType() {
        return 107;
    }
}
