/*
 * Opens in-app web pages for uploading and for the store, sending the user through login first if
 * UserSession reports no login. Each public open method either routes straight to its web page or
 * starts login with a callback that routes there afterwards. The show methods build the route with
 * an empty title and a URL read from the config classes.
 */
package com.lanbefen.coin;

import android.content.Context;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.router.Router;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;

public class WebLauncher {

    public static void openUploadScriptPage(final Context context) {
        if (UserSession.isLoggedIn()) {
            showUploadScriptPage(context);
        } else {
            UserEventCenter.getInstance().startLogin(context, new LoginCallback() {
                @Override
                public void onResult(int resultCode) {
                    // Only result code 0 continues to the page; any other result drops the request
                    // silently.
                    if(resultCode == 0) {
                        showUploadScriptPage(context);
                    }
                }
            });
        }
    }
    private static void showUploadScriptPage(Context context){
        Router.page("web")
                .param("webview_title", "")
                .param("webview_url", ServerUrls.paymentUploadUrl)
                .open(context);
    }

    /**
     * Same flow as openUploadScriptPage but for ApiUrls.webUrl.
     */
    public static void openStorePage(final Context context) {
        if (UserSession.isLoggedIn()) {
            showStorePage(context);
        } else {
            UserEventCenter.getInstance().startLogin(context, new LoginCallback() {
                @Override
                public void onResult(int resultCode) {
                    if(resultCode == 0) {
                        showStorePage(context);
                    }
                }
            });
        }
    }
    /**
     * Unlike the upload variant, this method is public, so callers can open the store page without
     * the login check.
     */
    public static void showStorePage(Context context){
        Router.page("web")
                .param("webview_title", "")
                .param("webview_url", ApiUrls.webUrl)
                .open(context);
    }
}
