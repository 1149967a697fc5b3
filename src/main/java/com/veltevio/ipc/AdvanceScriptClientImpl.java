/*
 * Drives the script engine for scripts that ScriptClientManager sends here as advanced, as a
 * lazily created singleton on top of BaseScriptClientImpl. startScript passes each accepted call
 * to the base class, then ignores further calls for three seconds using a flag that a main-looper
 * task clears. The engine runner is built once, after the two ScriptEngineRunnerProxy setup calls,
 * and wrapped in an inner class that forwards every call unchanged. onRunSuccess records that a
 * run has succeeded, and after that onUpdateSuccess also shows a toast through the float client.
 */
package com.veltevio.ipc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanbefen.root.GentRootCallback;
import com.lanbefen.util.AppContext;
import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunnerListener;
import com.xxscript.engine.ScriptEngineRunnerParam;
import com.xxscript.engine.ScriptEngineRunnerProxy;
import com.xxscript.engine.ScriptEngineRunner_AllShell;

/**
 * @description: 增强版脚本引擎控制器
 */

public class AdvanceScriptClientImpl extends BaseScriptClientImpl {
    private static final String TAG = "AdvanceScriptClientImpl";
    /**
     * Created on the first getInstance call; the private constructor keeps other code from making
     * more instances.
     */
    private static AdvanceScriptClientImpl sInstance;
    private IScriptEngineRunner mIScriptEngineRunner;
    /**
     * Set by onRunSuccess and never cleared here, so once any run has succeeded, every later
     * update success shows the toast.
     */
    private boolean mHasRunSuccess = false;
    /**
     * True from an accepted startScript until the delayed main-looper task resets it about 3000 ms
     * later; while it is true, startScript calls are dropped without effect.
     */
    private boolean mIsBlock = false;

    private AdvanceScriptClientImpl() {
    }

    /**
     * The null check runs twice around the class lock, so the lock is taken only while no instance
     * exists yet.
     */
    public static AdvanceScriptClientImpl getInstance() {
        if (sInstance == null) {
            synchronized (AdvanceScriptClientImpl.class) {            //非线程安全
                if (sInstance == null)
                    sInstance = new AdvanceScriptClientImpl();
            }
        }
        return sInstance;
    }

    @Override
    public boolean isScriptRunning() {
        return false;
    }

    @Override
    public void startScript(int scriptId) {
        // Example: calls at 0 ms and 1000 ms start only the first script; a call at 3500 ms starts
        // again, because the reset was posted for 3000 ms.
        if (!mIsBlock) {
            mIsBlock = true;
            super.startScript(scriptId);
            // The reset always runs on the main thread, whatever thread called startScript, and
            // each accepted call creates its own Handler.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsBlock = false;
                }
            }, 3000);
        }
    }

    /**
     * Volume keys do nothing for this client, and ScriptClientManager only forwards them to the
     * normal client.
     */
    @Override
    public void onVolumeChange(boolean isDown) {

    }

    @Override
    protected void onUpdateSuccess() {
        // The base class handles the update first; the toast follows only after a run has
        // succeeded, and any failure reaching the float client is printed and ignored.
        super.onUpdateSuccess();
        if (mHasRunSuccess) {
            try {
                getFloatClient().showToast("\u811a\u672c\u5df2\u66f4\u65b0\uff0c\u91cd\u542f\u6e38\u620f\u540e\u751f\u6548");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRunSuccess() {
        // Overrides without calling super: it clears the inherited running flag and records the
        // success that onUpdateSuccess checks.
        mIsScriptRunning = false;
        mHasRunSuccess = true;
    }

    @Override
    protected void onDownloadSuccess() {
        super.onDownloadSuccess();
    }

    @Override
    protected IScriptEngineRunner getScriptRunner() {
        // The runner is built once per instance, after the two proxy calls. Nothing in this class
        // resets the field, so the same wrapped runner is reused for the life of the singleton.
        if (mIScriptEngineRunner == null) {
            synchronized (AdvanceScriptClientImpl.class) {            //非线程安全
                if (mIScriptEngineRunner == null) {
                    ScriptEngineRunnerProxy.checkInject();
                    ScriptEngineRunnerProxy.setScriptEngineLogTool();
                    mIScriptEngineRunner = new ScriptEngineRunnerWrapper(ScriptEngineRunner_AllShell.getNewInstance(AppContext.get()));
                }
            }
        }
        return mIScriptEngineRunner;
    }

    /**
     * Every IScriptEngineRunner method forwards to mRunner with the same arguments and returns its
     * result unchanged.
     */
    private class ScriptEngineRunnerWrapper implements IScriptEngineRunner {
        /**
         * Set once in the constructor from ScriptEngineRunner_AllShell.getNewInstance and used
         * without a null check.
         */
        private IScriptEngineRunner mRunner;

        public ScriptEngineRunnerWrapper(IScriptEngineRunner runner) {
            mRunner = runner;
        }

        @Override
        public void doGentRoot_2Mode(GentRootCallback callback, ScriptEngineRunnerParam param, int mode, Class serviceClass) {
            mRunner.doGentRoot_2Mode(callback, param, mode, serviceClass);
        }

        @Override
        public void doGentRoot(GentRootCallback callback, ScriptEngineRunnerParam param, int mode, Class serviceClass) {
            mRunner.doGentRoot(callback, param, mode, serviceClass);
        }

        @Override
        public void doRun() {
            mRunner.doRun();
        }

        @Override
        public void doStop() {
            mRunner.doStop();
        }

        @Override
        public void doPause() {
            mRunner.doPause();
        }

        @Override
        public void doContinue() {
            mRunner.doContinue();
        }

        @Override
        public boolean isRunning() {
            return mRunner.isRunning();
        }

        @Override
        public String getEngineVersion() {
            return mRunner.getEngineVersion();
        }

        @Override
        public boolean ShellEnvInit(Class serviceClass, int mode) {
            return mRunner.ShellEnvInit(serviceClass, mode);
        }

        @Override
        public boolean ShellEnvInit(Class serviceClass, int mode, String path) {
            return mRunner.ShellEnvInit(serviceClass, mode, path);
        }

        @Override
        public void hideAllView() {
            mRunner.hideAllView();
        }

        @Override
        public void showAllView() {
            mRunner.showAllView();
        }

        @Override
        public void setService(Context context) {
            mRunner.setService(context);
        }

        @Override
        public void setVerifyUrl(String url) {
            mRunner.setVerifyUrl(url);
        }

        @Override
        public void setHeartBreakUrl(String url) {
            mRunner.setHeartBreakUrl(url);
        }

        @Override
        public String getHeatBreakUrl() {
            return mRunner.getHeatBreakUrl();
        }

        @Override
        public void setFeedbackUrl(String url) {
            mRunner.setFeedbackUrl(url);
        }

        @Override
        public void doFeedback(int type, int subType, String content, byte[] data, long time, String extra, int flags) {
            mRunner.doFeedback(type, subType, content, data, time, extra, flags);
        }

        @Override
        public void setCopyResultText(String title, String text) {
            mRunner.setCopyResultText(title, text);
        }

        @Override
        public void releaseScript() {
            mRunner.releaseScript();
        }

        @Override
        public void engineEnvInit(int mode) {
            mRunner.engineEnvInit(mode);
        }

        @Override
        public void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class serviceClass, int scriptId) {
            mRunner.restartServiceContinueRunScript(listener, serviceClass, scriptId);
        }
    }
}
