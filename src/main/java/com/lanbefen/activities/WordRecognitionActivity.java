/*
 * Lists OCR training packages from the server and installs the chosen one into the tessdata
 * directory. initData builds the adapter, whose load listener stores the latest ListCallback in a
 * field and calls loadWords; the server response is turned into UpdateItem rows for that callback.
 * Tapping a row runs downloadWord. resolveFile picks a temporary file named by id and checksum,
 * and a download dialog fills it. On success the checksum is compared, the file is copied to
 * preName.traineddata and the record is saved through OrcLibrary. After each delivered page,
 * checkTrainedData drops, on a pool thread, records whose installed file is missing or has a
 * different MD5.
 */
package com.lanbefen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.wordrecognition.WordRecognitionAdapter;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.io.FileDeleter;
import com.lanbefen.log.Logger;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.orclib.OrcLibrary;
import com.lanbefen.orclib.UpdateItem;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.util.FileMd5;
import com.lanbefen.util.FileUtils;
import com.lanbefen.util.NetworkUtil;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类描述:文字识别页面
 *
 */
public class WordRecognitionActivity extends BaseActivity implements StateView.StateActionListener {

    private WordRecognitionAdapter adapter;

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private ArrayList wordList;
    /**
     * Holds the callback from the adapter's most recent load request. The response handlers in
     * loadWords and the unsent-request path all report to whatever this holds when they run.
     */
    private ListCallback listCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_recognition);
        // initData must come first. It creates the adapter that setupListener and setupAdapter
        // use, and initViews creates the RecyclerView that setupAdapter attaches it to.
        initData();
        initViews();
        setupListener();
        setupAdapter();
    }

    private void setupAdapter() {
        recyclerView.setAdapter(adapter);
    }

    private void setupListener() {
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                DataReporter.getInstance().builder().report(1413);
                // Rows are the UpdateItem objects built in loadWords, and the download uses the
                // server's UpdateInfo inside them.
                UpdateItem item = (UpdateItem) adapter.getItem(position);
                ScriptProto.UpdateInfo updateInfo = item.getUpdateInfo();
                downloadWord(updateInfo);
            }
        });
    }

    /**
     * 下载训练资源包文件文件
     *
     */
    private void downloadWord(ScriptProto.UpdateInfo updateInfo) {
        // Without a connection only a toast is shown and no file is touched.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils2.show("网络有误，请检查后重试");
        } else {
            final File file = resolveFile(updateInfo);
            // resolveFile returns null when the chosen path lies outside the tessdata directory,
            // so nothing is downloaded in that case.
            if (file == null) {
                showErrorDialog("下载失败，请重新点击下载按钮尝试");
                return;
            }
            new Dialog.DownloadConfig.DownloadBuilder()
                    .setTitle(getString(R.string.setting_dialog_downloading_font))
                    .setName(updateInfo.getName())
                    .setSavePath(file.getPath())
                    .setUrl(updateInfo.getDownloadUrl())
                    .setListener(new Dialog.DownloadConfig.DownloadListener() {
                        @Override
                        public void onSuccess() {
                            // The downloaded file is accepted only if its MD5 equals the checksum
                            // sent by the server. Any mismatch deletes it, so the next tap starts
                            // from a fresh file.
                            String downloadMd5 = FileMd5.compute(file);
                            if (downloadMd5.equals(updateInfo.getMd5())) {
                                // The installed name is the package's preName plus .traineddata
                                // inside the tessdata directory. The containment check rejects a
                                // preName that would place it elsewhere, for example one
                                // containing "../".
                                String targetPath = StoragePaths.tessDataDir + updateInfo.getPreName() + ".traineddata";
                                if (!isInsideDir(StoragePaths.tessDataDir, new File(targetPath))) {
                                    showErrorDialog("下载失败，请重新点击下载按钮尝试");
                                    FileUtils.deleteFile(file.getPath());
                                    return;
                                }
                                try {
                                    FileUtils.copyFile(file.getPath(), targetPath);
                                } catch (IOException e) {
                                    // Not installed: nothing is recorded, as for a bad download.
                                    e.printStackTrace();
                                    showErrorDialog("下载失败，请重新点击下载按钮尝试");
                                    FileUtils.deleteFile(file.getPath());
                                    return;
                                }
                                // Only a completed copy reaches this point, so a library record is
                                // never saved for a file that failed to install.
                                FileUtils.deleteFile(file.getPath());
                                showSuccessDialog(updateInfo.getName());
                                saveWord(updateInfo);
                            } else {
                                showErrorDialog("下载失败，请重新点击下载按钮尝试");
                                FileUtils.deleteFile(file.getPath());
                            }
                        }

                        @Override
                        public void onFailure() {
                            showErrorDialog("网络有误，请检查后重试");
                        }
                    })
                    .show();
        }
    }

    /**
     * 保存字体到本地数组
     *
     */
    private void saveWord(ScriptProto.UpdateInfo result) {
        // Adds or updates the record, then reloads all records. notifyDataSetChanged rebinds the
        // rows, and WordItemHolder.bind reads the local records again, so the button on the
        // installed row changes state.
        OrcLibrary.upsertLib(result);
        wordList = OrcLibrary.loadLibs();
        adapter.notifyDataSetChanged();
    }


    /**
     * 展示错误弹框
     *
     * @param errorMsg 相关提示
     */
    private void showErrorDialog(String errorMsg) {
        Dialog.DialogConfig dialogConfig = new Dialog.DialogConfig();
        dialogConfig.title = getString(R.string.common_tips);
        dialogConfig.content = errorMsg;
        dialogConfig.confirmText = getString(R.string.common_ok);
        // The error and success dialogs both use id 100001.
        DialogManager2.getInstance().showDialog(100001, dialogConfig);
    }

    /**
     * 展示成功弹框
     *
     * @param fontName 相关提示
     */
    private void showSuccessDialog(String fontName) {
        Dialog.DialogConfig dialogConfig = new Dialog.DialogConfig();
        dialogConfig.title = fontName;
        dialogConfig.content = getString(R.string.download_font_success);
        dialogConfig.confirmText = getString(R.string.common_ok);
        DialogManager2.getInstance().showDialog(100001, dialogConfig);
    }


    private void initData() {
        wordList = OrcLibrary.loadLibs();
        adapter = new WordRecognitionAdapter();
        // Paging is by load-more only. Pull-to-refresh is off, but the state view's action can
        // still call refresh.
        adapter.setLoadMoreEnabled(true);
        adapter.setRefreshEnabled(false);
        StateView stateView = new StateView();
        stateView.inflate(this);
        stateView.setActionListener(this);
        stateView.setNoDataText(getString(R.string.word_recognition_no_data_tips));
        // The state view shows the no-data text, and its actions come back to onActionClicked.
        adapter.setStateView(stateView);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int page, int limit, ListCallback callback) {
                // The callback is stored before loading so that the asynchronous response handlers
                // in loadWords can reach it.
                listCallback = callback;
                loadWords(page, limit);
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_word_recognition);
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(getString(R.string.word_recognition_title));
        recyclerView = findViewById(R.id.rv_word_recognition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 检查训练包完整性
     * 如果发现被删除的训练包就把无用记录删除掉
     */
    private void checkTrainedData() {
        // This runs on a pool thread over the list wordList holds now (saveWord replaces it, never
        // changes it), so every element must be an OrcLibrary. A record is removed unless its
        // traineddata file exists and passes the comparison below.
        final ArrayList libs = wordList;
        Runnable runnable = new Runnable() {
            public void run() {
                for (int i = 0; i < libs.size(); i++) {
                    String traineddataPath = StoragePaths.tessDataDir + ((OrcLibrary) libs.get(i)).getPreName() + ".traineddata";
                    // The && keeps the MD5 from being computed when the file is missing. A record
                    // survives only when the file exists and its MD5 equals the record's.
                    if (!(FileUtils.exists(traineddataPath) && FileMd5.compute(new File(traineddataPath)).equals(((OrcLibrary) libs.get(i)).getMd5()))) {
                        OrcLibrary.removeLib((OrcLibrary) libs.get(i));
                    }
                }
            }
        };
        // Hashing every file runs on the pool executor rather than on the main thread.
        ThreadPool.getExecutor().execute(runnable);
    }

    private void loadWords(final int page, int limit) {
        boolean requestSent = ScriptFetcher.requestWordList(page, limit,
                new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        // Each UpdateInfo in the response becomes one UpdateItem row, in server
                        // order.
                        List<ScriptProto.UpdateInfo> list = ((ScriptProto.ScriptInfoResponse) result.data).getData().getInfosList();
                        List<UpdateItem> newList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            newList.add(new UpdateItem(list.get(i)));
                        }
                        if (listCallback != null) {
                            listCallback.onLoaded(newList);
                            // The installed-file check runs after each page is delivered, and only
                            // when a callback was present to receive it.
                            checkTrainedData();
                        }
                        // Nothing more happens on a later page or a non-empty result. Only page 0
                        // with zero items falls through and delivers a second, empty list.
                        if (page > 0 || list.size() > 0) {
                            return;
                        }
                        if (listCallback != null) {
                            listCallback.onLoaded(new ArrayList());
                        }
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        Logger.debug("WordRecognitionActivity", "获取数据失败，ErrorCode：" + result.getErrorCode());
                        // Error 1005 is handed to the list as an empty result; 1001 and every
                        // other code report a failure.
                        switch (result.getErrorCode()) {
                            case 1001:
                                if (listCallback != null) {
                                    listCallback.onFailed();
                                }
                                break;

                            case 1005:
                                if (listCallback != null) {
                                    listCallback.onLoaded(new ArrayList());
                                }
                                break;

                            default:
                                if (listCallback != null)
                                    listCallback.onFailed();
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int current, int total) {
                    }
                });
        // If the request was not sent, the failure is reported at once.
        if (!requestSent && listCallback != null) {
            listCallback.onFailed();
        }
    }

    private File resolveFile(ScriptProto.UpdateInfo update) {
        File result = null;
        // listFiles returns null when the directory is missing or cannot be read. In that case a
        // new file name is used directly.
        File[] files = new File(StoragePaths.tessDataDir).listFiles();
        boolean newFile = files == null;
        int index = 0;
        // Scans the directory for a partial download of this package: a name of the form id.rest
        // whose second part is not traineddata. For id 7 and MD5 ab12, 7.ab12 is reused,
        // 7.traineddata is skipped, and 7.cd34 is deleted and replaced by 7.ab12. If no file
        // matches, the loop ends with a new 7.ab12.
        while (true) {
            if (newFile) {
                result = new File(StoragePaths.tessDataDir + "/" + update.getId() + "." + update.getMd5());
                break;
            } else if (index < files.length) {
                try {
                    // Names with no dot or a non-numeric first part throw inside the try. They are
                    // caught and skipped like any other non-matching file.
                    String[] parts = files[index].getName().split("\\.");
                    if (Integer.parseInt(parts[0]) == update.getId() && !parts[1].equals("traineddata")) {
                        if (parts[1].equals(update.getMd5())) {
                            result = new File(files[index].getPath());
                            break;
                        }
                        // A partial download with another checksum is replaced by a fresh file
                        FileDeleter.delete(files[index].getPath());
                        result = new File(StoragePaths.tessDataDir + "/" + update.getId() + "." + update.getMd5());
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            } else {
                newFile = true;
            }
        }
        // Even a name built from the server's id and MD5 must stay inside the tessdata directory.
        // Otherwise null is returned and the caller shows an error.
        if (result != null && !isInsideDir(StoragePaths.tessDataDir, result)) {
            return null;
        }
        return result;
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            // Both paths are made canonical, which resolves ".." and links, and the base gets a
            // trailing separator before the prefix test, so /x/tessdata does not count as
            // containing /x/tessdata2/a. If either path cannot be resolved, the answer is false.
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WordRecognitionActivity.class));
    }

    /** The no-network panel's refresh loads the list again. */
    @Override
    public void onActionClicked(int action) {
        if (action == 3) {
            adapter.refresh();
        }
    }
}
