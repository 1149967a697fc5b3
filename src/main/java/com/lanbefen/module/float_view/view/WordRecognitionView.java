/*
 * Float page that pages font entries from ScriptFetcher.requestWordList into a
 * WordRecognitionAdapter and installs the one tapped. A tap picks a temporary "<id>.<md5>" file in
 * tessDataDir and shows a download dialog built from Dialog.DownloadConfig. On success the file's
 * name and md5 are checked, it is copied to "<preName>.traineddata", the temporary file is removed
 * and the font is recorded through OrcLibrary. After each loaded page, verifyFonts drops local
 * records whose installed file is missing or has a different md5. Back and enter go through the
 * FloatWindowManager controller.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.orclib.OrcLibrary;
import com.lanbefen.orclib.UpdateItem;
import com.lanbefen.wordrecognition.WordRecognitionAdapter;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.util.FileMd5;
import com.lanbefen.util.FileUtils;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.io.FileDeleter;
import com.lanbefen.log.Logger;
import com.lanbefen.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The OCR fonts: lists the fonts the server offers and downloads one into the tessdata folder.
 */
public class WordRecognitionView extends BaseFloatView {
    private TitleBar toolbar;
    private RecyclerView recyclerView;
    private WordRecognitionAdapter adapter;
    /**
     * Locally recorded fonts from OrcLibrary. They are reloaded after each install, and
     * verifyFonts works on the list held at call time.
     */
    private ArrayList<OrcLibrary> fonts;
    /**
     * Only the callback of the latest onLoad is kept. A request that answers late reports into
     * whatever callback is current.
     */
    private ListCallback callback;

