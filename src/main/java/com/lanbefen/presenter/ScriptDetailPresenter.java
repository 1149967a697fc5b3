package com.lanbefen.presenter;

import android.view.View;

import com.lanbefen.complaint.FormContract;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.module.float_view.model.FloatViewArgs;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.rating.RateDialog;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.router.Router;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.window.FloatWindowManager;

import java.util.Locale;

/**
 * Shows one script's details and handles the detail form's actions. Here onDetach loads the
 * detail, onCancel opens the purchase page, onConfirm runs the script, onClear opens the author
 * contact page and onSubmit opens rating.
 */
public class ScriptDetailPresenter implements FormContract.FormPresenter, LoginStateListener {

    private FormContract.FormView view;

    private int scriptId;
    private ScriptEntry script;

    public ScriptDetailPresenter(FormContract.FormView formView) {
        view = formView;
        // Listens for login changes from construction until onAttach removes the listener. A login
        // change reloads the detail only during that span.
        UserEventCenter.getInstance().addListener(this);
    }

    @Override
    public void onLoginStateChanged(int loginState) {
        // Login states 1 and 2 reload the detail. Other states are ignored.
        if (loginState == 1 || loginState == 2) {
            onDetach();
        }
    }

    @Override
    public void onItemSelected(int scriptId) {
        // The id must be stored before loading, because onDetach reads this field.
        this.scriptId = scriptId;
        onDetach();
    }

    @Override
    public void onAttach() {
        UserEventCenter.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        // Every failure path dismisses the view: an unsent request, an error, a non-zero result, a
        // wrong cid or an empty list.
        if (!ScriptFetcher.fetchScriptInfo(scriptId, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                ScriptProto.ScriptInfoResponse response = (ScriptProto.ScriptInfoResponse) result.data;
                // Only result 0 with cid 2 is accepted, and only the first script of the list is
                // shown.
                if (response.getResult() == 0 && response.getCid() == 2) {
                    ScriptProto.ScriptInfoList infoList = response.getScriptInfoList();
                    if (infoList != null && infoList.getScriptsCount() > 0) {
                        ScriptProto.ScriptInfo info = infoList.getScripts(0);
                        script = new ScriptEntry(info);
                        view.showDetail(script);
                    } else {
                        view.dismiss();
                    }
                } else {
                    view.dismiss();
                }
            }

            @Override
            public void onError(ProtoResult result) {
                view.dismiss();
            }

            @Override
            public void onProgress(int total, int current) {

            }
        })) {
            view.dismiss();
        }
    }

    /**
     * This and the other action handlers read script, which stays null until a detail load has
     * succeeded.
     */
    @Override
    public void onCancel() {
        String url;
        if (UserSession.isLoggedIn()) {
            // Logged-in users get the purchase page without a title bar. Others get a login
            // prompt.
            url = script.getInfo().getBuyUrl();
            FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003,
                    new Dialog.WebPageParams().setShowTitleBar(false).setTitle("购买脚本").setUrl(url));
        } else {
            new Dialog.DialogConfig.DialogBuilder()
                    .setMessage("需要登录后才能购买脚本")
                    .setTitle("提示")
                    .setCancelable(false)
                    .setConfirmText("马上登录")
                    .setCancelText("取消")
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.build("login_single_instance").navigate(ScriptDetailPresenter.this.view.getContext());
                        }
                    }).show(FloatWindowManager.getInstance().getViewManager());
        }

    }

    @Override
    public void onConfirm() {

        // The tap is reported before any login or access check, so every tap counts.
        DataReporter.getInstance().builder().addParam("ScriptID",String.valueOf(script.getInfo().getId())).report(1815);

        if (UserSession.isLoggedIn()) {
            // Access is checked in order. Quota or trial opens the run view for anyone. A hot
            // script opens it only for reviewers, and other users get the review invite. Otherwise
            // the user has not bought it.
            if ((script.hasQuota() || script.isTrial())) {
                FloatWindowManager.getInstance().getViewManager().showViewWithArgs(2008,
                        new FloatViewArgs().setScript(script));
            } else if(script.isHot() && CoolPlayerUserManager.getInstance().getPlayer().isReviewer()){
                FloatWindowManager.getInstance().getViewManager().showViewWithArgs(2008,
                        new FloatViewArgs().setScript(script));
            }else if (script.isHot() && !CoolPlayerUserManager.getInstance().getPlayer().isReviewer()) {
                showNeedReviewDialog();
            } else {
                ToastUtils2.showText("你还未购买该脚本");
            }
        } else {
            new Dialog.DialogConfig.DialogBuilder()
                    .setMessage("需要登录后才能投诉")
                    .setTitle("提示")
                    .setCancelable(false)
                    .setConfirmText("马上登录")
                    .setCancelText("取消")
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.build("login_single_instance").navigate(ScriptDetailPresenter.this.view.getContext());
                        }
                    }).show(FloatWindowManager.getInstance().getViewManager());
        }
    }

    @Override
    public void onClear() {
        // Builds the contact URL the same way as the feedback page: & when a query exists, ?
        // otherwise.
        String url = script.getInfo().getContactUrl();

        if (url.contains("?")) {
            url += String.format(Locale.ENGLISH, "&pid=%d&uin=%d", script.getInfo().getId(), script.getInfo().getAuthor().getUin());
        } else {
            url += String.format(Locale.ENGLISH, "?pid=%d&uin=%d", script.getInfo().getId(), script.getInfo().getAuthor().getUin());
        }

        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003,
                new Dialog.WebPageParams().setTitle("联系方式").setUrl(url));

        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(script.getInfo().getId())).report(1813);
    }

    /**
     * Shared invite for non-reviewers. Confirming opens the store page.
     */
    private void showNeedReviewDialog() {
        new Dialog.DialogConfig.DialogBuilder()
                .setMessage("脚本尚未正式上架，仅供评审人员内测使用和评分，是否需要加入内测小组？")
                .setTitle("提示")
                .setCancelable(false)
                .setConfirmText("立即前往").setCancelText("取消")
                .setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003,
                                new Dialog.WebPageParams()
                                        .setUrl(ApiUrls.storeUrl));
                    }
                }).show(FloatWindowManager.getInstance().getViewManager());
    }

    @Override
    public void onSubmit() {

        // Reported before the login and reviewer checks, as in onConfirm.
        DataReporter.getInstance().builder().addParam("ScriptID", String.valueOf(script.getInfo().getId())).report(1814);

        if (UserSession.isLoggedIn()) {
            // Only reviewers may rate. Everyone else sees the invite to join the review group.
            if (CoolPlayerUserManager.getInstance().getPlayer().isReviewer()) {

                RateDialog.Options options = new RateDialog.Options();
                options.scriptId = scriptId;
                // After rating, the view shows loading and the detail is fetched again.
                options.onRatedListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScriptDetailPresenter.this.view.showLoading();
                        ScriptDetailPresenter.this.onDetach();
                    }
                };

                FloatWindowManager.getInstance().getViewManager().showViewWithArgs(2006,
                        options);
            } else {
                showNeedReviewDialog();
            }
        } else {
            new Dialog.DialogConfig.DialogBuilder()
                    .setMessage("需要登录后才能评分")
                    .setTitle("提示")
                    .setCancelable(false)
                    .setConfirmText("马上登录")
                    .setCancelText("取消")
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.build("login_single_instance").navigate(ScriptDetailPresenter.this.view.getContext());
                        }
                    }).show(FloatWindowManager.getInstance().getViewManager());
        }
    }

}
