package com.veltevio.ipc;

import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.user.UserEventCenter;
import com.veltevio.script.IProcessProvider;

public class BaseProcessProviderImpl extends IProcessProvider.Stub {
    private static final String TAG = "ProcessProviderImpl";
    @Override
    public void onLogout() {
        UserSession.reload(AppContext.get());
        UserEventCenter.getInstance().notifyListeners(2);
    }

    @Override
    public void onLogin() {
        UserSession.reload(AppContext.get());
        UserEventCenter.getInstance().notifyListeners(1);
    }

    @Override
    public void onUserInfoChange() {
        UserSession.reload(AppContext.get());
        UserEventCenter.getInstance().notifyListeners(3);
    }

    @Override
    public void onGameUninstalled(String pkg) {
    }

    @Override
    public void onGameInstalled(String pkg) {
    }

    @Override
    public void onRecordedGameChange() {

    }

    @Override
    public void onScriptAdd(int scriptId) {

    }

    @Override
    public void onScriptRemove(int scriptId) {

    }
}
