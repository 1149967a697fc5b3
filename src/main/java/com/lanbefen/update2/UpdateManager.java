/*
 * Checks the server for a new app version and stores the reported update control value and version
 * in preferences. It also tells a static listener whether an update exists. autoCheck runs the
 * check on a pool thread, but only when shouldCheckUpdate allows it: either a forced update is
 * pending or more than six hours have passed. Control values 101, 102 and 103 lead to
 * showUpdateDialog, where 103 means a forced update. That dialog reuses an already downloaded APK
 * whose MD5 matches, or offers to download one, verifies it, and then shows the install dialog. A
 * forced update cannot be cancelled, and the app exits if its download fails.
 */
package com.lanbefen.update2;

import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.analytics.AnalyticsAgent;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.config.AppConfig;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.log.Logger;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ProtocolProtos.UpdateData;
import com.lanbefen.script2.ScriptUpdateHelper;
import com.lanbefen.update.UpdateChecker;
import com.lanbefen.util.ApkHelper;
import com.lanbefen.service.ServiceUtils;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.FileUtils;
import com.lanbefen.util.ThreadUtils;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.util.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UpdateManager {
    /**
     * Set by callers and notified after every successful check, on whatever thread the request
     * callback runs.
     */
    public static UpdateListener listener;

    public interface UpdateResultCallback {
        void onCheckComplete(boolean success, ProtoResult result);
    }

    public interface UpdateListener {
        void onUpdateStatus(boolean hasNewVersion);
    }

    public static boolean checkUpdate(final UpdateResultCallback callback) {
        // The script update check is started before, and separately from, the app version check.
        ScriptUpdateHelper.checkUpdate(AppContext.getContext());
        return UpdateChecker.checkUpdate(new RequestCallback() {
            @Override
            public void onError(ProtoResult result) {
                Logger.log("CheckUpdateManager", "onFailure" + result.toString());
                if (callback != null) {
                    callback.onCheckComplete(false, result);
                }
            }

            @Override
            public void onSuccess(ProtoResult result) {
                Logger.log("CheckUpdateManager", "onCallback");
                UpdateData data = (UpdateData) result.data;
                // A success without UpdateData is reported as an error, so the callback only sees
                // success == true when data is non-null.
                if (data == null) {
                    onError(result);
                    return;
                } else {
                    int updateControl = data.getUpdateControl().getNumber();
                    // Any non-zero control counts as a new version. With control 0, an empty
                    // version is stored, which clears the saved version.
                    boolean hasNewVersion = updateControl != 0;
                    saveUpdateControl(updateControl, hasNewVersion ? data.getVersion() : "");
                    if (listener != null) {
                        listener.onUpdateStatus(hasNewVersion);
                    }

                }
                if (callback != null) {
                    callback.onCheckComplete(true, result);
                }
            }

            @Override
            public void onProgress(int current, int total) {

            }
        });
    }

    public static void autoCheck() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (shouldCheckUpdate()) {
                    // Waits one second on the pool thread before sending the request.
                    ThreadUtils.sleep(1000);
                    checkUpdate(new UpdateResultCallback() {
                        @Override
                        public void onCheckComplete(boolean success, ProtoResult result) {
                            handleCheckResult(success, result);
                        }
                    });
                }
            }
        });
    }

    private static void handleCheckResult(boolean success, ProtoResult result) {
        if (success) {
            // result.data is non-null here, because onSuccess routes null data to onError.
            UpdateData data = (UpdateData) result.data;
            int updateControl = data.getUpdateControl().getNumber();
            // Other control values, including 0, show nothing.
            switch (updateControl) {
                case 101:
                case 102:
                case 103:
                    processUpdateInfo(data);
                    break;
            }
        }
    }

    public static boolean hasUpdateControl() {
        return Prefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0) != 0;
    }

    public static void saveUpdateControl(int value, String newVersion) {
        Prefs.putInt("UPDATE_NEW_VERSION_CONTROL", value);
        // Passing null updates only the control value and keeps the stored version. checkUpdate
        // always passes a non-null string.
        if (newVersion != null) {
            Prefs.putString("UPDATE_NEW_VERSION", newVersion);
        }
    }

    private static boolean shouldCheckUpdate() {
        String nowVersion = ClientInfo.appVersion;
        String cacheVersion = Prefs.getString("UPDATE_NEW_VERSION", "");
        Logger.log("CheckUpdateManager", "lastUpdateVersion:" + cacheVersion);
        try {
            // If the running version is already at or above the stored new version, that update is
            // treated as installed and both keys are reset. Empty strings skip this step, and a
            // NumberFormatException leaves the stored values unchanged.
            if (!TextUtils.isEmpty(nowVersion) && !TextUtils.isEmpty(cacheVersion) && VersionUtils.compare(nowVersion, cacheVersion) >= 0) {
                Prefs.putInt("UPDATE_NEW_VERSION_CONTROL", 0);
                Prefs.putString("UPDATE_NEW_VERSION", "");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int lastUpdate = Prefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0);
        Logger.log("CheckUpdateManager", "lastUpdateControl:" + lastUpdate);
        // 103 is a forced update: always check again
        if (lastUpdate == 103) {
            return true;
        }

        // LAST_UPDATE_TIME is written only when a timed check is allowed. A forced-update check
        // leaves it untouched.
        long lastUpdateTime = Prefs.getLong("LAST_UPDATE_TIME", 0L);
        // 21600000 ms = 6 * 60 * 60 * 1000.
        final long TIME_GAP_EXPIRED = 21600000L; // 6小时
        long nowTime = System.currentTimeMillis();
        // The absolute value means a clock moved backwards by more than six hours also triggers a
        // check.
        long timeGap = Math.abs(lastUpdateTime - nowTime);
        Logger.log("CheckUpdateManager", "timeGap " + timeGap);
        if (timeGap > TIME_GAP_EXPIRED) {
            Prefs.putLong("LAST_UPDATE_TIME", nowTime);
            return true;
        }
        return false;
    }

    /**
     * Reads the fields only to log them, then passes the whole message to showUpdateDialog.
     */
    public static void processUpdateInfo(UpdateData protoData) {
        int updateControl = protoData.getUpdateControl().getNumber();
        String version = protoData.getVersion();
        String description = protoData.getDescription();
        String md5 = "";
        String downloadsUrl = "";
        if (protoData.getInstallInfo() != null) {
            md5 = protoData.getInstallInfo().getChecksum();
            downloadsUrl = protoData.getInstallInfo().getInstallUrl();
        }

        Logger.log("CheckUpdateManager", "updateControl " + updateControl);
        Logger.log("CheckUpdateManager", "version " + version);
        Logger.log("CheckUpdateManager", "description " + description);
        Logger.log("CheckUpdateManager", "checksum " + md5);
        Logger.log("CheckUpdateManager", "installUrl " + downloadsUrl);
        showUpdateDialog(protoData);
    }

    public static void showUpdateDialog(UpdateData protoData) {
        if (protoData != null) {
            boolean forceUpdate = protoData.getUpdateControl().getNumber() == 103;
            String version = protoData.getVersion();
            String description = protoData.getDescription();

            String md5 = "";
            String downloadsUrl = "";
            if (protoData.getInstallInfo() != null) {
                md5 = protoData.getInstallInfo().getChecksum();
                downloadsUrl = protoData.getInstallInfo().getInstallUrl();
            }
            // Without an install URL, no dialog is shown at all.
            if (!TextUtils.isEmpty(downloadsUrl)) {
                final String checksum = md5;
                // checksum keeps the original value for verification, and md5 becomes a timestamp
                // only to name the file. That unique name means no earlier file exists, so a
                // download is always offered, and the empty checksum later passes verification.
                if (TextUtils.isEmpty(md5)) {
                    md5 = "" + System.currentTimeMillis();
                }
                // The file name is the checksum, so a given release always maps to the same path.
                // For example, checksum "abc" gives downloadDir + "abc.apk".
                final String apkPath = StoragePaths.downloadDir + md5 + ".apk";
                // A leftover file that fails verification is deleted first, so the following
                // exists check only finds a verified APK.
                if (FileUtils.exists(apkPath) && !matchesChecksum(apkPath, checksum)) {
                    FileUtils.delete(apkPath);
                }
                if (FileUtils.exists(apkPath)) {
                    showInstallDialog(apkPath, description, forceUpdate);
                } else {
                    Dialog.DialogConfig config = new Dialog.DialogConfig();
                    config.title = AppContext.getCurrentContext().getString(R.string.update_title);
                    config.positiveText = AppContext.getCurrentContext().getString(R.string.update_yes_btn_str);
                    config.negativeText = AppContext.getCurrentContext().getString(R.string.update_no_btn_str);
                    config.message = description;
                    config.forced = forceUpdate;
                    // Forced dialogs cannot be cancelled and have no way out except downloading.
                    if (forceUpdate) {
                        config.setCancelable(false);
                    }
                    final String downloadUrl = downloadsUrl;
                    final boolean forceFlag = forceUpdate;
                    config.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Dialog.DownloadConfig.DownloadBuilder().setUrl(downloadUrl)
                                    .setSavePath(apkPath)
                                    .setTitle("下载中")
                                    .setListener(new Dialog.DownloadConfig.DownloadListener() {
                                        @Override
                                        public void onSuccess() {
                                            // The freshly downloaded file is verified again, and a
                                            // mismatch is handled exactly like a failed download.
                                            if (matchesChecksum(apkPath, checksum)) {
                                                showInstallDialog(apkPath, description, forceFlag);
                                            } else {
                                                onFailure();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            // The partial or mismatched file is removed so the
                                            // next attempt starts with a fresh download.
                                            FileUtils.delete(apkPath);
                                            ToastUtils2.show(AppContext.getContext().getString(R.string.common_no_net));
                                            // When the update is forced, the app cannot continue
                                            // on the old version, so a failed download exits it.
                                            if (forceFlag) {
                                                exitApp();
                                            }
                                        }
                                    }).start();
                        }
                    };
                    DialogManager2.getInstance().show(100001, config);
                }
            }
        }
    }

    /**
     * An empty expected checksum always passes. Otherwise the file's MD5 is hashed in 8 KiB chunks
     * and compared as hex text. Any exception, such as a missing file, yields false.
     */
    private static boolean matchesChecksum(String path, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits. For example, byte 0x0A becomes "0a",
                // and a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            // The comparison ignores case and trims the expected value, so " ABC…" still matches
            // "abc…".
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void exitApp() {
        // Open activities are asked to finish and analytics is told about the kill before the
        // process is terminated. System.exit runs only if killProcess has not already ended the
        // process.
        EventBus.getDefault().post(new BaseActivity.FinishEvent());
        AnalyticsAgent.onKillProcess(AppContext.getCurrentContext());
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private static void showInstallDialog(final String apkPath, final String description, final boolean forceUpdate) {
        ApkHelper.prepare(apkPath, AppConfig.appId);

        Dialog.DialogConfig config = new Dialog.DialogConfig();
        // The install dialog is never cancelable, even when the update is not forced.
        config.setCancelable(false);
        config.message = description;
        config.title = AppContext.getCurrentContext().getString(R.string.update_title);
        config.positiveText = AppContext.getCurrentContext().getString(R.string.script_button_install_game);
        config.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceUtils.installApk(AppContext.getContext(), new File(apkPath));
            }
        };
        if (forceUpdate) {
            // For a forced update, autoDismiss is turned off so the dialog stays up after the
            // install button is pressed.
            config.autoDismiss = false;
        }
        // Only optional updates get a cancel button, and pressing it just dismisses the dialog,
        // because forceUpdate is false in this branch.
        if (!forceUpdate) {
            config.negativeText = AppContext.getCurrentContext().getString(R.string.common_cancel);
            config.negativeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forceUpdate) {
                        exitApp();
                    }
                }
            };
        }
        DialogManager2.getInstance().show(100001, config);
    }
}
