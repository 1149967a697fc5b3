/*
 * Loads one of two script lists and acts on their items, chosen by pageType when the presenter is
 * created: 1 for locally added scripts, 2 for uploaded scripts. The base presenter calls
 * requestPage for the first page and requestMorePages for later ones. Both dispatch on pageType to
 * a loader, which sends a request, turns each returned ScriptInfo into a ScriptItem and hands the
 * list to the DataCallback. performAction uninstalls a script (type 1) or withdraws an upload
 * after confirmation (type 2), and returns the affected item through the same callback. Request
 * errors go through handleError, where an expired login clears the list, logs the user out and
 * offers to log in again.
 */
package com.lanbefen.scriptpresenter;

import android.app.Activity;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.log.Logger;
import com.lanbefen.module.script.model.ScriptItem;
import com.lanbefen.pager.BasePagerPresenter;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.ScriptRequest;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.script.ScriptButtons;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class ScriptPagerPresenter extends BasePagerPresenter {
    // 1：最近添加的脚本，2：我的上传
    private final int pageType;
    /**
     * Used for strings, dialogs and the login flow, and finished when the user gives up on an
     * expired login.
     */
    private Activity activity;

    private ScriptPagerPresenter(Activity activity, int type) {
        this.activity = activity;
        this.pageType = type;
    }

    public static ScriptPagerPresenter forLocal(Activity activity) {
        return new ScriptPagerPresenter(activity, 1);
    }

    public static ScriptPagerPresenter forUpload(Activity activity) {
        return new ScriptPagerPresenter(activity, 2);
    }

    @Override
    protected void requestPage(int pageSize, DataCallback callback) {
        switch (pageType) {
            case 1:
                // The first page is always requested with page index 0. Later pages pass the index
                // supplied by the base presenter.
                loadLocalScripts(0, pageSize, callback);
                break;
            case 2:
                loadUploadedScripts(0, pageSize, callback);
                break;
        }
    }


    @Override
    protected void requestMorePages(int pageSize, int page, DataCallback callback) {
        switch (pageType) {
            case 1:
                loadLocalScripts(page, pageSize, callback);
                break;
            case 2:
                loadUploadedScripts(page, pageSize, callback);
                break;
        }
    }

    /**
     * A fresh result list is made for each call and filled inside the response callback. Items get
     * 0 as the second ScriptItem argument here, where loadUploadedScripts passes 1.
     */
    private void loadLocalScripts(int page, int size, DataCallback callback) {
        List<ScriptItem> result = new ArrayList<>();

        // fetchScripts returns false when the request could not be sent. The caller is then told
        // of failure right away through onFailure.
        boolean requestSend = ScriptFetcher.fetchScripts(page, size, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult response) {
                Logger.log("MyScriptPagerPresenter", "获取数据成功，ErrorCode：" + response.getErrorCode());
                // The reply data is cast to ScriptInfoResponse, while the upload loader casts to
                // ScriptService, so each loader depends on the reply type of its own request.
                List<ScriptProto.ScriptInfo> scripts = ((ScriptProto.ScriptInfoResponse) response.data).getScriptInfoList().getScriptsList();
                // A null or empty script list still ends in onSuccess, with an empty list, so the
                // page gets a result in both cases.
                if(scripts != null) {
                    Logger.log("MyScriptPagerPresenter", "获取到的网络脚本数据集，size：" + scripts.size());
                    for (ScriptProto.ScriptInfo info : scripts) {
                        ScriptItem item = new ScriptItem(new ScriptEntry(info), 0);
                        result.add(item);
                    }
                }
                Logger.log("MyScriptPagerPresenter", "设置新数据");
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult response) {
                handleError(response, callback);
            }

            @Override
            public void onProgress(int current, int total) {

            }
        });
        if (!requestSend) {
            callback.onFailure();
        }
    }

    private void loadUploadedScripts(int page, int size, DataCallback callback) {
        List<ScriptItem> result = new ArrayList<>();

        boolean requestSend = ScriptRequest.sendScriptStatus(page, size, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult response) {
                Logger.log("MyScriptPagerPresenter", "获取数据成功，ErrorCode：" + response.getErrorCode());
                List<ScriptProto.ScriptInfo> scripts = ((ScriptProto.ScriptService) response.data).getUploadedScripts().getScriptsList();
                if(scripts != null) {
                    Logger.log("MyScriptPagerPresenter", "获取到的网络脚本数据集，size：" + scripts.size());
                    for (ScriptProto.ScriptInfo info : scripts) {
                        ScriptItem item = new ScriptItem(new ScriptEntry(info), 1);
                        result.add(item);
                    }
                }
                Logger.log("MyScriptPagerPresenter", "设置新数据");
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult response) {
                handleError(response, callback);
            }

            @Override
            public void onProgress(int current, int total) {

            }
        });
        if (!requestSend) {
            callback.onFailure();
        }
    }



    /**
     * For type 1, ScriptButtons runs its own delete flow, and only its onRemoved callback leads to
     * further work here: a loading dialog, then requestAddScript with false for the script id.
     * Type 2 goes through a confirmation dialog first.
     */
    public void performAction(ScriptItem item, DataCallback callback) {
        if (pageType == 1) {
            ScriptButtons.getInstance().deleteScript(activity, item.getScript(), new ScriptButtons.ScriptOperationListener() {
                @Override
                public void onSuccess(ScriptEntry script) {}

                @Override
                public void onFailure(ScriptEntry script) {}

                @Override
                public void onRemoved(ScriptEntry script) {
                    DialogManager2.getInstance().showLoading(activity.getString(R.string.unloading));
                    boolean requestSend = ScriptFetcher.requestAddScript(script.getId(), false, new RequestCallback() {

                        @Override
                        public void onProgress(int current, int total) {}

                        @Override
                        public void onSuccess(ProtoResult response) {
                            DialogManager2.getInstance().dismiss();
                            ToastUtils2.showToast(activity, activity.getResources().getString(R.string.unload_success));
                            // The one-item list is what handleItemData removes from the adapter on
                            // success.
                            List<ScriptItem> tempList = new ArrayList<>();
                            tempList.add(item);
                            callback.onSuccess(tempList);
                        }

                        @Override
                        public void onError(ProtoResult response) {
                            DialogManager2.getInstance().dismiss();
                            handleError(response, callback);
                        }
                    });
                    // If the request could not be sent, a no-network toast is shown and the
                    // loading dialog closed. The callback is not called, so the row stays in the
                    // list.
                    if (!requestSend) {
                        ToastUtils2.showToast(activity.getResources().getString(R.string.common_no_net));
                        DialogManager2.getInstance().dismiss();
                    }
                }

                @Override
                public void onCancel(ScriptEntry script) {}
            });
        } else if (pageType == 2)
            confirmDelete(item, callback);
    }

    /**
     * The withdraw request is sent only from the confirm listener, so nothing happens on the
     * server until the user confirms the dialog.
     */
    private void confirmDelete(ScriptItem item, DataCallback callback) {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.title = activity.getString(R.string.common_tips);
        config.message = activity.getString(R.string.dialog_delete_script_content);
        config.cancelText = activity.getString(R.string.common_cancel);
        config.confirmText = activity.getString(R.string.common_ok);
        config.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().showLoading(activity.getString(R.string.undoing));
                boolean requestSend = ScriptRequest.sendScriptReport(item.getScript().getId(), new RequestCallback() {
                    @Override
                    public void onProgress(int current, int total) {}

                    @Override
                    public void onSuccess(ProtoResult response) {
                        DialogManager2.getInstance().dismiss();
                        List<ScriptItem> tempList = new ArrayList<>();
                        tempList.add(item);
                        callback.onSuccess(tempList);
                    }

                    @Override
                    public void onError(ProtoResult response) {
                        DialogManager2.getInstance().dismiss();
                        handleError(response, callback);
                    }
                });
                // Same handling as for an unsent uninstall: toast, close the loading dialog, leave
                // the callback uncalled.
                if (!requestSend) {
                    ToastUtils2.showToast(activity.getResources().getString(R.string.common_no_net));
                    DialogManager2.getInstance().dismiss();
                }
            }
        };
        DialogManager2.getInstance().show(100001, config);
    }


    /**
     * Error code 1001 reports an empty success and then opens the expiry dialog; every other code,
     * 1005 included, reports onFailure. In handleItemData an empty success removes nothing and
     * shows no toast, while a failure shows the no-network toast.
     */
    private void handleError(ProtoResult result, DataCallback callback) {
        Logger.log("MyScriptPagerPresenter", "获取数据失败，ErrorCode：" + result.getErrorCode());
        switch (result.getErrorCode()) {
            case 1001:
                // 登录已过期
                callback.onSuccess(new ArrayList<>());
                showExpiredDialog();
                break;
            case 1005:
                callback.onFailure();
                break;
            default:
                callback.onFailure();
                break;
        }
    }

    private void showExpiredDialog() {
        // The session is cleared before the dialog opens, so the user is logged out whichever
        // button they press.
        UserSession.logout();

        Dialog.DialogConfig config = new Dialog.DialogConfig();
        // With cancelable set to false and no close button, the user has to choose between logging
        // in and cancelling, and cancelling finishes the activity.
        config.cancelable = false;
        config.title = activity.getString(R.string.script_warning);
        config.message = activity.getString(R.string.common_expire_msg);
        config.showCloseButton = false;
        config.cancelText = activity.getString(R.string.common_cancel);
        config.confirmText = activity.getString(R.string.login_right_now);
        config.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEventCenter.getInstance().startLogin(activity, new LoginCallback() {
                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == 0) {
                            // Login result 0 calls the base presenter's refreshAdapter. Any other
                            // result closes the hosting activity, as cancelling does.
                            refreshAdapter();
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
        };
        config.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };

        DialogManager2.getInstance().show(100001, config);
    }
}
