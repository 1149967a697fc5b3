/*
 * ScriptEngineRunner_AllShell calls onRunStart from doRun and onRunEnd from doStop.
 */
package com.xxscript.engine;

/**
 * Script-engine stand-in (stubs/): what the engine tells the app about a run it was given.
 */
public interface ScriptEngineRunnerListener {
    /** Lets the engine go on after the app has handled one of its requests. */
    interface OnCallbackListener {
        void onCallbackFinish();
    }

    /** The script began to run. */
    void onRunStart(int scriptId);

    /** The script's run ended. */
    void onRunEnd(int scriptId);
}
