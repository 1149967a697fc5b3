/*
 * state, total and current are package-private and are written by DownloadTaskManager's download
 * thread. volatile lets the main thread read them while the download runs, and packageName and
 * taskInfo are fixed at construction.
 */
package com.cooaay.downloader;

/** One download of DownloadTaskManager: state 1 waiting, 2 downloading, 3 failed, 5 done. */
public class DownloadTask {
    private final String packageName;
    private final TaskInfo taskInfo;
    volatile int state = 1;
    volatile long total;
    volatile long current;

    DownloadTask(String packageName, TaskInfo taskInfo) {
        this.packageName = packageName;
        this.taskInfo = taskInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public int getState() {
        return state;
    }

    /** Percent saved, 0 until the size is known. */
    public int getProgress() {
        // current*100 is computed in long arithmetic, so large files do not overflow; for example,
        // 512 of 2048 bytes gives 25.
        return total > 0 ? (int) (current * 100 / total) : 0;
    }

    public static class TaskInfo {
        public final String url;
        public final String path;
        /**
         * The text stays uninterpreted here; DownloadItem.parse turns it back into a package and
         * name.
         */
        private final String extra;

        TaskInfo(String url, String path, String extra) {
            this.url = url;
            this.path = path;
            this.extra = extra;
        }

        /** What the task's starter saved with it (a DownloadItem). */
        public String getExtra() {
            return extra;
        }
    }
}
