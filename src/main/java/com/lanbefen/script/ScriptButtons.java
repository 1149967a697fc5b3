/*
 * Drives the "add" and "run" buttons shown for a script entry, and adds or deletes scripts through
 * one lazily created singleton. Each button click first sends an analytics event chosen by the
 * fromWhere code, then demands login. A logged-in click goes through addScript. addScript fetches
 * fresh script info, stores it with ScriptManager, and inside a Runnable posted to
 * ConfirmDialogManager either asks the server to add the script or shows the beta-test prompt.
 * Results come back through ScriptOperationListener. deleteScript only acts after a confirmation
 * dialog: it removes the entry locally, notifies the binder server, deletes the script file and
 * posts a ScriptEvent on EventBus.
 */
package com.lanbefen.script;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.dialog.ConfirmDialogManager;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.dialog.Dialog.DialogConfig;
import com.lanbefen.dialog.Dialog.WebPageParams;
import com.lanbefen.drawable.GradientDrawableBuilder;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.engine.ScriptLoader;
import com.lanbefen.log.Logger;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.router.Router;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.util.FileUtils;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.virtual.VirtualBootstrap;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IScriptClient;
import com.zenvania.virtual.VirtualAppManager;

public class ScriptButtons {
    private static ScriptButtons instance;

    /**
     * Synchronized, so threads that call this at the same time on first use still share a single
     * instance.
     */
    public synchronized static ScriptButtons getInstance() {
        if (instance == null) {
            instance = new ScriptButtons();
        }
        return instance;
    }

    private ScriptButtons() {
    }

    /**
     * Outcome callbacks. addScript reports through onSuccess, onFailure or onCancel. In this
     * class, onRemoved is only invoked from the delete confirmation.
     */
    public interface ScriptOperationListener {
        void onSuccess(ScriptEntry entry);

        void onFailure(ScriptEntry entry);

        /**
         * 已经安装过了, 进行了删除操作
         */
        void onRemoved(ScriptEntry entry);

        void onCancel(ScriptEntry entry);
    }

