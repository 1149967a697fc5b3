/*
 * ScriptEngineRunnerProxy.newInstance returns ScriptEngineRunner_AllShell for this interface, and
 * most of its methods have empty bodies there.
 */
package com.xxscript.engine;

import android.content.Context;

import com.lanbefen.root.GentRootCallback;

/**
 * Script-engine stand-in (stubs/): the engine's runner as the app drives it. The real engine runs
 * scripts as a shell or root process; see ScriptEngineRunner_AllShell for what the stand-in does.
 */
public interface IScriptEngineRunner {
    void doGentRoot_2Mode(GentRootCallback callback, ScriptEngineRunnerParam param, int mode, Class serviceClass);

    void doGentRoot(GentRootCallback callback, ScriptEngineRunnerParam param, int mode, Class serviceClass);

    void doRun();

    void doStop();

    void doPause();

    void doContinue();

    boolean isRunning();

    String getEngineVersion();

    boolean ShellEnvInit(Class serviceClass, int mode);

    boolean ShellEnvInit(Class serviceClass, int mode, String path);

    void hideAllView();

    void showAllView();

    void setService(Context context);

    void setVerifyUrl(String url);

    void setHeartBreakUrl(String url);

    String getHeatBreakUrl();

    void setFeedbackUrl(String url);

    void doFeedback(int type, int subType, String content, byte[] data, long time, String extra, int flags);

    void setCopyResultText(String title, String text);

    void releaseScript();

    void engineEnvInit(int mode);

    void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class serviceClass, int scriptId);
}
