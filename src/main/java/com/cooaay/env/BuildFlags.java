package com.cooaay.env;

/** Switches this build of the app is made with. */
public class BuildFlags {
    /** Whether the user page leaves out the download manager row. */
    public static final boolean hideDownloadManager = false;
}
