/*
 * IScriptClient that dispatches calls to the advanced and normal script clients. startScript picks
 * one by the script's isAdvanced flag. The stop methods call both clients, normal first. The
 * running check and volume events go to the normal client alone.
 */
package com.veltevio.ipc;

import android.os.RemoteException;

import com.lanbefen.script2.ScriptManager;
import com.lanbefen.log.Logger;
import com.veltevio.script.IScriptClient;

/**
 * @description 脚本控制器的管理中心
 */

public class ScriptClientManager extends IScriptClient.Stub {
    private static final String TAG = "ScriptClientManager";
    private IScriptClient mAdvanceScriptClient;
    private IScriptClient mNormalScriptClient;
    private static ScriptClientManager sInstance;

    /**
     * Creating the manager also creates both client singletons.
     */
    private ScriptClientManager() {
        mAdvanceScriptClient = AdvanceScriptClientImpl.getInstance();
        mNormalScriptClient = NormalScriptClientImpl.getInstance();
    }

    public static ScriptClientManager getInstance() {
        if (sInstance == null) {
            synchronized (ScriptClientManager.class) {            //非线程安全
                if (sInstance == null)
                    sInstance = new ScriptClientManager();
            }
        }
        return sInstance;
    }

    @Override
    public boolean isScriptRunning() throws RemoteException {
        // Reports only the normal client's state.
        return mNormalScriptClient.isScriptRunning();
    }

    @Override
    public void startScript(int scriptId) throws RemoteException {
        Logger.log(TAG, "startScript scriptId " + scriptId);
        // Example: a script whose isAdvanced is true goes to AdvanceScriptClientImpl and is
        // subject to its three-second guard against repeated starts.
        if (ScriptManager.getInstance().getScript(scriptId).isAdvanced()) {
            mAdvanceScriptClient.startScript(scriptId);
        } else {
            mNormalScriptClient.startScript(scriptId);
        }
    }

    @Override
    public void onVolumeChange(boolean isDown) throws RemoteException {
        mNormalScriptClient.onVolumeChange(isDown);
    }

    @Override
    public void stopProcess() throws RemoteException {
        mNormalScriptClient.stopProcess();
        mAdvanceScriptClient.stopProcess();
    }

    @Override
    public void stopScript() throws RemoteException {
        // Both clients are stopped because either may be running; an exception from the normal
        // client ends the call before the advanced client is reached.
        mNormalScriptClient.stopScript();
        mAdvanceScriptClient.stopScript();
    }

    @Override
    public void stopAll() throws RemoteException {
        mNormalScriptClient.stopAll();
        mAdvanceScriptClient.stopAll();
    }
}
