/*
 * Connects the script engine to the app: it answers the engine's data hooks (screen check, load,
 * refresh, insert, update, find) through ScriptManager, ScreenRatioHelper and ScriptFetcher, and
 * turns engine commands into UI. Commands arrive two ways: onEngineCallback takes a cmd with
 * positional arguments, while onCallback reads a cmd and a serialized parameter list from a
 * broadcast Intent. Handled commands show or hide the float view 110001 and dialog 100001, post
 * ScriptEvents on the EventBus, and often call resetAll and stop ScriptService. The isUpdate flag,
 * set by the update commands, is shared with loadScript so its progress events carry it.
 */
package com.lanbefen.script2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanbefen.user.UserSession;
import com.lanbefen.constants.FloatIntentKeys;
import com.lanbefen.engine.ScriptLoader;
import com.lanbefen.engine.ScriptRunnerProxy;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.log.Logger;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.R;
import com.lanbefen.router.Router;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.util.VersionUtils;
import com.xxscript.engine.ScriptEngineRunnerListener;
import com.xxscript.engine.ScriptEngineRunnerProxy;

import java.util.List;

public class ScriptRunnerListenerImp extends ScriptRunnerProxy {

    /**
     * Set from objects[0] of engine commands 2, 3 and 5; in command 3 true selects the
     * script_update_failed message over script_download_failed, and loadScript copies it into
     * every progress bundle it posts.
     */
    private boolean isUpdate;

    public ScriptRunnerListenerImp(Context context) {
        super(context, true);
    }

    @Override
    public boolean checkScript(Object scriptEntryObj) {
		// The engine passes entries as Object; this hook and the ones below cast to ScriptEntry,
		// so any other type throws ClassCastException.
		return checkScreenRatio((ScriptEntry)scriptEntryObj);
    }

    @Override
    public boolean updateScript(Object scriptEntryObj, boolean isMarkedAsFavorite) {
        return updateScriptInDb((ScriptEntry)scriptEntryObj, isMarkedAsFavorite);
    }

    @Override
    public boolean insertScript(Object scriptEntryObj) {
        return saveScript((ScriptEntry)scriptEntryObj);
    }

    @Override
    public Object getScript(int scriptId) {
        return findScript(scriptId);
    }

    @Override
    public Object refreshScript(Object scriptEntryObj) {
        return mergeLatestVersion((ScriptEntry)scriptEntryObj);
    }