    /**
     * 添加脚本的按钮
     */
    public void showAddButton(final ScriptEntry entry, final TextView button, int fromWhere) {
        // The already-added state needs a login. A logged-out user always sees the enabled add
        // button and is asked to log in when clicking it.
        if (UserSession.isLoggedIn() && ScriptManager.getInstance().containsEntry(entry)) {
            button.setText("已添加");
            button.setEnabled(false);
            // Grey, disabled look. Because setEnabled(false) is called, the click listener set
            // below does not fire while the button is in this state.
            button.setBackground(new GradientDrawableBuilder(button.getContext())
                    .setGradientEnabled(true)
                    .setRounded(true)
                    .setStartColor("#b2b2b2")
                    .setEndColor("#c8c8c8"));
        } else {
            // setSpan(2, 3) below needs this text to be at least three characters long, or it
            // throws IndexOutOfBoundsException.
            SpannableString spanString = new SpannableString("添加啊");

            // 第三个字符替换为加号图标
            Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.icon_add);
            ImageSpan imageSpan = new ImageSpan(bitmap, ImageSpan.ALIGN_BASELINE);
            // The icon is drawn as an 11dp square shifted 2dp to the right. At density 3 the
            // bounds are (6, 0, 39, 33).
            int drawPx = DisplayUtils.dp2px(AppContext.getContext(), 11.0F);
            int drawOffsetX = DisplayUtils.dp2px(AppContext.getContext(), 2.0F);
            imageSpan.getDrawable().setBounds(drawOffsetX, 0, drawPx + drawOffsetX, drawPx);

            spanString.setSpan(imageSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            button.setText(spanString);
            button.setEnabled(true);
            // The pressed state is added before the empty state set. StateListDrawable uses the
            // first entry that matches, and an empty set matches every state, so the reverse order
            // would never show the pressed colours.
            StateListDrawable addBgDrawable = new StateListDrawable();
            addBgDrawable.addState(new int[]{android.R.attr.state_pressed},
                    new GradientDrawableBuilder(button.getContext())
                            .setGradientEnabled(true)
                            .setRounded(true)
                            .setStartColor("#6d56f2")
                            .setEndColor("#a860f4"));
            addBgDrawable.addState(new int[]{}, new GradientDrawableBuilder(button.getContext())
                    .setGradientEnabled(true)
                    .setRounded(true)
                    .setStartColor("#796df5")
                    .setEndColor("#bf7af7"));
            button.setBackgroundDrawable(addBgDrawable);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fromWhere 0, 1 and 2 send an event: 1208 with the script name and ID, 1405
                // with no params, or 1603 with the ID. Any other value reports nothing but still
                // continues below.
                switch (fromWhere) {
                    case 0:
                        DataReporter.getInstance().builder()
                                .addParam("ScriptName", entry.getInfo().getName())
                                .addParam("ScriptID", String.valueOf(entry.getInfo().getId()))
                                .report(1208);
                        break;
                    case 1:
                        DataReporter.getInstance().builder()
                                .report(1405);
                        break;
                    case 2:
                        DataReporter.getInstance().builder()
                                .addParam("ScriptID", String.valueOf(entry.getInfo().getId()))
                                .report(1603);
                        break;
                }

                if (UserSession.isLoggedIn()) {
                    // Read before addScript runs, so onSuccess can tell a first-time add from
                    // re-adding an entry that was already present. Only a first-time add shows the
                    // hint dialog.
                    boolean containsEntry = ScriptManager.getInstance().containsEntry(entry);
                    // Passes false, so the beta-test page opens through the "web" route instead of
                    // a floating web-page dialog.
                    ScriptButtons.getInstance().addScript(button.getContext(), entry, new ScriptOperationListener() {
                        @Override
                        public void onSuccess(ScriptEntry entry) {
                            button.setText("已添加");
                            button.setEnabled(false);
                            button.setBackground(new GradientDrawableBuilder(button.getContext())
                                    .setGradientEnabled(true)
                                    .setRounded(true)
                                    .setStartColor("#b2b2b2")
                                    .setEndColor("#c8c8c8"));
                            // The hint appears unless the user earlier pressed the cancel button,
                            // which is labelled "never notify again" and stores the preference.
                            if (!containsEntry && !Prefs.getBoolean("hide_add_script_success_hint_dialog", false)) {
                                DialogConfig dialogConfig = new DialogConfig.DialogBuilder()
                                        .setCanceledOnTouchOutside(false)
                                        .setShowClose(false)
                                        .setShowCheckbox(true)
                                        .setTitle(button.getResources().getString(R.string.common_tips))
                                        .setConfirmText(button.getResources().getString(R.string.i_got_it))
                                        .setCancelText(button.getResources().getString(R.string.script_dialog_never_notify_again))
                                        .setCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Prefs.putBoolean("hide_add_script_success_hint_dialog", true);
                                            }
                                        })
                                        .build();
                                DialogManager2.getInstance().show(2009, dialogConfig);
                            }
                        }

                        @Override
                        public void onFailure(ScriptEntry entry) {
                            // Only failure gets feedback here. onRemoved and onCancel leave the
                            // button in its enabled add state.
                            Toast.makeText(button.getContext(), R.string.common_no_net, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRemoved(ScriptEntry entry) {
                        }

                        @Override
                        public void onCancel(ScriptEntry entry) {

                        }
                    }, false);
                } else {
                    // The logged-out prompt goes through DialogManager2. Its confirm button routes
                    // to the login screen.
                    new DialogConfig.DialogBuilder().setContent("需要登录后才能添加脚本")
                            .setTitle("提示").setShowClose(false).setConfirmText("马上登录").setCancelText("取消").setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.route("login_single_instance")
                                            .open(button.getContext());
                                }
                            }).show(DialogManager2.getInstance());
                }
            }
        });
    }

    /**
     * 显示运行按钮
     */
    public void showRunButton(final ScriptEntry entry, final TextView button, int fromWhere) {
        // Unlike the add button, the run button is always enabled, whatever the login state or
        // whether the entry is already added.
        button.setText("运行");
        button.setEnabled(true);
        StateListDrawable runBgDrawable = new StateListDrawable();
        // As in showAddButton, the pressed state must come before the empty catch-all state.
        runBgDrawable.addState(new int[]{android.R.attr.state_pressed},
                new GradientDrawableBuilder(button.getContext())
                        .setGradientEnabled(true)
                        .setRounded(true)
                        .setStartColor("#37a8ff")
                        .setEndColor("#6b88ff"));
        runBgDrawable.addState(new int[]{}, new GradientDrawableBuilder(button.getContext())
                .setGradientEnabled(true)
                .setRounded(true)
                .setStartColor("#4dbeff")
                .setEndColor("#9999ff"));
        button.setBackground(runBgDrawable);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromWhere 3 and 4 both send event 1808 and differ only in Location, "0" or "1".
                // fromWhere 5 sends 1810 without Location. Pinned entries are tagged "Widget",
                // others "Script".
                switch (fromWhere) {
                    case 3:
                        DataReporter.getInstance().builder()
                                .addParam("ScriptTape", entry.isPinned() ? "Widget" : "Script")
                                .addParam("ScriptID", String.valueOf(entry.getInfo().getId()))
                                .addParam("Location", "0")
                                .report(1808);
                        break;
                    case 4:
                        DataReporter.getInstance().builder()
                                .addParam("ScriptTape", entry.isPinned() ? "Widget" : "Script")
                                .addParam("ScriptID", String.valueOf(entry.getInfo().getId()))
                                .addParam("Location", "1")
                                .report(1808);
                        break;
                    case 5:
                        DataReporter.getInstance().builder()
                                .addParam("ScriptTape", entry.isPinned() ? "Widget" : "Script")
                                .addParam("ScriptID", String.valueOf(entry.getInfo().getId()))
                                .report(1810);
                        break;
                }

                if (UserSession.isLoggedIn()) {
                    // This is sent only after a login check, in addition to the source event
                    // above. A pinned entry reports 1005, any other entry 1007.
                    DataReporter.getInstance().builder()
                            .addParam("ScriptID", "" + entry.getId())
                            .addParam("Device", DataReporter.deviceModel())
                            .addParam("SystemVersion", "" + Build.VERSION.SDK_INT)
                            .report(entry.isPinned() ? 1005 : 1007);

                    // Running also goes through addScript, so the script info is refreshed and the
                    // script is added before it starts. Passes true, so the beta-test page opens
                    // in the floating dialog manager.
                    ScriptButtons.getInstance().addScript(button.getContext(), entry, new ScriptOperationListener() {
                        @Override
                        public void onSuccess(ScriptEntry addedEntry) {
                            Logger.info("ScriptInstallCenter", "onInstallSuccess");

                            // The script starts only when the refreshed entry carries a tag equal
                            // to the package name of the VirtualBootstrap context. Otherwise the
                            // user is offered to stop that app.
                            if (addedEntry.containsTag(VirtualBootstrap.getContext().getPackageName())) {
                                try {
                                    Logger.info("ScriptInstallCenter", "get binder server to run script, id = " + entry.getId());
                                    // Any exception from the binder lookup or from startScript is
                                    // only logged, so the click then has no visible effect.
                                    IScriptClient scriptClient = IScriptClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT));
                                    scriptClient.startScript(entry.getId());

                                } catch (Exception ex) {
                                    Logger.error("ScriptInstallCenter", "get binder server ex = " + ex.getMessage());
                                    ex.printStackTrace();
                                }
                            } else {
                                Logger.info("ScriptInstallCenter", "not package name contain");

                                String title = AppContext.getContext().getResources().getString(R.string.common_tips);
                                String content = "游戏不匹配，请在酷玩重新启动游戏后，再运行高级脚本";
                                String confirm = "立即前往";
                                String cancelText = AppContext.getContext().getResources().getString(R.string.common_cancel);

                                // The confirm button stops the app named by the VirtualBootstrap
                                // package. The dialog is shown through FloatWindowManager's dialog
                                // manager, not DialogManager2 as in showAddButton.
                                new DialogConfig.DialogBuilder()
                                        .setShowClose(false)
                                        .setTitle(title).setContent(content).setConfirmText(confirm).setCancelText(cancelText)
                                        .setConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                VirtualAppManager.stopApp(VirtualBootstrap.getContext().getPackageName());
                                            }
                                        })
                                        .show(FloatWindowManager.getInstance().getDialogManager());
                            }
                        }

                        @Override
                        public void onFailure(ScriptEntry entry) {
                            // Add failures show the no-network toast through ToastUtils2.
                            // onRemoved is only logged, and onCancel does nothing.
                            Logger.info("ScriptInstallCenter", "onInstallFailed");
                            ToastUtils2.showToast(R.string.common_no_net);
                        }

                        @Override
                        public void onRemoved(ScriptEntry entry) {
                            Logger.info("ScriptInstallCenter", "onUninstallSuccess");
                        }

                        @Override
                        public void onCancel(ScriptEntry entry) {
                        }
                    }, true);
                } else {
                    // Same login prompt as in showAddButton, but shown through the floating
                    // window's dialog manager.
                    new DialogConfig.DialogBuilder().setContent("需要登录后才能运行脚本")
                            .setTitle("提示").setShowClose(false).setConfirmText("马上登录").setCancelText("取消").setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.route("login_single_instance")
                                            .open(button.getContext());
                                }
                            }).show(FloatWindowManager.getInstance().getDialogManager());
                }
            }
        });
    }

    /**
     * 安装脚本
     */
    public void addScript(final Context context, final ScriptEntry entry, ScriptOperationListener listener, boolean isShowWebPageDialog) {
        // A null context or entry skips all work and reports onFailure at once. The entry passed
        // to the listener may then be null.
        if (context != null && entry != null) {
            ScriptProto.ScriptInfo scriptInfo = entry.getInfo();
            // Without script info there is no ID to request, so this is reported as a failure
            // without any network call.
            if (scriptInfo == null) {
                if (listener != null) {
                    listener.onFailure(entry);
                }
            } else {
                // A false return from fetchScriptInfo is reported as onFailure right away, on the
                // caller's thread. A true return leads to one of the callbacks below.
                if (!ScriptFetcher.fetchScriptInfo(scriptInfo.getId(), new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        Logger.info("ScriptInstallCenter", "ScriptRequest.requestScriptInfoById onSuccess");
                        final ScriptProto.ScriptInfoResponse scriptInfoResponse = (ScriptProto.ScriptInfoResponse) result.data;
                        // The response is accepted only when result is 0 and cid is 2. Anything
                        // else is routed to onError, which posts onFailure.
                        if (scriptInfoResponse.getResult() != 0 || scriptInfoResponse.getCid() != 2) {
                            onError(result);
                            return;
                        }

                        ScriptProto.ScriptInfoList scriptInfoList = scriptInfoResponse.getScriptInfoList();
                        if (scriptInfoList == null || scriptInfoList.getScriptsCount() <= 0) {
                            onError(result);
                            return;
                        }

                        // Only the first script in the list is used. It is passed to updateEntry
                        // before the add request, so ScriptManager holds the refreshed info even
                        // if the add later fails.
                        final ScriptProto.ScriptInfo scriptInfo = scriptInfoList.getScripts(0);
                        final ScriptEntry newEntry = new ScriptEntry(scriptInfo);
                        ScriptManager.getInstance().updateEntry(newEntry);
                        // The VIP check, the add request and the beta-test dialog all run inside a
                        // Runnable posted to ConfirmDialogManager, not directly in this callback.
                        ConfirmDialogManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // 内测脚本提示
                                if (!newEntry.isHot() || CoolPlayerUserManager.getInstance().getPlayer().isVip()) {
                                    if (!ScriptFetcher.requestAddScript(newEntry.getId(), true, new RequestCallback() {
                                        @Override
                                        public void onSuccess(ProtoResult result) {
                                            // Matched by info ID. A new script is added and
                                            // announced to the binder server. An existing one is
                                            // only updated, and no add notification is sent.
                                            if (!ScriptManager.getInstance().containsId(newEntry.getInfo().getId())) {
                                                ScriptManager.getInstance().addEntry(newEntry);
                                                try {
                                                    // A failed notification is swallowed. The entry
                                                    // stays added locally and the listener still gets
                                                    // onSuccess.
                                                    BinderContentProvider.getBinderServer().notifyScriptAdd(newEntry.getId());
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else {
                                                ScriptManager.getInstance().updateEntry(newEntry);
                                            }
                                            if (listener != null) {
                                                listener.onSuccess(newEntry);
                                            }
                                        }

                                        @Override
                                        public void onError(ProtoResult result) {
                                            // Error code 1001 is handled as an expired session.
                                            // The listener is cancelled, the user is logged out,
                                            // and a non-cancelable dialog offers to log in again.
                                            // Any other error reports onFailure.
                                            if (result.getErrorCode() == 1001) {
                                                if (listener != null) {
                                                    listener.onCancel(entry);
                                                }
                                                UserSession.logout();
                                                DialogConfig dialogConfig = new DialogConfig();
                                                dialogConfig.cancelable = false;
                                                dialogConfig.title = context.getString(R.string.script_warning);
                                                dialogConfig.content = context.getString(R.string.common_expire_msg);
                                                dialogConfig.showCheckbox = false;
                                                dialogConfig.cancelText = context.getString(R.string.common_cancel);
                                                dialogConfig.confirmText = context.getString(R.string.login_right_now);
                                                dialogConfig.confirmListener = new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Router.route("login_single_instance")
                                                                .open(context);
                                                    }
                                                };
                                                FloatWindowManager.getInstance().getDialogManager().show(100001, dialogConfig);
                                            } else {
                                                if (listener != null) {
                                                    listener.onFailure(entry);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onProgress(int current, int max) {

                                        }
                                    })) {
                                        // When requestAddScript returns false, no callback above
                                        // runs, so failure is reported here.
                                        if (listener != null) {
                                            listener.onFailure(entry);
                                        }
                                    }
                                } else {
                                    // The listener is cancelled before the prompt appears, so the
                                    // caller gets its result whether or not the user joins.
                                    // Confirm opens SCRIPT_WEB_URL either in a floating
                                    // WebPageParams dialog (isShowWebPageDialog true) or through
                                    // the "web" route (false).
                                    if (listener != null) {
                                        listener.onCancel(entry);
                                    }
                                    new DialogConfig.DialogBuilder()
                                            .setContent("脚本尚未正式上架，仅供评审人员内测使用和评分，是否需要加入内测小组？")
                                            .setTitle("提示").setShowClose(false).setConfirmText("立即前往").setCancelText("取消").setConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (isShowWebPageDialog) {
                                                        FloatWindowManager.getInstance().getDialogManager().show(100003,
                                                                new WebPageParams().setShowTitle(false).setUrl(ApiUrls.SCRIPT_WEB_URL));
                                                    } else {
                                                        Router.route("web")
                                                                .addParam("webview_url", ApiUrls.SCRIPT_WEB_URL)
                                                                .open(context);
                                                    }
                                                }
                                            }).show(FloatWindowManager.getInstance().getDialogManager());

                                }
                            }
                        });

                    }

                    @Override
                    public void onError(ProtoResult result) {
                        // Fetch errors are posted the same way as the success path, so
                        // listener.onFailure is not called directly from the fetch callback.
                        ConfirmDialogManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailure(entry);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int current, int max) {
                    }
                })) {
                    if (listener != null) {
                        listener.onFailure(entry);
                    }
                }
            }
        } else if (listener != null) {
            listener.onFailure(entry);
        }
    }

    /**
     * 删除脚本
     */
    public void deleteScript(final Context context, final ScriptEntry entry, ScriptOperationListener listener) {
        // When context, entry or its info is null, nothing happens and no callback is made.
        // Otherwise removal waits for the user to confirm.
        if (context != null && entry != null && entry.getInfo() != null) {
            showDeleteDialog(context, entry, listener);
        }
    }

    /**
     * 删除脚本弹框
     */
    private void showDeleteDialog(final Context context, final ScriptEntry entry,
                                  final ScriptOperationListener listener) {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.title = context.getString(R.string.common_tips);
        dialogConfig.content = context.getString(R.string.dialog_delete_script_content);
        dialogConfig.cancelText = context.getString(R.string.common_cancel);
        dialogConfig.confirmText = context.getString(R.string.common_ok);
        // On confirm, the steps run in this order: local removal, listener.onRemoved, then an
        // EventBus ScriptEvent with type 5. Cancelling the dialog gives no callback.
        dialogConfig.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeScript(entry);
                if (listener != null) {
                    listener.onRemoved(entry);
                }
                EventBus.getDefault().post(new ScriptEvent().setScriptId(entry.getId())
                        .setType(5));

            }
        };
        DialogManager2.getInstance().show(100001, dialogConfig);
    }

    /**
     * Removes the entry from ScriptManager, notifies the binder server and deletes the script file
     * found by the info ID. A notification exception is swallowed so the file is still deleted. It
     * always returns true, and the caller ignores the result.
     */
    private boolean removeScript(ScriptEntry entry) {
        ScriptManager.getInstance().removeEntry(entry);
        try {
            BinderContentProvider.getBinderServer().notifyScriptRemove(entry.getId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FileUtils.deleteFile(ScriptLoader.getScriptFile(entry.getInfo().getId()));
        return true;
    }


}
