/*
 * When an event is raised, the current task list is copied and the event is posted to the main
 * looper. There every registered callback hears it, in the order the callbacks were added.
 */
package com.cooaay.downloadcontroller;

import android.os.Handler;
import android.os.Looper;

import com.cooaay.downloader.DownloadTask;
import com.cooaay.downloader.DownloadTaskManager;
import com.cooaay.downloadevent.DownloadEvent;

import java.util.ArrayList;
import java.util.List;

/** Tells its callbacks, on the main thread, of each change of a download task. */
public class DownloadController {
    private static final DownloadController INSTANCE = new DownloadController();
    /**
     * An ArrayList keeps duplicates, so a callback added twice hears each event twice until it is
     * removed twice.
     */
    private final List<DownloadControllerCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    public void addCallback(DownloadControllerCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(DownloadControllerCallback callback) {
        callbacks.remove(callback);
    }

    /** type 1: task added, 2: its state or progress changed, 3: task removed. */
    public void dispatch(int type, DownloadTask task) {
        // The task list is copied now, on the dispatching thread, so the event shows the tasks as
        // they were when it was raised, even though it is delivered later.
        final DownloadEvent event = new DownloadEvent(type, task, DownloadTaskManager.getInstance().getTasks());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a callback remove itself or another callback during
                // delivery without a ConcurrentModificationException.
                for (DownloadControllerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onDownloadEvent(event);
                }
            }
        });
    }
}