    @Override
    public void onEngineCallback(int cmd, final ScriptEngineRunnerListener.OnCallbackListener callbackListener, Object... objects) {
        Logger.d("ScriptRunnerListenerImp", "onCallback " + cmd);
        // One event and one dialog config are built per call; only the case that needs them fills
        // them in.
        ScriptEvent event = new ScriptEvent();
        final Dialog.DialogConfig dialogConfig = new Dialog.DialogConfig();
        switch (cmd) {
            case 2: // 更新脚本开始
            {
                // Shows view 110001, then reports progress 0 of 1; loadScript later posts real
                // progress and a final 1 of 1 with the same SCRIPT_UPDATE_START type.
                showLoadingDialog();
                // objects[0] must be a Boolean here; an empty argument array throws
                // ArrayIndexOutOfBoundsException.
                isUpdate = (boolean)objects[0];
                Bundle bundle = new Bundle();
                bundle.putInt("total", 1);
                bundle.putInt("current", 0);
                bundle.putBoolean("isUpdate", isUpdate);
                event.setType(ScriptEvent.ScriptEventType.SCRIPT_UPDATE_START).setBundle(bundle);
                EventBus.getDefault().post(event);
            }
                break;
            case 3: // 更新脚本失败
            {
                // The failure event goes out before resetAll clears the loader and view 110001;
                // the dialog built next has a single button that stops the script service.
                EventBus.getDefault().post(event.setType(ScriptEvent.ScriptEventType.SCRIPT_UPDATE_FAIL));
                resetAll();
                isUpdate = (boolean)objects[0];
                String content = context.getString(R.string.script_download_failed);
                if(isUpdate){
                    content = context.getString(R.string.script_update_failed);
                }
                dialogConfig.showTitle = true;
                dialogConfig.title = AppContext.get().getResources().getString(R.string.script_tips);
                dialogConfig.content = content;
                dialogConfig.rightButtonText = AppContext.get().getResources().getString(R.string.script_confirm);
                dialogConfig.singleButton = true;
                // Not cancelable, so the dialog is left only through its button, which sends the
                // stop command.
                dialogConfig.setCancelable(false);
                dialogConfig.rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScriptService.sendStopCommand(context);
                    }
                };
                FloatWindowManager.getInstance().getController().showDialog(100001, dialogConfig);
            }
                break;
            case 4: // 找不到脚本文件
            {
                resetAll();
                dialogConfig.showTitle = true;
                dialogConfig.title = AppContext.get().getResources().getString(R.string.script_tips);
                dialogConfig.content = context.getString(R.string.script_download_failed_file_not_exist);
                dialogConfig.rightButtonText = AppContext.get().getResources().getString(R.string.script_confirm);
                dialogConfig.singleButton = true;
                dialogConfig.setCancelable(false);
                dialogConfig.rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScriptService.sendStopCommand(context);
                    }
                };
                FloatWindowManager.getInstance().getController().showDialog(100001, dialogConfig);
            }
                break;
            case 5: // 更新脚本成功
            {
                showLoadingDialog();
                EventBus.getDefault().post(event.setType(ScriptEvent.ScriptEventType.SCRIPT_UPDATE_SUCCESS));
                // With exactly three arguments (isUpdate flag, fingerprint, uuid) the result is
                // broadcast back on ScriptLoader's callback action with the init-done extra; with
                // any other count a new engine runner proxy is started directly with doRun.
                if(objects.length == 3){
                    isUpdate = (boolean)objects[0];
                    String fingerprint = (String) objects[1];
                    String uuid = (String) objects[2];
                    Intent intent = new Intent(ScriptLoader.ACTION_ENGINE_CALLBACK);
                    intent.putExtra(ScriptLoader.EXTRA_INIT_DONE, true);
                    intent.putExtra(ScriptLoader.EXTRA_FINGERPRINT, fingerprint);
                    intent.putExtra(ScriptLoader.EXTRA_UUID, uuid);
                    context.sendBroadcast(intent);
                }else{
                    ScriptEngineRunnerProxy.newInstance(AppContext.get()).doRun();
                }
            }
                break;
            case 13: // 登录失效
                // Unlike the intent path for 13, this posts a login-out-of-date event and resets
                // before the dialog; showLoginExpiredDialog also logs the user out.
                EventBus.getDefault().post(event.setType(ScriptEvent.ScriptEventType.SCRIPT_LOGIN_OUT_OF_DATE));
                Logger.d("ScriptRunnerListenerImp", "onCallback cmd mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE" + " , cmd=" + cmd);
                resetAll();
                showLoginExpiredDialog();
                break;
            case 14: // 网络异常
            {
                // Asks the float view service for a toast, then stops the script service at once;
                // the intent path for 14 waits 3000 ms and also posts SCRIPT_NO_NETWORK.
                Router.build("float_view_service")
                        .withString("INTENT_KEY_FLOAT_COMMAND", "INTENT_VALUE_SHOW_TOAST")
                        .withString("INTENT_VALUE_TOAST_CONTENT", context.getString(R.string.script_net_error))
						.navigate(context);
				ScriptService.sendStopCommand(context);
                resetAll();
            }
            break;
            case 15: // 错误提示
            {
                dialogConfig.showTitle = true;
                dialogConfig.title = "错误";
                // objects[0] must be present and its toString() becomes the message; no click
                // listener is set, so this button does not stop the service.
                dialogConfig.content = objects[0].toString();
                dialogConfig.rightButtonText = AppContext.get().getResources().getString(R.string.script_confirm);
                dialogConfig.singleButton = true;
                dialogConfig.setCancelable(false);
                FloatWindowManager.getInstance().getController().showDialog(100001, dialogConfig);
            }
            break;
            case 18:
            {
                hideLoadingDialog();
            }
                break;
            case 115: // 开始获取root
                // Hides every float view, then shows view 110001 again before posting the
                // root-start event.
                FloatWindowManager.getInstance().getController().hideAll();
                showLoadingDialog();
                EventBus.getDefault().post(event.setType(ScriptEvent.ScriptEventType.SCRIPT_GRANT_ROOT_START));
                break;
            case 209: // 首次运行提示
                FloatWindowManager.getInstance().getController().hideView(110001, true);
                // onCallbackFinish is reached on every path: at once when the pref is false, or
                // from either dialog button; a null listener is skipped.
                if (Prefs.getBoolean("IS_FIRST_RUN_SCRIPT", true)) {
                    dialogConfig.showTitle = true;
                    dialogConfig.title = AppContext.get().getResources().getString(R.string.script_tips);
                    dialogConfig.content = "您可以在[小精灵]-[设置]-[音量键设置]处更改脚本控制选项。";
                    dialogConfig.leftButtonText = AppContext.get().getResources().getString(R.string.script_dialog_never_notify_again);
                    dialogConfig.rightButtonText = AppContext.get().getResources().getString(R.string.script_dialog_i_know);
                    dialogConfig.leftClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing false makes later runs take the else branch and skip this
                            // dialog; the right button stores true, so it shows again next time.
                            Prefs.putBoolean("IS_FIRST_RUN_SCRIPT", false);
                            if(callbackListener != null){
                                callbackListener.onCallbackFinish();
                            }
                        }
                    };
                    dialogConfig.rightClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Prefs.putBoolean("IS_FIRST_RUN_SCRIPT", true);
                            if(callbackListener != null){
                                callbackListener.onCallbackFinish();
                            }
                        }
                    };
                    dialogConfig.singleButton = false;
                    dialogConfig.setCancelable(false);
                    FloatWindowManager.getInstance().getController().showDialog(100001, dialogConfig);
                } else {
                    if(callbackListener != null){
                        callbackListener.onCallbackFinish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onCallback(Intent intent) {
        // -1 when the extra is missing, which falls to the default case and does nothing.
        int cmd = intent.getIntExtra(ScriptLoader.EXTRA_CMD, -1);
        Logger.d("ScriptRunnerListenerImp", "onCallback receiver " + cmd);
        Object[] args = null;
        try {
            // A missing params extra leaves params null; the resulting NullPointerException is
            // caught and logged and args stays null. Case 118 checks for null before reading args,
            // and its feedback call sits in its own try block.
            List<Object> params = (List<Object>) intent.getSerializableExtra(ScriptLoader.EXTRA_PARAMS);
            args = params.toArray(new Object[params.size()]);
        }catch (Exception e){
            Logger.e("ScriptRunnerListenerImp", "onCallback getSerializableExtra ex, " + e.getMessage());
        }
        ScriptEvent event = new ScriptEvent();
        switch (cmd) {
            case 13: // 登录失效
                Logger.d("ScriptRunnerListenerImp", "onCallback intent, mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE" + ", cmd=" + cmd);
                // Same UI as engine cmd 13, but the dialog is shown before resetAll and no
                // EventBus event is posted.
                showLoginExpiredDialog();
                resetAll();
                break;
            case 14: // 网络异常
                EventBus.getDefault().post(event.setType(ScriptEvent.ScriptEventType.SCRIPT_NO_NETWORK));
                Router.build("float_view_service")
                        .withString("INTENT_KEY_FLOAT_COMMAND", "INTENT_VALUE_SHOW_TOAST")
                        .withString("INTENT_VALUE_TOAST_CONTENT", context.getString(R.string.script_net_error))
						.navigate(context);
                resetAll();
                // The toast is sent first and the service stop follows 3000 ms later on the
                // handler.
                closeAfterDelay(3000);
                break;
            case 18:
            {
                hideLoadingDialog();
            }
            break;
            case 117: // root失败
                Router.build("float_view_service")
                        .withString("INTENT_KEY_FLOAT_COMMAND", "INTENT_VALUE_SCRIPT_ENGINE_ROOT_FAIL")
						.navigate(context);
				FloatWindowManager.getInstance().getController().hideView(110001, true);
                resetAll();
                break;
            case 118: // 设备不支持
            {
                String main = "";
                // Appends args[0] to the script_run_root_failed_device text when present;
                // otherwise the text is used alone.
                if(args != null && args.length > 0 && args[0] != null){
                    main = args[0].toString();
                }
                Router.build("float_view_service")
                        .withString("INTENT_KEY_FLOAT_COMMAND", "INTENT_VALUE_SHOW_TOAST")
                        .withString("INTENT_VALUE_TOAST_CONTENT", context.getString(R.string.script_run_root_failed_device) + main)
						.navigate(context);
				FloatWindowManager.getInstance().getController().hideView(110001, true);
                resetAll();
                // The pref is cleared only after report returns, so a report that throws (null
                // args, or a non-String args[0]) leaves it true and is tried again on the next
                // 118.
                if(Prefs.getBoolean("IS_FIRST_FEEDBACK_NOT_SUPPORT_DEVICE", true)){
                    try {
                        FeedbackReporter.report(100, 100, (String)args[0]);
                        Prefs.putBoolean("IS_FIRST_FEEDBACK_NOT_SUPPORT_DEVICE", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                closeAfterDelay(3000);
            }
            break;
            case 213: // 脚本下架
            {
                resetAll();
                // Only the PI_XX_SPIRIT flavor gets the float-view notice carrying the
                // SCRIPT_UNDERCARRIAGE ordinal; every flavor resets and stops the service.
                if (ClientInfo.buildClientInfo().getProductFlavor() == AppProduct.ProductFlavor.PI_XX_SPIRIT) {
                    Router.build("float_view_service")
                            .withExtra(FloatIntentKeys.KEY_SCRIPT_EVENT, ScriptEvent.ScriptEventType.SCRIPT_UNDERCARRIAGE.ordinal())
                            .navigate(context);
                }
                ScriptService.sendStopCommand(context);
            }
            break;
            default:
                break;
        }
    }

    private void closeAfterDelay(int delay){
        // Posts the stop command to the inherited handler to run after delay milliseconds;
        // commands 14 and 118 of the intent path use 3000.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScriptService.sendStopCommand(context);
            }
        }, delay);
    }

	/**
	 * Hides view 110001 and resets the ScriptLoader singleton; most failure commands call it
	 * around their UI, and it is public so other code can reset too.
	 */
	public void resetAll() {
		Logger.d("ScriptRunnerListenerImp", "resetAll");
		hideLoadingDialog();
        ScriptLoader.getInstance(context).reset();
    }

	private void hideLoadingDialog(){
        FloatWindowManager.getInstance().getController().hideView(110001, true);
	}

	private void showLoadingDialog(){
		// Shows the view only when it is not already showing, so commands 2, 5 and 115 can each
		// call this in turn.
		if (!FloatWindowManager.getInstance().getController().isViewShowing(110001)) {
			FloatWindowManager.getInstance().getController().showView(110001);
		}
	}

    @Override
    public boolean checkLogin() {
        // When logged out, shows a two-button dialog whose right button opens login; the left
        // button has no listener. The session is read again for the return value.
        if (!UserSession.getInstance().isLoggedIn()) {
            final Dialog.DialogConfig dialogConfig = new Dialog.DialogConfig();
            dialogConfig.showTitle = true;
            dialogConfig.title = AppContext.get().getResources().getString(R.string.script_tips);
            dialogConfig.content = AppContext.get().getResources().getString(R.string.script_need_login_to_run_script);
            dialogConfig.leftButtonText = AppContext.get().getResources().getString(R.string.script_cancel);
            dialogConfig.rightButtonText = AppContext.get().getResources().getString(R.string.script_login_right_now);
            dialogConfig.rightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					Router.build("login_single_instance").navigate(AppContext.get());
                }
            };
            dialogConfig.singleButton = false;
            dialogConfig.setCancelable(false);
            FloatWindowManager.getInstance().getController().showDialog(100001, dialogConfig);
        }
        return UserSession.getInstance().isLoggedIn();
    }

    @Override
    public ScriptLoader.ScriptLoadResult loadScript(int scriptId){
        ScriptLoader.ScriptLoadResult result = new ScriptLoader.ScriptLoadResult();
		// Uses the ProtoResult that fetchScript returns; the callback serves only progress, and
		// onProgress re-posts each step to the handler as a SCRIPT_UPDATE_START event carrying
		// current, total and isUpdate.
		ProtoResult protoResult = ScriptFetcher.fetchScript(scriptId, new RequestCallback() {
			@Override
			public void onSuccess(ProtoResult protoResult) {

			}

			@Override
			public void onError(ProtoResult protoResult) {

			}

			@Override
			public void onProgress(final int current, final int total) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putInt("total", total);
						bundle.putInt("current", current);
						bundle.putBoolean("isUpdate", isUpdate);
						ScriptEvent event = new ScriptEvent();
						event.setType(ScriptEvent.ScriptEventType.SCRIPT_UPDATE_START).setBundle(bundle);
						EventBus.getDefault().post(event);
					}
				});
			}
		});
        // The error code is copied into the fresh result first; on success (code 0) that object is
        // replaced by the loader result in the response data, so the copied code is returned only
        // on failure.
        result.errorCode = protoResult.getErrorCode();
        if(protoResult.getErrorCode() == 0){
            result = (ScriptLoader.ScriptLoadResult) protoResult.getData();
            // A final 1 of 1 progress event follows the fetched progress steps.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("total", 1);
                    bundle.putInt("current", 1);
                    bundle.putBoolean("isUpdate", isUpdate);
                    ScriptEvent event = new ScriptEvent();
                    event.setType(ScriptEvent.ScriptEventType.SCRIPT_UPDATE_START).setBundle(bundle);
                    EventBus.getDefault().post(event);
                }
            });
        }
        return result;
    }

    public ScriptEntry mergeLatestVersion(ScriptEntry scriptEntry) {
        // A null entry or info returns null without any network call.
        if (scriptEntry == null || scriptEntry.getInfo() == null) {
            return null;
        }
		ProtoResult result = ScriptFetcher.fetchScriptInfo(scriptEntry.getId());
        // Success here is error code 1000, unlike loadScript's 0; the server info replaces the
        // entry's only when the response result is 0, cid is 2 and the first listed script has the
        // same id.
        if (result.getErrorCode() == 1000) {
			ScriptProto.ScriptInfoResponse scriptNetInfo = (ScriptProto.ScriptInfoResponse) result.data;
            if (scriptNetInfo.getResult() == 0 && scriptNetInfo.getCid() == 2) {
				ScriptProto.ScriptInfoList scriptInfoList = scriptNetInfo.getScriptInfoList();
                if (scriptInfoList != null && scriptInfoList.getScriptsCount() > 0) {
                    ScriptProto.ScriptInfo newInfo = scriptInfoList.getScripts(0);
                    if (scriptEntry.getId() == newInfo.getId()) {
                        scriptEntry.setInfo(newInfo);
                    }
                }
            }
        }
        // If the store holds this id and compare(stored, current) returns -1, the entry keeps the
        // stored info as info and carries the newer one as updateInfo, which makes hasNewVersion
        // true; otherwise the fetched info stays as info.
        if (ScriptManager.getInstance().contains(scriptEntry.getId())) {
            ScriptEntry entryInDB = ScriptManager.getInstance().find(scriptEntry.getId());
            String versionN = entryInDB.getInfo() == null ? "" : entryInDB.getInfo().getVersion();
            String versionO = scriptEntry.getInfo() == null ? "" : scriptEntry.getInfo().getVersion();
            // 如果版本有更新,加入修改的信息
            if (-1 == VersionUtils.compare(versionN, versionO)) {
                Logger.d("ScriptRunnerListenerImp", "有版本更新" + versionN + " " + versionO);
                scriptEntry.setUpdateInfo(scriptEntry.getInfo());
                scriptEntry.setInfo(entryInDB.getInfo());
            }
        }
        return scriptEntry;
    }

    public boolean saveScript(ScriptEntry scriptEntry) {
        ScriptManager.getInstance().insert(scriptEntry);
        return true;
    }

    public boolean updateScriptInDb(ScriptEntry scriptEntry, boolean isMarkedAsFavorite) {
        // Reads getInfo().getName() for the log, so the entry and its info must be non-null.
        Logger.d("ScriptRunnerListenerImp", "updateScriptToDB" + scriptEntry.getInfo().getName());
        ScriptManager.getInstance().update(scriptEntry);
        return true;
    }

    public ScriptEntry findScript(int scriptId) {
        return ScriptManager.getInstance().find(scriptId);
    }

	public boolean checkScreenRatio(ScriptEntry scriptEntry) {
		// A null entry or info fails without a toast; a ratio mismatch shows the
		// script_screen_ratio_not_match toast and fails; an empty ratio list passes.
		boolean result = true;
		if (scriptEntry != null && scriptEntry.getInfo() != null) {
			List<AppProduct.ScreenRatio> screenRatios = scriptEntry.getInfo().getScreenRatioList();
			if (!ScreenRatioHelper.matchesScreenRatio(context, screenRatios)) {
				ToastUtils2.show(context, context.getString(R.string.script_screen_ratio_not_match), true);
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

    private void showLoginExpiredDialog() {
        // Logs out before the dialog appears, so the session is cleared whichever button is
        // pressed; both buttons stop the script service, and the right one also opens login.
        UserSession.logout();
        final Dialog.DialogConfig dialogConfig = new Dialog.DialogConfig();
        dialogConfig.showTitle = true;
        dialogConfig.title = AppContext.get().getResources().getString(R.string.script_warning);
        dialogConfig.content = "登录失效，请重新登录";
        dialogConfig.leftButtonText = AppContext.get().getResources().getString(R.string.script_cancel);
        dialogConfig.rightButtonText = AppContext.get().getResources().getString(R.string.script_ok);
        dialogConfig.rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Router.build("login_single_instance").navigate(AppContext.get());
                ScriptService.sendStopCommand(context);
            }
        };
        dialogConfig.leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScriptService.sendStopCommand(context);
            }
        };
        dialogConfig.singleButton = false;
        dialogConfig.setCancelable(false);
        FloatWindowManager.getInstance().getController().showDialog(100001, dialogConfig);
    }
}