    /**
     * Order matters: initData creates the adapter used by setItemClickListener, and initToolbar
     * assigns recyclerView before bindAdapter uses it. Swapping them gives a NullPointerException.
     */
    public WordRecognitionView(Context context) {
        super(context);
        setContentView(R.layout.activity_word_recognition);
        onUpdateLayout();
        initData();
        initToolbar();
        setItemClickListener();
        bindAdapter();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onUpdateLayout() {
        super.onUpdateLayout();
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // Landscape: the width equals the screen height and the height is the screen height minus
        // 40dp. Portrait: the width is the screen width minus 40dp and the height is the screen
        // height minus 84dp. Example: a 1080x2340 portrait screen at density 3 gives 960x2088.
        if (DisplayUtils.getScreenWidth() > DisplayUtils.getScreenHeight()) {
            layoutParams.width = DisplayUtils.getScreenHeight();
            layoutParams.height = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(getContext(), 40);


        } else {
            layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(getContext(), 40);
            layoutParams.height = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(getContext(), 84);

        }
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.requestLayout();
    }

    private void bindAdapter() {
        recyclerView.setAdapter(adapter);
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Every item is an UpdateItem, because loadData only delivers UpdateItem lists.
                final ScriptProto.UpdateInfo info = ((UpdateItem) adapter.getItem(position)).getUpdateInfo();
                downloadFont(info);
            }
        });
    }

    private void downloadFont(ScriptProto.UpdateInfo info) {
        // The temporary download target chosen by getFontFile; it may be an existing partial file
        // with the same id and md5.
        final File file = getFontFile(info);
        Dialog.DownloadConfig.DownloadBuilder builder = new Dialog.DownloadConfig.DownloadBuilder();
        builder.setTitle(getString(R.string.setting_dialog_downloading_font))
                .setTips(info.getName())
                .setSavePath(file.getPath())
                .setUrl(info.getDownloadUrl())
                .setCancelable(false)
                .setListener(new Dialog.DownloadConfig.DownloadListener() {
                    @Override
                    public void onSuccess() {
                        // Runs after CommonDownloadDialog's success message, on the main thread.
                        final String newMd5 = FileMd5.compute(file);
                        // A preName that could leave tessDataDir as a path is rejected, and the
                        // downloaded file is deleted before anything is copied.
                        if (!isPlainFileName(info.getPreName())) {
                            FileUtils.deleteFile(file.getPath());
                            ToastUtils2.show("下载失败");
                            return;
                        }
                        // The file is installed only when its md5 equals the server's value. A
                        // mismatch deletes the download and records nothing.
                        if (newMd5.equals(info.getMd5())) {
                            try {
                                // If the copy fails, the temporary file is deleted and no
                                // OrcLibrary record is written.
                                FileUtils.copyFile(file.getPath(), StoragePaths.tessDataDir + info.getPreName() + ".traineddata");
                            } catch (IOException e) {
                                e.printStackTrace();
                                FileUtils.deleteFile(file.getPath());
                                ToastUtils2.show("下载失败");
                                return;
                            }
                            // The temporary "<id>.<md5>" file is removed only after the copy
                            // succeeds.
                            FileUtils.deleteFile(file.getPath());
                            showDownloadSuccess(info.getName());
                            onFontInstalled(info);
                        } else {
                            ToastUtils2.show("md5不匹配");
                            FileUtils.deleteFile(file.getPath());
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On failure the file at the save path is left in place. getFontFile
                        // reuses it on the next attempt when its name still matches "<id>.<md5>".
                        ToastUtils2.show("下载失败");
                    }
                }).show();

    }

    /**
     * True for null, or for a name with no '/', '\', platform separator or NUL character. Example:
     * "chi_sim" passes, "../x" fails.
     */
    private static boolean isPlainFileName(String name) {
        return name == null || (name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0);
    }

    private void onFontInstalled(ScriptProto.UpdateInfo info) {
        // Records the font, reloads the local list and refreshes the adapter, so the list is
        // requested again from the first page.
        OrcLibrary.upsertLib(info);
        fonts = OrcLibrary.loadLibs();
        adapter.refresh();
    }

    private void showDownloadSuccess(String name) {
        // Shown through the window controller under id 100001, with the font name as title and
        // touches outside ignored.
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.title = name;

        config.content = getString(R.string.download_font_success);
        config.positiveText = getString(R.string.common_ok);

        config.cancelOnTouchOutside = false;
        FloatWindowManager.getInstance().getController().showDialog(100001, config);

    }

    private void initData() {
        fonts = OrcLibrary.loadLibs();
        adapter = new WordRecognitionAdapter();
        adapter.setRefreshEnabled(true);
        adapter.setLoadMoreEnabled(true);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int start, int pageSize, ListCallback callback) {
                // The callback is stored before the request starts, so loadData's asynchronous
                // results reach it.
                WordRecognitionView.this.callback = callback;
                loadData(start, pageSize);
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.tb_word_recognition);
        toolbar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.word_recognition_title));
        recyclerView = findViewById(R.id.rv_word_recognition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Runs on ThreadPool over the list captured at call time. Each entry whose
     * "<preName>.traineddata" is missing, or whose md5 differs from its record, is removed with
     * OrcLibrary.removeLib. this.fonts itself is not reloaded here.
     */
    private void verifyFonts() {
        final ArrayList<OrcLibrary> fonts = this.fonts;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < fonts.size(); i++) {
                    String path = StoragePaths.tessDataDir + fonts.get(i).getPreName() + ".traineddata";
                    if (!FileUtils.exists(path) || !FileMd5.compute(new File(path)).equals(fonts.get(i).getMd5())) {
                        // 本地文件和数据库记录不同时 删除数据库记录
                        OrcLibrary.removeLib(fonts.get(i));
                    }
                }
            }
        });
    }

    private void loadData(int start, int pageSize) {
        // A false return means the request was not sent, and the stored callback gets onError
        // below.
        boolean success = ScriptFetcher.requestWordList(start, pageSize, new RequestCallback() {
            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onSuccess(ProtoResult protoResult) {
                ScriptProto.ScriptInfoResponse response = (ScriptProto.ScriptInfoResponse) protoResult.data;
                List<ScriptProto.UpdateInfo> infos = response.getData().getInfosList();

                List<UpdateItem> updateItems = new ArrayList<>();
                for (ScriptProto.UpdateInfo info : infos) {
                    updateItems.add(new UpdateItem(info));
                }
                if (callback != null) {
                    callback.onLoaded(updateItems);
                    // verifyFonts runs once per delivered page.
                    verifyFonts();
                }


                if (start <= 0 && infos.size() <= 0) {
                    if (callback != null) {
                        callback.onLoaded(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onError(ProtoResult protoResult) {
                Logger.info("FloatOcrListView", "获取数据失败，ErrorCode：" + protoResult.getErrorCode());
                // Code 1005 is delivered as an empty page, so the list shows its no-data state.
                // 1001 and every other code report an error.
                switch (protoResult.getErrorCode()) {
                    case 1001: {
                        if (callback != null) {
                            callback.onError();
                        }
                        break;
                    }
                    case 1005: {
                        if (callback != null) {
                            callback.onLoaded(new ArrayList<>());
                        }
                        break;
                    }
                    default:
                        if (callback != null) {
                            callback.onError();
                        }
                        break;
                }
            }
        });
        if (!success) {
            if (callback != null) {
                callback.onError();
            }
        }

    }

    /**
     * Picks the temporary file "<id>.<md5>" in tessDataDir. Each file name is split on dots and
     * its first part parsed as an int; non-numeric names throw and are skipped by the catch. For a
     * matching id, "<id>.traineddata" is skipped, the same md5 is reused, and any other md5 is
     * deleted before the new path is returned. Example: id 7 with md5 ab returns "7.ab".
     */
    private File getFontFile(ScriptProto.UpdateInfo info) {
        File[] files = new File(StoragePaths.tessDataDir).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the default path is
        // used.
        boolean isLibEmpty = files == null;
        if (isLibEmpty) {
            return new File(StoragePaths.tessDataDir + "/" + info.getId() + "." + info.getMd5());
        }
        for (int i = 0; i < files.length; i++) {
            try {
                String[] temp = files[i].getName().split("\\.");
                if (Integer.parseInt(temp[0]) == info.getId()) {
                    if (temp[1].equals("traineddata")) {
                        continue;
                    }
                    if (temp[1].equals(info.getMd5())) {
                        return new File(files[i].getPath());
                    } else {
                        FileDeleter.delete(files[i].getPath());
                        return new File(StoragePaths.tessDataDir + "/" + info.getId() + "." + info.getMd5());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new File(StoragePaths.tessDataDir + "/" + info.getId() + "." + info.getMd5());
    }

    @Override
    protected void onBackPressed() {
        // Back returns to the previous float page; enter moves to page 120001.
        FloatWindowManager.getInstance().getController().navigateBack();
    }

    @Override
    protected void onEnter() {
        FloatWindowManager.getInstance().getController().navigateTo(120001);
    }
}
