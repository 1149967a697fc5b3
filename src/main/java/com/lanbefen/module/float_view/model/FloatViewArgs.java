/*
 * Dialog parameters that add a script id and a script entry, with chaining setters that return
 * this; FloatViewCreator casts its data to this type for ids 2003 and 2008.
 */
package com.lanbefen.module.float_view.model;

import com.lanbefen.dialog.Dialog;
import com.lanbefen.script2.ScriptEntry;

/**
 * 悬浮窗参数
 */
public class FloatViewArgs extends Dialog.DialogParams {

    public int scriptId;
    public ScriptEntry script;


    public int getScriptId() {
        return scriptId;
    }

    public FloatViewArgs setScriptId(int scriptId) {
        this.scriptId = scriptId;
        return this;
    }

    public FloatViewArgs setScript(ScriptEntry script) {
        this.script = script;
        return this;
    }
}
