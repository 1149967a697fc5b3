/*
 * One shared instance holds the listener, script id and running flag, and
 * restartServiceContinueRunScript stops any current run first, so the old listener hears onRunEnd
 * before it is replaced.
 */
package com.xxscript.engine;

import android.content.Context;

import com.lanbefen.engine.ScriptRecord;
import com.lanbefen.engine.ScriptRunnerProxy;
import com.lanbefen.root.GentRootCallback;

import java.util.concurrent.CountDownLatch;

/**
 * Script-engine stand-in (stubs/). The real engine runs a script as a shell or root process over
 * the game. This one, one per process, is given a run and, on a thread of its own, asks the app's
 * side (ScriptRunnerProxy) what the engine asks before a run (see load); once the app says the
 * script is loaded it runs it by telling its listener the run started. It stops it by telling the
 * listener the run ended, and says whether a run is going on. It needs no root, shell set-up or
 * views and executes nothing, so those calls change nothing.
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
    public synchronized void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class serviceClass, final int scriptId) {
        doStop();
        this.listener = listener;
        this.scriptId = scriptId;
        new Thread() {
            @Override
            public void run() {
                load(ScriptRunnerProxy.getCurrent(), scriptId);
            }
        }.start();
    }

    /**
     * The engine's questions and notices before a run, in its order: the login; the first-run tip
     * (209), waiting for the app to finish it; the stored script with the server's newer version,
     * and whether it fits the screen; update start (2); the script's file with its progress, or on
     * failure network error (14) or update failed (3) and no run; the newer version stored; done
     * (5), on which the app calls doRun.
     */
    private void load(ScriptRunnerProxy app, int id) {
        if (!app.checkLogin()) {
            return;
        }
        final CountDownLatch tip = new CountDownLatch(1);
        app.onEngineCallback(209, new ScriptEngineRunnerListener.OnCallbackListener() {
            @Override
            public void onCallbackFinish() {
                tip.countDown();
            }
        });
        try {
            // The loader thread blocks here until the app calls onCallbackFinish for the 209
            // notice, and an interrupt ends the load without any further notice.
            tip.await();
        } catch (InterruptedException e) {
            return;
        }
        ScriptRecord script = (ScriptRecord) app.refreshScript(app.getScript(id));
        if (!app.checkScript(script)) {
            return;
        }
        boolean update = script.hasNewVersion();
        app.onEngineCallback(2, null, update);
        int error = app.loadScript(id).getErrorCode();
        if (error != 0) {
            app.onEngineCallback(error == 1005 ? 14 : 3, null, update);
            return;
        }
        if (update) {
            script.setData(script.getUpdateData());
            app.updateScript(script, true);
        }
        app.onEngineCallback(5, null, update);
    }

    @Override
    public synchronized void doRun() {
        // A second doRun, or a doRun with no listener set, does nothing; releaseScript clears the
        // listener, so a new run needs another restart.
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
