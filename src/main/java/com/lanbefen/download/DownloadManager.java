/*
 * enqueue posts a notification at once, runs Downloader.download on ThreadPool, and sends each
 * progress step and the final result to the main looper, where they update the same notification
 * and the callback. Each call takes a new notification id, so downloads running side by side keep
 * separate notifications. Every download starts from byte 0.
 */
package com.lanbefen.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.lanbefen.coin.ThreadPool;
import com.lanbefen.util.AppContext;

/**
 * Downloads a file into a folder in the background, showing the title, the description and the
 * progress in a notification (failText when it fails). The file keeps the URL's name.
 */
public class DownloadManager {
    private static final String CHANNEL = "download";
    private static DownloadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1; each enqueue takes the next value as its notification id.
     */
    private int nextId = 1;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void enqueue(final String url, String dir, String title, String description, String mimeType,
                        final String failText, final DownloadCallback callback) {
        Context context = AppContext.getContext();
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are required from Android O; the title is used as the
            // channel's name.
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title).setContentText(description);
        final int id = nextId++;
        notifications.notify(id, notification.build());
        // dir is joined without a separator, so it must end with one: dir "/x/" and url
        // ".../a.apk?v=2" give "/x/a.apk", as getLastPathSegment drops the query.
        final String path = dir + Uri.parse(url).getLastPathSegment();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Offset 0 means no Range header and a full download; the call blocks this pool
                // thread until the body ends or fails.
                final Exception error = Downloader.download(url, path, 0, new Downloader.ProgressListener() {
                    @Override
                    public void onProgress(final long total, final long current, long read) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 512 of 2048 bytes gives 25; an unknown length (total 0 or less)
                                // shows 0.
                                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                                notifications.notify(id, notification.setProgress(100, percent, false).build());
                                callback.onProgress((int) current, percent);
                            }
                        });
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success removes the notification; failure keeps it, showing failText and
                        // an error icon with the progress bar removed.
                        if (error == null) {
                            notifications.cancel(id);
                            callback.onComplete(path);
                        } else {
                            notifications.notify(id, notification.setProgress(0, 0, false).setContentText(failText)
                                    .setSmallIcon(android.R.drawable.stat_notify_error).build());
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
