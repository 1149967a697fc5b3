/*
 * Event carrying a script ID and numeric type, filled by chained setters and posted on EventBus.
 */
package com.lanbefen.script;

public class ScriptEvent {

    private int type;
    private int scriptId;

    public ScriptEvent setType(int type) {
        this.type = type;
        return this;
    }

    public ScriptEvent setScriptId(int scriptId) {
        this.scriptId = scriptId;
        return this;
    }
}
