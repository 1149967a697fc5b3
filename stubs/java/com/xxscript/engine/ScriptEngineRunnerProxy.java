/*
 * newInstance ignores its context and hands back the same runner on every call.
 */
package com.xxscript.engine;

import android.content.Context;

/**
 * Script-engine stand-in (stubs/): the engine's entry in the app's process. The real one injects
 * the engine into the process and sets up its log; the stand-in has nothing to inject, so those
 * calls change nothing, and it hands out the process's one engine.
 */
public class ScriptEngineRunnerProxy {
    public static void checkInject() {
    }

    public static void setScriptEngineLogTool() {
    }

    public static IScriptEngineRunner newInstance(Context context) {
        return ScriptEngineRunner_AllShell.getNewInstance(context);
    }
}
