/*
 * Drives the script engine for scripts that are not advanced, as a lazily created singleton on top
 * of BaseScriptClientImpl. It builds its runner unwrapped, after the two ScriptEngineRunnerProxy
 * setup calls. It stops the script on a volume key when the preference allows. Below Android 5.0
 * it drops the runner after every run, so the next getScriptRunner builds a new one.
 */
package com.veltevio.ipc;

import android.os.Build;

import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunnerProxy;
import com.xxscript.engine.ScriptEngineRunner_AllShell;
import com.lanbefen.util.AppContext;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.log.Logger;
import com.lanbefen.config.AppConfig;

/**
 * @description 普通版脚本引擎控制器
 */

public class NormalScriptClientImpl extends BaseScriptClientImpl {
    private static final String TAG = "ScriptClientImpl";
    private static NormalScriptClientImpl sInstance;
    private IScriptEngineRunner mIScriptEngineRunner;

    private NormalScriptClientImpl() {
    }

    public static NormalScriptClientImpl getInstance() {
        if (sInstance == null) {
            synchronized (NormalScriptClientImpl.class) {            //非线程安全
                if (sInstance == null)
                    sInstance = new NormalScriptClientImpl();
            }
        }
        return sInstance;
    }

    @Override
    public void onVolumeChange(boolean isDown) {
        // When the preference has never been set, AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY
        // decides; the key direction in isDown is ignored.
        boolean isOpenToStop = Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY);
        if (isOpenToStop) {
            stopScript();
        }
    }

    @Override
    protected IScriptEngineRunner getScriptRunner() {
        // The null check runs twice around the class lock, so only the first caller builds the
        // runner.
        if (mIScriptEngineRunner == null) {
            synchronized (NormalScriptClientImpl.class) {            //非线程安全
                if (mIScriptEngineRunner == null) {
                    Logger.log(TAG, "mIScriptEngineRunner == null");
                    ScriptEngineRunnerProxy.checkInject();
                    ScriptEngineRunnerProxy.setScriptEngineLogTool();
                    mIScriptEngineRunner = ScriptEngineRunner_AllShell.getNewInstance(AppContext.get());
                }
            }
        }
        return mIScriptEngineRunner;
    }

    @Override
    protected void onRunEnd() {
        super.onRunEnd();
        // On API levels below 21 the field is cleared so the next call builds a fresh runner; from
        // 21 on, the same runner is reused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {    //5.0以下每次运行结束后释放脚本引擎
            mIScriptEngineRunner = null;
        }
    }
}
