package com.lanbefen.install;

/** Virtual-app engine stand-in (stubs/): the outcome of installing an APK in the engine. */
public class InstallResult {
    public boolean isSuccess;
    public String error;
}
