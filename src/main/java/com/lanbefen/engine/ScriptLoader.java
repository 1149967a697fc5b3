package com.lanbefen.engine;

import com.lanbefen.util.AppContext;

import java.io.File;

/** Loads scripts for the script engine: its switches, and where a script's file is kept. */
public class ScriptLoader {
    public static boolean enabled = false;
    public static int maxThreads = 1;

    public static String getScriptFile(int scriptId) {
        return new File(AppContext.getContext().getFilesDir(), "scripts/" + scriptId).getPath();
    }

    /** Outcome of loading a script: error code 0 and the script file's path in data. */
    public static class ScriptLoadResult {
        public int errorCode;
        public Object data;

        public int getErrorCode() {
            return errorCode;
        }
    }
}
