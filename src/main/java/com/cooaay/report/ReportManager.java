/*
 * Static helpers: process opens the download dialog for a report's app, and report writes a
 * message to the error log under the tag ReportManager.
 */
package com.cooaay.report;

import android.text.TextUtils;

import com.cooaay.proto.MessageProto;
import com.cooaay.proto.ServiceProto;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.log.Logger;

/** Acts on an app the server reports: downloads it with the app's download dialog; logs data the app could not use. */
public class ReportManager {

    public static void process(MessageProto.Report report) {
        ServiceProto.AppDetail app = report.getAppInfo().getAppDetail();
        // Without a download URL, nothing is shown.
        if (TextUtils.isEmpty(app.getDownloadUrl())) {
            return;
        }
        // The file is named after the package: package a.b is saved as downloadDir/a.b.apk. The
        // dialog's title comes from the report and its name from the app.
        new Dialog.DownloadConfig.DownloadBuilder().setUrl(app.getDownloadUrl())
                .setSavePath(StoragePaths.downloadDir + "/" + app.getPackageName() + ".apk")
                .setTitle(report.getTitle()).setName(app.getName()).show();
    }

    /** Data the app could not use, such as a download task without a package, goes to the app's log. */
    public static void report(String message) {
        Logger.error("ReportManager", message);
    }
}
