/*
 * JavaScript bridge for web pages. Each handler receives the page's arguments, acts in the app
 * (dialogs, toasts, login, logout, navigation) and answers by calling the named callback in the
 * WebView through evaluateCallback or executeJs. Page titles go to the TitleListener given at
 * construction. The channelId given at construction is inserted into query's reply.
 */
package com.lanbefen.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.lanbefen.R;
import com.lanbefen.config.AppConfig;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.log.Logger;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.router.Router;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.ScriptInfo;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.RequestSigner;
import com.lanbefen.util.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsBridge extends com.lanbefen.base.BaseJsBridge {


    private String channelId;
    private TitleListener titleListener;

    public WebViewJsBridge(TitleListener titleListener, String channelId) {
        this.titleListener = titleListener;
        this.channelId = channelId;
    }

    /**
     * Names this bridge declares to its base class.
     */
    @Override
    protected String[] getMethodNames() {
        return new String[]{
                "query",
                "jumpToGiftList",
                "jumpToLogin",
                "jumpToVipWelfare",
                "showToast",
                "getAuthentication",
                "copyToClipboard",
                "setWebViewTitle",
                "openWebView",
                "showConfirm",
                "authorize",
                "logout",
                "openRootToolList",
                "jumpToTaskList"
        };
    }

    @Override
    protected void jumpToGiftList(String surveyName) {

    }

    @Override
    protected void openRootToolList() {
        // Uses the application context, so the route opens without relying on an activity.
        Router.open("root_tool_list").start(AppContext.getAppContext());
    }

    @Override
    protected void showConfirm(String params, String callBackMethodName, final WebView webView) {
        try {
            JSONObject jsonObject = new JSONObject(params);

            // A missing title or content throws JSONException, which the catch below logs, so no
            // dialog appears.
            final String title = jsonObject.getString("title");
            final String content = jsonObject.getString("content");
            Activity tempActivity = null;
            // A dialog is shown only while DialogManager2 still holds a live activity; otherwise
            // nothing appears and the callback is never called.
            if (DialogManager2.getInstance().getActivityRef() != null && DialogManager2.getInstance().getActivityRef().get() != null) {
                tempActivity = (Activity) DialogManager2.getInstance().getActivityRef().get();
            }

            if (tempActivity != null) {
                final String ok = "0";
                final String cancel = "1";
                final Activity currentActivity = tempActivity;
                final Dialog.DialogConfig config = new Dialog.DialogConfig();
                config.title = title;
                // The dialog cannot be cancelled, so the page always receives "0" (ok) or "1"
                // (cancel) through notifyConfirmResult.
                config.cancelable = false;
                config.positiveText = currentActivity.getString(R.string.common_ok);
                config.negativeText = currentActivity.getString(R.string.common_cancel);
                config.content = content;
                config.positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notifyConfirmResult(currentActivity, callBackMethodName, ok, true, webView);
                    }
                };
                config.negativeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notifyConfirmResult(currentActivity, callBackMethodName, cancel, true, webView);

                    }
                };
                DialogManager2.getInstance().show(100001, config);
                DialogManager2.getInstance().getActivityRef().get();
            }
        } catch (Exception e) {
            Logger.log("WebViewJSManager", e);
        }
    }

    @Override
    protected void showToast(String string) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(string)) {
            ToastUtils2.show(string);
        }
    }

    @Override
    protected void setWebViewTitle(String title) {
        Logger.log("WebViewJSManager_SimpleWebViewActivity", "setViewTitleFromWebview  " + System.currentTimeMillis());
        // With no listener the title is dropped and only the log line remains.
        if (titleListener != null) {
            titleListener.notifyWebviewSetTitle(title);
        }
    }

    @Override
    protected void getAuthentication(WebView webView, String callBackMethodName, String params) {
        // The page's params are not used; the reply is always the freshly signed parameters from
        // getParams.
        evaluateCallback(webView, callBackMethodName, getParams());
    }

    @Override
    protected void query(WebView webView, String callBackMethodName) {
        ScriptInfo userInfo = UserSession.getUserInfo();
        AppProduct.ClientData productInfo = ClientInfo.buildClientInfo();
        // Builds a javascript: URL that calls the page callback with "200" and an object of
        // session and client fields, filled in argument order. uin takes the session timestamp,
        // packageName takes the constructor's channelId (empty when null), and channelID takes
        // AppConfig.channelId. Only nick_name and the thumbnail URL pass through escapeJs.
        String params = String.format("javascript:void((function(){%s(%s,{login_Key:'%s',uuid:'%s',uin:'%s',productID:'%s',version:'%s',platformType:'%s',packageName:'%s',channelID:'%s',nick_name:'%s',vip_level:'%s',small_head_icon:{thumbnail_url:'%s'}})})())",
                callBackMethodName,
                "200",
                userInfo.getLabel(),
                productInfo.getImei(),
                "" + userInfo.getTimestamp(),
                "" + productInfo.getProductFlavor().getNumber(),
                productInfo.getAppVersion(),
                "" + productInfo.getPlatformType().getNumber(),
                "" + (channelId == null ? "" : channelId),
                "" + AppConfig.channelId,
                escapeJs(userInfo.getAuthor()),
                "" + userInfo.getStatus(),
                escapeJs(userInfo.getSummary())
        );
        executeJs(params, webView);
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example it's becomes it\'s. A null value stays null, which
        // String.format writes as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    protected String getParams() {
        // Signs the session timestamp, label, IMEI, product flavor number and device token, then
        // wraps the signature as {"params": signature} for the page.
        String s = RequestSigner.sign("" + UserSession.getUserInfo().getTimestamp(), UserSession.getUserInfo().getLabel(), ClientInfo.imei, ClientInfo.buildClientInfo().getProductFlavor().getNumber(), ClientInfo.deviceToken, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("params", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void jumpToLogin(String from, String callBackMethodName, final WebView webView) {
        UserEventCenter.getInstance().startLogin(AppContext.getAppContext(), new LoginCallback() {
            @Override
            public void onResult(int result) {
                Logger.log("WebViewJSManager", "jsCallback_jumpToLoginByWebview onLoginFinish errCode:" + result);
                // The callback is called only when login returns 0, with newly signed parameters;
                // any other result leaves the page without a reply.
                if (result == 0) {
                    evaluateCallback(webView, callBackMethodName, getParams());
                }
            }
        });
    }

    @Override
    protected void logout(String params, String callBackMethodName, WebView webView) {
        // The session is cleared before the page is answered, and the page's own params are passed
        // back to it unchanged.
        UserSession.logout();
        evaluateCallback(webView, callBackMethodName, params);
    }

    @Override
    protected void jumpToTaskList(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Input that is not JSON, or has no integer taskType, throws JSONException, which the
            // catch prints.
            int nTaskListType = jsonObject.getInt("taskType");
            Logger.log("WebViewJSManager", "jsCallback_jumpToTaskList--taskType:" + nTaskListType);
            // With only a default branch, every taskType is logged and nothing else happens.
            switch (nTaskListType) {
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Implemented by the host screen to receive titles set from the page through setWebViewTitle.
     */
    public interface TitleListener {
        void notifyWebviewSetTitle(String title);
    }
}
