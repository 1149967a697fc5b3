/*
 * bindData takes the app from a report and draws its current task state. A click either starts the
 * download or installs the finished APK, and DownloadController events for the same package redraw
 * the text. update maps the task state to a label and a listener status, and it tells the listener
 * only when the status changes after binding.
 */
package com.cooaay.gamedownload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cooaay.downloadcontroller.DownloadController;
import com.cooaay.downloadcontroller.DownloadControllerCallback;
import com.cooaay.downloader.DownloadTask;
import com.cooaay.downloader.DownloadTaskManager;
import com.cooaay.downloadevent.DownloadEvent;
import com.cooaay.downloadevent.DownloadItem;
import com.cooaay.proto.MessageProto;
import com.cooaay.proto.ServiceProto;
import com.lanbefen.R;
import com.lanbefen.service.ServiceUtils;

import java.io.File;

/**
 * Downloads the APK of the bound report's app through DownloadTaskManager and shows the task's state;
 * once it is saved, a tap hands it to the installer. The listener hears 2001 downloading, 2002 saved,
 * 2003 failed.
 */
public class GameDownloadButton extends TextView implements View.OnClickListener, DownloadControllerCallback {
    private ServiceProto.AppDetail app;
    private OnDownloadStateListener listener;
    /**
     * The last status drawn: 0 for no task, 2001 for waiting or downloading, 2002 for saved and
     * 2003 for failed.
     */
    private int status;

    public GameDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void bindData(MessageProto.Report report) {
        app = report.getGameInfo().getAppInfo();
        update(false); // the state it finds is no change
    }

    public void setOnDownloadStateListener(OnDownloadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before bindData are ignored.
        if (app == null) {
            return;
        }
        DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getPackageName());
        // Any state other than 5 calls start. start keeps a waiting or running task, so repeated
        // taps during a download change nothing, while a failed task is retried.
        if (task != null && task.getState() == 5) {
            ServiceUtils.installApk(getContext(), new File(task.getTaskInfo().path));
        } else {
            DownloadTaskManager.getInstance().start(app.getPackageName(), app.getDownloadUrl(),
                    DownloadItem.toExtra(app.getPackageName(), app.getName()));
        }
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        // Events for other packages are ignored; before bindData, app is null, so nothing is
        // redrawn.
        if (app != null && event.getTask().getPackageName().equals(app.getPackageName())) {
            update(true);
        }
    }

    private void update(boolean notify) {
        // Reached only once app is set: bindData sets it first, and the event path checks it.
        DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getPackageName());
        int state = task == null ? 0 : task.getState();
        if (state == 0) {
            setText(R.string.download);
        } else if (state == 1) {
            setText(R.string.download_waiting);
        } else if (state == 2) {
            setText(getContext().getString(R.string.download_progress, task.getProgress()));
        } else {
            setText(state == 5 ? R.string.string_download_success : R.string.download_failed);
        }
        // Example: waiting (1) and downloading (2) both give 2001, so moving from waiting to 40%
        // does not notify again; moving on to 5 gives 2002 and notifies.
        int newStatus = state == 0 ? 0 : state == 5 ? 2002 : state == 3 ? 2003 : 2001;
        // notify is false when called from bindData, so binding records the status without telling
        // the listener, and status then serves as the base for later comparisons.
        if (notify && newStatus != status && listener != null) {
            listener.onDownloadStateChanged(newStatus);
        }
        status = newStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached. Events that happen while the button is detached are
        // missed, so its text reflects them only at the next event or bindData.
        DownloadController.getInstance().addCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadController.getInstance().removeCallback(this);
    }

    public interface OnDownloadStateListener {
        void onDownloadStateChanged(int status);
    }
}
