/*
 * Keeps a running flag that decides what a tap does and which icon shows. loadRunningState asks
 * the script client through the binder server, and the EventBus handlers then follow run success
 * and run end. The constructor registers on the bus, so unregisterEvents must be called to release
 * the presenter. A tap while idle reports usage with the app label and device data, uploads
 * pending reports and shows two floating views. A tap while running asks the script client to
 * stop.
 */
package com.lanbefen.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.lanbefen.R;
import com.lanbefen.complaint.DotIndicatorContract;
import com.lanbefen.config.AppConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.event.AppEvent;
import com.lanbefen.log.Logger;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.script2.ScriptEvent;
import com.lanbefen.virtual.VirtualBootstrap;
import com.lanbefen.window.FloatWindowManager;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IScriptClient;

/**
 * Drives the small floating point. A tap opens the menu when idle and stops the script when one
 * runs. Running state comes from the script client on attach, then from script events.
 */
public class SmallPointPresenter implements DotIndicatorContract.DotIndicatorPresenter {

    private DotIndicatorContract.DotIndicatorView view;
    /**
     * False until loadRunningState or a script event sets it. onPointClicked and isScriptRunning
     * read it.
     */
    private boolean scriptRunning =false;

    public SmallPointPresenter(DotIndicatorContract.DotIndicatorView view ){
        this.view=view;
        // Registered at construction and unregistered only in unregisterEvents.
        EventBus.getDefault().register(this);
    }


    @Override
    public void loadRunningState() {

        // Defaults to not running, so a RemoteException leaves the flag false and the idle icon
        // shown.
        boolean currentScriptRunning = false;

        try {
            // This query sets the icon and scriptRunning; script events change both later.
            currentScriptRunning = IScriptClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT)).isScriptRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        scriptRunning = currentScriptRunning;

        if( !currentScriptRunning) {
            view.setSmallPointIcon(R.drawable.icon_small_point);
        }else{
            view.setSmallPointIcon(R.drawable.icon_small_point_stop);
        }
    }

    @Override
    public void onPointClicked() {
        if(!scriptRunning) {
            // If the label lookup throws, the report still goes out with an empty name.
            String appName = "";

            try {
                PackageManager pm = VirtualBootstrap.getContext().getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(VirtualBootstrap.getContext().getPackageName(), 0);
                appName = (String) pm.getApplicationLabel(appInfo);
            }catch (Throwable e){
                e.printStackTrace();
            }

            DataReporter.getInstance().builder()
                    .addParam("Name",appName)
                    .report(1800);

            // The second report carries the device model, the SDK level as text and Location 1.
            DataReporter.getInstance().builder()
                    .addParam("Device", DataReporter.deviceModel())
                    .addParam("SystemVersion", Build.VERSION.SDK_INT + "")
                    .addParam("Location", "1")
                    .report(1000);
            DataReporter.uploadPending();

            FloatWindowManager.getInstance().getViewManager().showView(2011);
            FloatWindowManager.getInstance().getViewManager().showView(2002);
        }else
        {
            try {
                // Stopping leaves scriptRunning true. It turns false only when SCRIPT_RUN_END
                // arrives or loadRunningState runs again.
                IScriptClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT)).stopScript();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean isScriptRunning() {
        return scriptRunning;
    }

    @Override
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both handlers run on the main thread, so they can update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptEventReceived(ScriptEvent scriptEvent){
        Logger.debug("SmallPointPresenter", "onScriptEventReceived "+scriptEvent.getType().name());
        // On run success, the volume-key hide setting picks hidePoint over showPoint, and the
        // icon switches to stop.
        if (scriptEvent.getType() == ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS) {

            if (Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY)) {
                view.hidePoint();
            } else {
                view.showPoint();
            }

            Logger.debug("SmallPointPresenter", "onScriptEventReceived is hide");

            view.setSmallPointIcon(R.drawable.icon_small_point_stop);

            scriptRunning = true;

        } else if (scriptEvent.getType() == ScriptEvent.ScriptEventType.SCRIPT_RUN_END) {

            // On run end, running is cleared. If this view is on top it is shown, otherwise all
            // floating views close.
            scriptRunning = false;

            if (FloatWindowManager.getInstance().getViewManager().getCurrentView() == view) {
                view.showPoint();
            } else {
                FloatWindowManager.getInstance().getViewManager().dismissAll();
            }

            view.setSmallPointIcon(R.drawable.icon_small_point);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatViewEventReceived(AppEvent floatEvent)
    {
        Logger.debug("SmallPointPresenter", "onFloatViewEventReceived "+floatEvent);
        // A volume change toggles the view only when the hide-while-running setting is on.
        if( floatEvent == AppEvent.VOLUME_CHANGE)
        {
            // Uses the same key and default as the run-success branch, so one setting controls
            // both hiding on start and the volume toggle.
            if (Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY)) {
                view.toggleVisibility();
            }
        }
    }
}
