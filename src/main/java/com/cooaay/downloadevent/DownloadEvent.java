/*
 * An immutable carrier built by DownloadController.dispatch: the event type, the task it concerns,
 * and the task list copied when the event was raised.
 */
package com.cooaay.downloadevent;

import com.cooaay.downloader.DownloadTask;

import java.util.Collection;

public class DownloadEvent {
    private final int type;
    private final DownloadTask task;
    private final Collection<DownloadTask> tasks;

    public DownloadEvent(int type, DownloadTask task, Collection<DownloadTask> tasks) {
        this.type = type;
        this.task = task;
        this.tasks = tasks;
    }

    public int getType() {
        return type;
    }

    public DownloadTask getTask() {
        return task;
    }

    /** All tasks when the event happened. */
    public Collection<DownloadTask> getTasks() {
        return tasks;
    }
}
