/*
 * start registers a task under its package name, announces it, and runs download on the
 * ThreadPool. download then moves the task from waiting to downloading to done or failed, and
 * dispatches each change through DownloadController. Finished and failed tasks stay in the map so
 * later screens can look them up; the next start replaces only a failed one. Map access is
 * synchronized, while the task fields are updated outside the lock on the worker thread.
 */
package com.cooaay.downloader;

import com.cooaay.downloadcontroller.DownloadController;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.download.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The app's APK downloads, one per package, saved by the app's Downloader into the downloads folder. */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    /**
     * A LinkedHashMap keeps insertion order, and a put that replaces a failed task keeps its
     * original position.
     */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** Oldest first. */
    public synchronized Collection<DownloadTask> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized DownloadTask getTask(String packageName) {
        return tasks.get(packageName);
    }

    /** Starts the package's download, or starts it again after a failure; a running or finished one is kept. */
    public synchronized DownloadTask start(String packageName, String url, String extra) {
        DownloadTask task = tasks.get(packageName);
        // States 1, 2 and 5 return the existing task; only state 3 falls through, so a failed
        // package restarts with a fresh task object.
        if (task != null && task.state != 3) {
            return task;
        }
        final DownloadTask added = new DownloadTask(packageName, new DownloadTask.TaskInfo(url,
                StoragePaths.downloadDir + File.separator + packageName + ".apk", extra));
        tasks.put(packageName, added);
        DownloadController.getInstance().dispatch(1, added);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(added);
            }
        });
        return added;
    }

    /** Listeners hear the start, each new percent, and the end. */
    private void download(final DownloadTask task) {
        task.state = 2;
        DownloadController.getInstance().dispatch(2, task);
        Exception error = Downloader.download(task.getTaskInfo().url, task.getTaskInfo().path, 0, new Downloader.ProgressListener() {
            @Override
            public void onProgress(long total, long current, long read) {
                // The percent is taken before the counts are updated and compared afterwards, so
                // listeners hear only whole-percent changes; for example, going from 10.2% to
                // 10.9% sends nothing.
                int percent = task.getProgress();
                task.total = total;
                task.current = current;
                if (task.getProgress() != percent) {
                    DownloadController.getInstance().dispatch(2, task);
                }
            }
        });
        // Any exception returned by Downloader marks the task failed, and null marks it saved.
        task.state = error == null ? 5 : 3;
        // The end is announced as type 2 as well; this class never removes a task, so it never
        // sends type 3.
        DownloadController.getInstance().dispatch(2, task);
    }
}
