/*
 * Carries one script-run step as a type plus an optional Bundle; both setters return the event, so
 * it can be built and posted in one chain.
 */
package com.lanbefen.script2;

import android.os.Bundle;

/**
 * A step of a script's run, posted on the EventBus: its type and, for progress, a Bundle with
 * "total", "current" and "isUpdate".
 */
public class ScriptEvent {

    public enum ScriptEventType {
        SCRIPT_GRANT_ROOT_START,
        SCRIPT_CHECK_UPDATE,
        SCRIPT_UPDATE_START,
        SCRIPT_UPDATE_SUCCESS,
        SCRIPT_UPDATE_FAIL,
        SCRIPT_RUN_SUCCESS,
        SCRIPT_RUN_END,
        SCRIPT_LOGIN_OUT_OF_DATE,
        SCRIPT_NO_NETWORK,
        SCRIPT_UNDERCARRIAGE
    }

    private ScriptEventType type;
    /**
     * Null unless setBundle was called, so readers of getData must allow for events without data.
     */
    private Bundle data;

    public ScriptEvent setType(ScriptEventType type) {
        this.type = type;
        return this;
    }

    public ScriptEventType getType() {
        return type;
    }

    public ScriptEvent setBundle(Bundle data) {
        this.data = data;
        return this;
    }

    public Bundle getData() {
        return data;
    }
}
