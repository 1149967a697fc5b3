/*
 * Floating progress dialog that downloads the configured URL to the configured save path on a
 * background thread. The constructor rejects a config lacking either value, then binds views and
 * texts and keeps the listener. onShow starts the thread, which posts to a main-looper Handler:
 * what=1 carries progress, 2 means success and 3 means failure. Success and failure call the
 * listener and then dismiss. onDismiss clears the handler and sets the field to null; the worker
 * reads that field before each post, so a dismissed dialog gets no more messages.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.log.Logger;
import com.lanbefen.download.Downloader;

import java.io.File;

public class CommonDownloadDialog extends BaseFloatView {

    private ProgressBar progressBar;
    private TextView progressText, titleView, tipsView;
    private Dialog.DownloadConfig.DownloadListener downloadListener;
    /**
     * Bound to the main looper so progress and listener calls run on the UI thread, even though
     * they are posted from the download thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // progress update
                    progressBar.setProgress(msg.arg1);
                    // arg1 holds the percentage computed in startDownload, e.g. 25 shows "25%".
                    progressText.setText(msg.arg1 + "%");
                    break;
                case 2:
                    // success
                    if (downloadListener != null) {
                        downloadListener.onSuccess();
                    }
                    // The listener runs before dismiss, so it can still act while the dialog is
                    // showing.
                    dismiss();
                    break;
                case 3:
                    // failure
                    if (downloadListener != null) {
                        downloadListener.onFailure();
                    }
                    dismiss();
                    break;
            }
        }
    };

    public CommonDownloadDialog(Context context, Dialog.DownloadConfig config) {
        super(context, config);
        setContentView(R.layout.common_download_dialog);
        checkArguments();
        findViews();
        bindDownloadListener();
    }

    private void bindDownloadListener() {
        downloadListener = ((Dialog.DownloadConfig) config).getListener();
    }

    /**
     * Throws from the constructor when either the URL or the save path is null or empty, so no
     * dialog is ever built without them.
     */
    private void checkArguments() {
        if (TextUtils.isEmpty(((Dialog.DownloadConfig) config).getUrl()) || TextUtils.isEmpty(((Dialog.DownloadConfig) config).getSavePath())) {
            throw new RuntimeException("请检查是否设置了下载的URL和保存的路径");
        }
    }

    private void findViews() {
        // containerView is the inherited container field, taken here from this layout's root.
        containerView = findViewById(R.id.common_dialog_root);
        titleView = findViewById(R.id.common_dialog_title);
        progressBar = findViewById(R.id.common_dialog_download_progress_bar);
        progressText = findViewById(R.id.common_dialog_download_progress);
        tipsView = findViewById(R.id.common_dialog_download_tips);
        bindTexts();
    }


    private void bindTexts() {
        String contentText = ((Dialog.DownloadConfig) config).getTitle();
        // An empty title or empty tips fall back to the downloading_content and downloading_tips
        // strings.
        titleView.setText(TextUtils.isEmpty(contentText) ? getContext().getString(R.string.downloading_content) : contentText);

        String tips = ((Dialog.DownloadConfig) config).getTips();
        tipsView.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.downloading_tips) : tips);
    }

    @Override
    public void onDismiss() {
        // 清理Handler
        handler.removeCallbacksAndMessages(null);
        // Nulling the field is the signal the worker thread checks; removeCallbacksAndMessages
        // drops any progress or result already queued.
        handler = null;
    }

    @Override
    public void onShow() {
        startDownload();
    }

    private void startDownload() {
        String savePath = ((Dialog.DownloadConfig) config).getSavePath();
        File file = new File(savePath);
        // The existing file's size, or 0 when it is absent, is passed to Downloader.download
        // together with the URL and path.
        int length = (int) (file.exists() ? file.length() : 0);
        Runnable downTask = new Runnable() {
            @Override
            public void run() {

                Exception e = Downloader.download(((Dialog.DownloadConfig) config).getUrl(), ((Dialog.DownloadConfig) config).getSavePath(), length, (total, current, extra) -> {
                    // Example: current 512 of total 2048 gives 512/2048*100 = 25.
                    int progress = (int) (current * 1.0f / total * 100f);
                    // The field is copied into a local first, so a dismiss between the null check
                    // and the post cannot turn it null mid-use.
                    Handler target = handler;
                    if (target == null)
                        return;
                    target.obtainMessage(1, progress, 0).sendToTarget();
                });

                Logger.info(CommonDownloadDialog.class.getSimpleName(), "下载完成，是否成功：" + (e == null));

                Handler target = handler;
                if (target == null)
                    return;

                // Downloader.download returns null on success and the exception otherwise.
                if (e == null) {
                    target.obtainMessage(2).sendToTarget();
                } else {
                    Logger.error(CommonDownloadDialog.class.getSimpleName(), "Download,exception :" + e.getMessage());
                    target.obtainMessage(3).sendToTarget();
                }
            }
        };

        // A new thread is started on each show.
        new Thread(downTask).start();
    }

    @Override
    public void onConfigureWindow() {
        super.onConfigureWindow();
        // Same window setup as CommonDialog: 300dp wide, half-strength dim behind.
        layoutParams.width = DisplayUtils.dpToPxCompat(getContext(), 300);
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags = layoutParams.flags + WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }
}
