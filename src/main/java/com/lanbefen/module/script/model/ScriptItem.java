/*
 * Pairs a ScriptEntry with a fixed view type given at construction. ScriptAdapter maps that type
 * to a holder class.
 */
package com.lanbefen.module.script.model;

import com.lanbefen.list.ListItem;
import com.lanbefen.script2.ScriptEntry;

public class ScriptItem extends ListItem {
    private ScriptEntry script;
    private int type;

    public ScriptItem(ScriptEntry script, int type) {
        this.script = script;
        this.type = type;
    }

    public ScriptEntry getScript() {
        return script;
    }

    @Override
    public int getViewType() {
        return type;
    }
}
