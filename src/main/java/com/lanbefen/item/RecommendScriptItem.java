/*
 * Main-list script row (type 102); setters return this so a row can be built in one chain, as
 * AppShortcutPresenter does with setScript alone, which leaves fromWhere at 0 and added false.
 */
package com.lanbefen.item;

import com.lanbefen.list.ListItem;
import com.lanbefen.script2.ScriptEntry;

public class RecommendScriptItem extends ListItem {
    public ScriptEntry script;
    public int fromWhere;
    public boolean added;

    public ScriptEntry getScript() {
        return this.script;
    }

    public RecommendScriptItem setScript(ScriptEntry script) {
        this.script = script;
        return this;
    }

    public RecommendScriptItem setAdded(boolean added) {
        this.added = added;
        return this;
    }

    public RecommendScriptItem setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
        return this;
    }

    @Override
    public int getViewType() {
        return 102;
    }
}
