/*
 * Implemented by views and adapters that redraw when DownloadController delivers an event on the
 * main thread.
 */
package com.cooaay.downloadcontroller;

import com.cooaay.downloadevent.DownloadEvent;

public interface DownloadControllerCallback {
    void onDownloadEvent(DownloadEvent event);
}
