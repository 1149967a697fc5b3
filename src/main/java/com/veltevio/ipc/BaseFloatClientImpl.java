/*
 * Binder stub that the script side calls back into for toasts and floating-window work. Each
 * callback becomes a toast, a dismiss of float window 120001, or an EventBus event. The
 * run-success and run-end events are posted from a Runnable handed to the float window controller.
 * Volume changes are passed on as an AppEvent only when the script client bound under
 * KEY_SCRIPT_CLIENT reports a running script.
 */
package com.veltevio.ipc;

import android.util.Log;

import com.lanbefen.event.AppEvent;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.log.Logger;
import com.lanbefen.script2.ScriptEvent;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.util.ToastUtils2;
import com.veltevio.script.IFloatClient;
import com.veltevio.script.IScriptClient;

public class BaseFloatClientImpl extends IFloatClient.Stub {
    private static final String TAG = "FloatClientImpl";

    @Override
    public void showToast(String toast) {
        ToastUtils2.show(toast);
    }

    @Override
    public void onVolumeChange(boolean volumeUp) {
        boolean isScriptRunning = false;
        try {
            // Any failure in this lookup, such as a missing binder server or client, is printed
            // and leaves isScriptRunning false, so no event is posted.
            isScriptRunning = IScriptClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT)).isScriptRunning();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isScriptRunning) {
            Log.i(TAG, "script is Running");
            EventBus.getDefault().post(AppEvent.VOLUME_CHANGE);
        }
    }

    @Override
    public void onScriptRunSuccess(int engineId) {

        // Window 120001 is dismissed on every run success, before the script's notify flag is
        // checked.
        FloatWindowManager.getInstance().getController().dismiss(120001);
        // Only scripts whose shouldNotifyRunSuccess returns true lead to a SCRIPT_RUN_SUCCESS
        // event.
        if (ScriptManager.getInstance().getScript(engineId).shouldNotifyRunSuccess()) {
            FloatWindowManager.getInstance().getController().post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ScriptEvent().setType(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS));
                }
            });
        }
    }

    @Override
    public void onScriptForbidden(int engineId) {

        ToastUtils2.show("\u8be5\u811a\u672c\u5df2\u4e0b\u67b6");
    }

    @Override
    public void onScriptStop(int engineId) {
        Logger.log(TAG, "onScriptStop " + engineId);
        // The window is dismissed here only for advanced scripts, but SCRIPT_RUN_END below is
        // posted for every script.
        if (ScriptManager.getInstance().getScript(engineId).isAdvanced()) {
            FloatWindowManager.getInstance().getController().dismiss(120001);
        }

        FloatWindowManager.getInstance().getController().post(new Runnable() {
            @Override
            public void run() {

                Logger.log(TAG, "send event bus, SCRIPT_RUN_END ");
                EventBus.getDefault().post(new ScriptEvent().setType(ScriptEvent.ScriptEventType.SCRIPT_RUN_END));
            }
        });
    }

    @Override
    public void onScriptError(String error) {
        // Errors are only logged; no event or toast follows.
        Logger.log(TAG, "onScriptError " + error);
    }
}
