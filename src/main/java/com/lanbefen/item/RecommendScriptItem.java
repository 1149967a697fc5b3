package com.lanbefen.item;

import com.lanbefen.list.ListItem;
import com.lanbefen.script2.ScriptEntry;

public class RecommendScriptItem extends ListItem {
    public ScriptEntry script;
    public int position3;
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

    public RecommendScriptItem setPosition3(int position3) {
        this.position3 = position3;
        return this;
    }

    @Override
    public int getViewType() {
        // Must match case 102 in MainAdapter. AppShortcutPresenter builds these with only the
        // script set.
        return 102;
    }
}
