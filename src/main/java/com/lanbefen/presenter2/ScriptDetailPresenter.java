/*
 * Loads and shows one script's detail page and handles its actions: buy, report, rate, contact the
 * author and download the related game. readIntent stores the script id and calls loadScript.
 * loadScript fetches the script and shows it at once, then requests the game's data and shows the
 * page again with that data when the game can be offered. Login changes, a ListChangedEvent and a
 * finished rating all reload through loadScript. The action methods read scriptItem, and
 * downloadGame also reads detail, so they rely on a load having set those fields.
 */
package com.lanbefen.presenter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.proto.Protos;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.contract2.ScriptDetailContract;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.config.AppConfig;
import com.lanbefen.router.Router;
import com.lanbefen.event2.ListChangedEvent;
import com.lanbefen.game.GameRepository;
import com.lanbefen.game.GameRequests;
import com.lanbefen.util.ApkHelper;
import com.lanbefen.download.DownloadCallback;
import com.lanbefen.download.DownloadManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.rating.RateDialog;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.service.ServiceUtils;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;

import java.io.File;
import java.util.Locale;

public class ScriptDetailPresenter implements ScriptDetailContract.Presenter, LoginStateListener {

    private ScriptDetailContract.View2 view;

    /**
     * Set on each successful load from the first script in the response.
     */
    private ScriptEntry scriptItem;

    /**
     * Assigned from the soft-data response before its checks run, so it can hold data that was
     * never shown.
     */
    private Protos.CoreData detail;

    /**
     * Taken from the intent, and 0 when the extra is missing.
     */
    private int scriptId;

