/*
 * Singleton subclass of BaseFloatClientImpl. Each overridden callback first calls the base class.
 * Two of them also send analytics: a successful script run reports the device model, SDK level and
 * script id, and a script error whose message mentions screen or shot sends a tracking event.
 */
package com.lanbefen.module.float_view.model;

import android.os.Build;

import com.lanbefen.report.engine.AnalyticsBridge;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.util.AppContext;
import com.veltevio.ipc.BaseFloatClientImpl;

/**
 * FloatClient代理实现
 *
 */

public class LanbefenFloatClientImpl extends BaseFloatClientImpl {

    private static LanbefenFloatClientImpl sInstance;

    /**
     * Creates the single instance on the first call, checking again under the class lock before
     * constructing it.
     */
    public static LanbefenFloatClientImpl getInstance() {
        if (sInstance == null) {
            synchronized (LanbefenFloatClientImpl.class) {
                if (sInstance == null) {
                    sInstance = new LanbefenFloatClientImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private LanbefenFloatClientImpl() {}

    @Override
    public void onScriptRunSuccess(int scriptId) {
        super.onScriptRunSuccess(scriptId);
        // If getScript returns null for scriptId, isPinned throws and no report is sent. The
        // pinned flag picks which of the two event codes is sent.
        boolean isPinned = ScriptManager.getInstance().getScript(scriptId).isPinned();
        DataReporter.getInstance().builder()
                .addParam("Device", DataReporter.deviceModel())
                .addParam("SystemVersion", "" + Build.VERSION.SDK_INT)
                .addParam("ScriptID", "" + scriptId)
                .report(isPinned ? 1006 : 1008);
    }

    @Override
    public void onScriptStop(int scriptId) {
        super.onScriptStop(scriptId);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void onVolumeChange(boolean volumeUp) {
        super.onVolumeChange(volumeUp);
    }

    @Override
    public void onScriptForbidden(int scriptId) {
        super.onScriptForbidden(scriptId);
    }

    @Override
    public void onScriptError(String msg) {
        super.onScriptError(msg);

        // msg must be non-null. The match is case-sensitive, so a message containing only "Screen"
        // or "SHOT" sends no event.
        if(msg.contains("screen") || msg.contains("shot")){
            AnalyticsBridge.track(AppContext.getApplication(), String.valueOf(100000));
        }
    }
}
