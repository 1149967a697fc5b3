package com.veltevio.script;

interface IProcessProvider {
    void onLogin();
    void onLogout();
    void onUserInfoChange();
    void onGameInstalled(String pkg);
    void onGameUninstalled(String pkg);
    void onRecordedGameChange();
    void onScriptAdd(int scriptId);
    void onScriptRemove(int scriptId);
}
