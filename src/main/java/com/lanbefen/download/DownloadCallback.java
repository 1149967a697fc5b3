/*
 * Progress arrives repeatedly, then exactly one of onComplete or onFailure.
 */
package com.lanbefen.download;

/** Outcome of a DownloadManager download, told on the main thread. */
public interface DownloadCallback {
    void onComplete(String filePath);

    void onProgress(int finishedSize, int percent);

    void onFailure();
}
