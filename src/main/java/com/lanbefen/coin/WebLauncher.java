package com.lanbefen.coin;

import android.content.Context;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.router.Router;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;

public class WebLauncher {

    /**
     * Opens the page at ServerUrls.paymentUploadUrl, asking the user to log in first when no
     * session exists.
     */
    public static void openPrimaryPage(final Context context) {
        if (UserSession.isLoggedIn()) {
            showPrimaryPage(context);
        } else {
            UserEventCenter.getInstance().startLogin(context, new LoginCallback() {
                @Override
                public void onResult(int resultCode) {
                    // Only result code 0 opens the page; any other code drops the request without
                    // feedback.
                    if(resultCode == 0) {
                        showPrimaryPage(context);
                    }
                }
            });
        }
    }
    private static void showPrimaryPage(Context context){
        Router.page("web")
                .param("webview_title", "")
                .param("webview_url", ServerUrls.paymentUploadUrl)
                .open(context);
    }

    /**
     * Same flow as openPrimaryPage but for ApiUrls.webUrl.
     */
    public static void openSecondaryPage(final Context context) {
        if (UserSession.isLoggedIn()) {
            showSecondaryPage(context);
        } else {
            UserEventCenter.getInstance().startLogin(context, new LoginCallback() {
                @Override
                public void onResult(int resultCode) {
                    if(resultCode == 0) {
                        showSecondaryPage(context);
                    }
                }
            });
        }
    }
    /**
     * Public, so callers can reach the page directly without the login check.
     */
    public static void showSecondaryPage(Context context){
        Router.page("web")
                .param("webview_title", "")
                .param("webview_url", ApiUrls.webUrl)
                .open(context);
    }
}