    public ScriptDetailPresenter(ScriptDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onLoginStateChanged(int event) {
        // Only events 1 and 2 trigger a reload; other values are ignored.
        if (event == 1 || event == 2) {
            loadScript();
        }
    }

    @Override
    public void readIntent(Intent intent) {
        scriptId = intent.getIntExtra("script_id", 0);
        loadScript();
    }

    @Override
    public void start() {
        // start and stop must be paired, since EventBus rejects a second register of the same
        // object.
        EventBus.getDefault().register(this);
        UserEventCenter.getInstance().addListener(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
        UserEventCenter.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyScript(ListChangedEvent event) {
        view.showLoading();
        loadScript();
    }

    @Override
    public void loadScript() {
        boolean success = ScriptFetcher.fetchScriptInfo(scriptId, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                ScriptProto.ScriptInfoResponse response = (ScriptProto.ScriptInfoResponse) result.data;
                // A reply counts only when result is 0 and cid is 2; anything else shows the error
                // view.
                if (response.getResult() == 0 && response.getCid() == 2) {
                    ScriptProto.ScriptInfoList scriptList = response.getScriptInfoList();
                    if (scriptList == null || scriptList.getScriptsCount() <= 0) {
                        view.showError();
                        return;
                    }
                    ScriptProto.ScriptInfo info = scriptList.getScripts(0);

                    scriptItem = new ScriptEntry(info);
                    // The script is shown right away without game data, so the page fills before
                    // the second request returns.
                    view.showScript(scriptItem);
                    view.showDetail(scriptItem, null);
                    GameRequests.requestSoftData(scriptItem.getInfo().getPackageName(), new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            Protos.SoftDataResponse response1 = (Protos.SoftDataResponse) result.data;
                            detail = response1.getCoreData();
                            // The game is offered only when it has a package name and a download
                            // URL and is not already installed. Otherwise onError shows the detail
                            // without game data, the same as after a failed request.
                            if (detail == null || TextUtils.isEmpty(detail.getPackageName())
                                    || TextUtils.isEmpty(detail.getApp().getInfo().getDownloadUrl())
                                    || GameRepository.getInstance().loadInstalledGames().containsKey(detail.getPackageName())) {
                                onError(result);
                                return;
                            }
                            view.showDetail(scriptItem, detail);
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            view.showDetail(scriptItem, null);
                        }

                        @Override
                        public void onProgress(int loadedNum, int totalNum) {

                        }
                    });
                } else {
                    view.showError();
                }
            }

            @Override
            public void onError(ProtoResult result) {
                view.showError();
            }

            @Override
            public void onProgress(int loadedNum, int totalNum) {

            }
        });
        // A false return means the request was not sent, so the error view is shown directly.
        if (!success) {
            view.showError();
        }
    }

    @Override
    public void buyScript() {
        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(scriptItem.getInfo().getId())).report(1602);
        // Logged-in users go to the buy page. Others get a prompt whose positive button opens
        // login.
        if (UserSession.isLoggedIn()) {
            Router.route("web").withParam("webview_url", scriptItem.getInfo().getBuyUrl())
                    .withParam("webview_title", "购买脚本").open(view.getContext());
        } else {
            new Dialog.DialogConfig.DialogBuilder().setMessage("需要登录后才能购买脚本").setTitle("提示").setCancelable(false).setPositiveText("马上登录").setNegativeText("取消").setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.route("login_single_instance").open(view.getContext());
                }
            }).show(DialogManager2.getInstance());
        }
    }

    @Override
    public void reportScript() {
        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(scriptItem.getInfo().getId())).report(1606);
        if (UserSession.isLoggedIn()) {
            // Reporting is allowed with quota, with a trial, or for a hot script when the player
            // is a reviewer. A hot script for a non-reviewer offers the beta group instead, and
            // any other case shows a not-purchased toast.
            if (scriptItem.hasQuota() || scriptItem.isTrial()
                    || (scriptItem.isHot() && CoolPlayerUserManager.getInstance().getPlayer().isReviewer())) {
                // The script info is passed as bytes under the same key that
                // FeedbackPresenter.handleIntent parses.
                Router.route("script_complain").withParam("INTENT_KEY_SCRIPT_INFO", scriptItem.getInfo().toByteArray()).open(view.getContext());
            } else if (scriptItem.isHot() && !CoolPlayerUserManager.getInstance().getPlayer().isReviewer()) {
                showUnlistedDialog();
            } else {
                Toast.makeText(view.getContext(), "你还未购买该脚本", Toast.LENGTH_SHORT).show();
            }
        } else {
            new Dialog.DialogConfig.DialogBuilder().setMessage("需要登录后才能投诉").setTitle("提示").setCancelable(false).setPositiveText("马上登录").setNegativeText("取消").setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.route("login_single_instance").open(view.getContext());
                }
            }).show(DialogManager2.getInstance());
        }
    }

    @Override
    public void openContact() {
        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(scriptItem.getInfo().getId())).report(1604);
        String url = scriptItem.getInfo().getContactUrl();
        // Uses the same query joining as FeedbackPresenter.openContact: & when the URL already has
        // a query, ? otherwise.
        if (url.contains("?")) {
            url = url + String.format(Locale.ENGLISH, "&pid=%d&uin=%d", scriptItem.getInfo().getId(), scriptItem.getInfo().getAuthor().getUin());
        } else {
            url = url + String.format(Locale.ENGLISH, "?pid=%d&uin=%d", scriptItem.getInfo().getId(), scriptItem.getInfo().getAuthor().getUin());
        }
        Router.route("web")
                .withParam("webview_title", "联系方式")
                .withParam("webview_url", url)
                .open(view.getContext());
    }

    @Override
    public void downloadGame() {
        // Both reports are sent before the download is queued, and both read detail, which
        // loadScript must have set.
        DataReporter.getInstance().builder().addParam("Name", detail.getApp().getInfo().getName()).addParam("pkgName", detail.getApp().getInfo().getPackageName()).report(1009);
        DataReporter.getInstance().builder().addParam("Name", detail.getApp().getInfo().getName()).addParam("pkgName", detail.getApp().getInfo().getPackageName()).addParam("ScriptID", String.valueOf(scriptId)).report(1600);
        // The download is queued with the APK MIME type and a fixed failure text shown in the
        // download notice.
        DownloadManager.getInstance().enqueue(detail.getApp().getInfo().getDownloadUrl(), StoragePaths.downloadDir, view.getContext().getString(R.string.app_name), detail.getApp().getInfo().getName() + "正在下载", "application/vnd.android.package-archive", "下载失败", new DownloadCallback() {
            @Override
            public void onComplete(String filePath) {
                // Files from the gp channel go through ApkHelper.prepare with the app id before
                // the installer is started.
                if (detail.getApp().getChannel().equals("gp")) {
                    ApkHelper.prepare(filePath, AppConfig.appId);
                }
                //启动安装界面安装应用
                ServiceUtils.installApk(view.getContext(), new File(filePath));
            }

            @Override
            public void onProgress(int finishedSize, int percent) {
            }

            @Override
            public void onFailure() {
                Toast.makeText(view.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showUnlistedDialog() {
        new Dialog.DialogConfig.DialogBuilder().setMessage("脚本尚未正式上架，仅供评审人员内测使用和评分，是否需要加入内测小组？").setTitle("提示").setCancelable(false).setPositiveText("立即前往").setNegativeText("取消").setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.route("web").withParam("webview_url", ApiUrls.betaGroupUrl).open(view.getContext());
            }
        }).show(DialogManager2.getInstance());
    }

    @Override
    public void rateScript() {
        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(scriptItem.getInfo().getId())).report(1605);
        if (UserSession.isLoggedIn()) {
            // Only reviewers may rate; others get the beta group offer. After a rating, the page
            // shows loading and reloads through loadScript.
            if (CoolPlayerUserManager.getInstance().getPlayer().isReviewer()) {
                RateDialog.Options options = new RateDialog.Options();
                options.scriptId = scriptItem.getId();
                options.onRatedListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.showLoading();
                        loadScript();
                    }
                };
                DialogManager2.getInstance().showDialog(2006, options);
            } else {
                showUnlistedDialog();
            }
        } else {
            new Dialog.DialogConfig.DialogBuilder().setMessage("需要登录后才能评分").setTitle("提示").setCancelable(false).setPositiveText("马上登录").setNegativeText("取消").setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.route("login_single_instance").open(view.getContext());
                }
            }).show(DialogManager2.getInstance());
        }
    }

}
