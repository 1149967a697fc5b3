package com.veltevio.script;

interface IFloatClient {
    void showToast(String msg);
    void onVolumeChange(boolean volumeUp);
    void onScriptRunSuccess(int scriptId);
    void onScriptForbidden(int scriptId);
    void onScriptStop(int scriptId);
    void onScriptError(String msg);
}
