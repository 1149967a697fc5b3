package com.veltevio.script;

interface IScriptClient {
    boolean isScriptRunning();
    void startScript(int scriptId);
    void onVolumeChange(boolean isDown);
    void stopProcess();
    void stopScript();
    void stopAll();
}
