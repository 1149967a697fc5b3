package com.veltevio.ipc;

import android.content.Intent;
import android.os.RemoteException;

import com.lanbefen.log.Logger;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.util.AppContext;
import com.veltevio.script.IFloatClient;
import com.veltevio.script.IScriptClient;
import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunnerListener;

/**
 * A script client: runs a script in its script engine and stops it, and tells the float client
 * when the run starts and ends. Subclasses give the engine and hear the run's steps.
 */
public abstract class BaseScriptClientImpl extends IScriptClient.Stub {
    private static final String TAG = "BaseScriptClientImpl";
    protected boolean mIsScriptRunning = false;

    private final ScriptEngineRunnerListener mRunListener = new ScriptEngineRunnerListener() {
        @Override
        public void onRunStart(int scriptId) {
            onRunSuccess();
            try {
                getFloatClient().onScriptRunSuccess(scriptId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRunEnd(int scriptId) {
            BaseScriptClientImpl.this.onRunEnd();
            try {
                getFloatClient().onScriptStop(scriptId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected abstract IScriptEngineRunner getScriptRunner();

    @Override
    public boolean isScriptRunning() {
        return mIsScriptRunning;
    }

    @Override
    public void startScript(int scriptId) {
        Logger.log(TAG, "startScript " + scriptId);
        getScriptRunner().restartServiceContinueRunScript(mRunListener, ScriptService.class, scriptId);
    }

    @Override
    public void stopScript() {
        getScriptRunner().doStop();
    }

    /** Stops the script and lets the engine drop it. */
    @Override
    public void stopAll() {
        stopScript();
        getScriptRunner().releaseScript();
    }

    /** Stops everything and then the script service. */
    @Override
    public void stopProcess() {
        stopAll();
        AppContext.get().stopService(new Intent(AppContext.get(), ScriptService.class));
    }

    protected IFloatClient getFloatClient() throws RemoteException {
        return IFloatClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_FLOAT_CLIENT));
    }

    protected void onRunSuccess() {
        mIsScriptRunning = true;
    }

    protected void onRunEnd() {
        mIsScriptRunning = false;
    }

    /** The engine updated the script before the run (the stand-in engine does not update). */
    protected void onUpdateSuccess() {
    }

    /** The engine downloaded the script before the run (the stand-in engine does not download). */
    protected void onDownloadSuccess() {
    }
}
