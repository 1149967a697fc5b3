/*
 * Holds the script engine's static switches and broadcast keys, one app-wide instance bound to the
 * application context, and the rule for where a script's file lives. reset asks the engine proxy
 * to release the loaded script.
 */
package com.lanbefen.engine;

import android.content.Context;

import com.lanbefen.util.AppContext;
import com.xxscript.engine.ScriptEngineRunnerProxy;

import java.io.File;

/** Loads scripts for the script engine: its switches, and where a script's file is kept. */
public class ScriptLoader {
    /**
     * The defaults are off and one thread; other code sets these public fields directly.
     */
    public static boolean enabled = false;
    public static int maxThreads = 1;

    /** The broadcast of the engine's notices (EXTRA_CMD and EXTRA_PARAMS) and of its set-up. */
    public static final String ACTION_ENGINE_CALLBACK = "com.lanbefen.action.ENGINE_CALLBACK";
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_INIT_DONE = "init_done";
    public static final String EXTRA_FINGERPRINT = "fingerprint";
    public static final String EXTRA_UUID = "uuid";

    private static ScriptLoader instance;
    private final Context context;

    private ScriptLoader(Context context) {
        // Keeping the application context means the singleton never holds on to an activity or
        // service.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that two first calls create only one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized ScriptLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ScriptLoader(context);
        }
        return instance;
    }

    /** Drops the script the engine has loaded, ending its run, so the next run loads it again. */
    public void reset() {
        ScriptEngineRunnerProxy.newInstance(context).releaseScript();
    }

    public static String getScriptFile(int scriptId) {
        // A script's file is files/scripts/<id> in the app's private storage, so id 42 gives
        // .../files/scripts/42. The folder is not created here.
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
