package com.xxscript.engine;

import android.content.Context;

import com.lanbefen.root.GentRootCallback;

/**
 * Script-engine stand-in (stubs/). The real engine runs a script as a shell or root process over
 * the game. This one, one per process, runs a script by telling its listener the run started,
 * stops it by telling the listener the run ended, and says whether a run is going on. It needs no
 * root, shell set-up, views or servers, so those calls change nothing.
 */
public class ScriptEngineRunner_AllShell implements IScriptEngineRunner {
    private static ScriptEngineRunner_AllShell sInstance;
    private ScriptEngineRunnerListener listener;
    private int scriptId;
    private boolean running;
    private String heartBreakUrl;

    public static synchronized ScriptEngineRunner_AllShell getNewInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScriptEngineRunner_AllShell();
        }
        return sInstance;
    }

    @Override
    public synchronized void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class serviceClass, int scriptId) {
        doStop();
        this.listener = listener;
        this.scriptId = scriptId;
        doRun();
    }

    @Override
    public synchronized void doRun() {
        if (!running && listener != null) {
            running = true;
            listener.onRunStart(scriptId);
        }
    }

    @Override
    public synchronized void doStop() {
        if (running) {
            running = false;
            listener.onRunEnd(scriptId);
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public void releaseScript() {
        doStop();
        listener = null;
    }

    @Override
    public void setHeartBreakUrl(String url) {
        heartBreakUrl = url;
    }

    @Override
    public String getHeatBreakUrl() {
        return heartBreakUrl;
    }

    @Override
    public boolean ShellEnvInit(Class serviceClass, int mode) {
        return true;
    }

    @Override
    public boolean ShellEnvInit(Class serviceClass, int mode, String path) {
        return true;
    }

    @Override
    public String getEngineVersion() {
        return "";
    }

    @Override
    public void doGentRoot_2Mode(GentRootCallback callback, ScriptEngineRunnerParam param, int mode, Class serviceClass) {
    }

    @Override
    public void doGentRoot(GentRootCallback callback, ScriptEngineRunnerParam param, int mode, Class serviceClass) {
    }

    @Override
    public void doPause() {
    }

    @Override
    public void doContinue() {
    }

    @Override
    public void hideAllView() {
    }

    @Override
    public void showAllView() {
    }

    @Override
    public void setService(Context context) {
    }

    @Override
    public void setVerifyUrl(String url) {
    }

    @Override
    public void setFeedbackUrl(String url) {
    }

    @Override
    public void doFeedback(int type, int subType, String content, byte[] data, long time, String extra, int flags) {
    }

    @Override
    public void setCopyResultText(String title, String text) {
    }

    @Override
    public void engineEnvInit(int mode) {
    }
}
