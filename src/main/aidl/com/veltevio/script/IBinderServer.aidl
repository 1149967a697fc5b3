package com.veltevio.script;

interface IBinderServer {
    void bind(String key, IBinder service);
    void unbind(String key);
    IBinder getService(String key);
    void notifyLogin();
    void notifyLogout();
    void notifyUserInfoChange();
    void notifyGameInstalled(String pkg);
    void notifyGameUninstalled(String pkg);
    void notifyRecordedGameChange();
    void notifyScriptAdd(int scriptId);
    void notifyScriptRemove(int scriptId);
}
