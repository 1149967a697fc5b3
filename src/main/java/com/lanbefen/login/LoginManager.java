/*
 * Drives sign-in against RegisterApi and turns its replies into session data, toasts and
 * LoginCallback calls. loginWithAccount logs in with account and password, saves the returned
 * token under the account name, then calls loginWithCredentials with that token. A successful
 * credentials login saves the session and last user id, then requestUserInfo fetches the profile,
 * stores it and dispatches user event 1. Failures reach the callback as a server code, a request
 * error code or a local code such as 1004 or 1005, usually after a toast.
 */
package com.lanbefen.login;

import com.lanbefen.R;
import com.lanbefen.log.Logger;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ToastUtils2;

public class LoginManager {
	/**
	 * Receives the outcome of a login chain; every method here accepts a null callback and then
	 * only shows toasts.
	 */
	public interface LoginCallback {
		void onSuccess();
		void onError(int errorCode);
	}

	/**
	 * Settings live in the shared UserSession; loginWithAccount uses the account name as the key
	 * and the permanent token as the value.
	 */
	public static void saveSetting(String key, String value) {
		UserSession.getInstance().putSetting(key, value);
	}

	public static String getSetting(String key) {
		return UserSession.getInstance().getSetting(key);
	}


	/**
	 * Returns RegisterApi.login's result directly; the outcome itself arrives later through
	 * callback.
	 */
	public static boolean loginWithCredentials(String uidOrUsername, String password, String permanentToken, LoginCallback callback){
        return RegisterApi.login(uidOrUsername, password, permanentToken, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                ApiResponse.RegisterResponse registerResponse = (ApiResponse.RegisterResponse) result.data;
                // Code 0 means the server accepted the login; any other code goes to
                // showLoginError and then to the callback unchanged.
                if (registerResponse.getCode() == 0) {
                    // A success reply without a session is handled like a lost connection and
                    // reported as 1004.
                    if (registerResponse.getSession() == null) {
                        notifyNoNet(callback, 1004);
                        return;
                    }

                    // Stores the session and remembers this id as the last user before fetching
                    // the profile; the callback is answered by that fetch, not here.
                    UserSession.saveSession(registerResponse.getSession(), uidOrUsername);
                    Prefs.put("LAST_USER_ID", uidOrUsername);
                    requestUserInfoWithToast(callback);
                } else {
                    showLoginError(registerResponse.getCode());
                    if (callback != null) {
                        callback.onError(registerResponse.getCode());
                    }
                }
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.log("LoginManager", "requestLogin, result.mErrorCode = " + result.errorCode);
                // Request errors always show the no-network toast and pass the request's own error
                // code on.
                notifyNoNet(callback, result.errorCode);
            }

            @Override
            public void onProgress(int progress, int max) {

            }
        });
	}

	private static void notifyNoNet(LoginCallback callback, int errorCode) {
		ToastUtils2.show(AppContext.getContext(), R.string.common_no_net);
		if (callback != null) {
			callback.onError(errorCode);
		}
	}

    /**
     * Success needs both code 0 and status 14. Only then, and with non-null user info, does it
     * save the info, call onSuccess and dispatch user event 1. showToast controls only the
     * no-network toasts, never the callback.
     */
    public static void requestUserInfo(final LoginCallback callback,
                                       final boolean showToast) {
        boolean success = RegisterApi.fetchUserInfo(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                ApiResponse.RegisterResponse registerResponse = (ApiResponse.RegisterResponse) result.data;
                if (registerResponse.getCode() == 0 && registerResponse.getStatus() == 14) {
                    ApiResponse.UserInfo userInfo = registerResponse.getUserInfo();
                    if (userInfo != null) {
                        UserSession.saveUserInfo(userInfo);
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // Runs after the info is saved and the callback has been called.
                        UserEventCenter.getInstance().dispatchUserEvent(1);
                    }
                } else {
                    Logger.log("LoginManager", "requestUserInfo result.mErrorCode" + result.errorCode);
                    if (showToast) {
                        ToastUtils2.show(AppContext.getContext(), R.string.common_no_net);
                    }
                    if (callback != null) {
                        // Passes the server code on, which is 0 when only the status differs from
                        // 14.
                        callback.onError(registerResponse.getCode());
                    }
                }
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.log("LoginManager", "requestUserInfo onFailure result.mErrorCode" + result.errorCode);
                if (showToast) {
                    ToastUtils2.show(AppContext.getContext(), R.string.common_no_net);
                }
                if (callback != null) {
                    callback.onError(result.errorCode);
                }
            }

            @Override
            public void onProgress(int progress, int max) {

            }
        });

        // When fetchUserInfo returns false, the failure is reported here with the local code 1005.
        if (!success) {
            if (showToast) {
                ToastUtils2.show(AppContext.getContext(), R.string.common_no_net);
            }
            if (callback != null) {
                callback.onError(1005);
            }
        }
    }

	/**
	 * Used after a credentials login, so profile failures at that point always show a toast.
	 */
	private static void requestUserInfoWithToast(final LoginCallback callback) {
		requestUserInfo(callback, true);
	}


	//登陆
	public static boolean loginWithAccount(final String account, final String password, final LoginCallback callback) {
        // First step of a two-step login: on success, the reply's token is saved under the
        // account, and a second login with that token follows.
        return RegisterApi.login(account, password, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                ApiResponse.RegisterResponse registerResponse = (ApiResponse.RegisterResponse) result.data;

                // Checked before the code so a reply without a session yields a null token instead
                // of a NullPointerException.
                String permanentToken = registerResponse.getSession() != null
                        ? registerResponse.getSession().getToken() : null;
                if (registerResponse.getCode() == 0) {
                    saveSetting(account, permanentToken);
                    loginWithCredentials(account, password, permanentToken, callback);
                } else {
                    showLoginError(registerResponse.getCode());
                    if (callback != null) {
                        callback.onError(registerResponse.getCode());
                    }
                }
            }

            @Override
            public void onError(ProtoResult result) {
                notifyNoNet(callback, result.errorCode);
            }

            @Override
            public void onProgress(int progress, int max) {

            }
        });
	}


    /**
     * Maps a failure code to a toast, with a fixed message for each listed code. 1028 also clears
     * the stored session first, 1034 shows nothing, and 1998 and 1999 reuse the no-network string.
     * Any other code gets a generic message with the code appended, so 1500 ends in (1500).
     */
    private static void showLoginError(int errorCode) {
        switch (errorCode) {
            case 1001:
                ToastUtils2.show("\u7528\u6237\u540d\u5df2\u5b58\u5728");
                break;
            case 1002:
                ToastUtils2.show("\u9a8c\u8bc1\u7801\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                break;
            case 1003:
                ToastUtils2.show("\u8be5\u624b\u673a\u53f7\u7801\u5df2\u88ab\u7ed1\u5b9a");
                break;
            case 1004:
                ToastUtils2.show("\u767b\u5f55\u72b6\u6001\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                break;
            case 1005:
                ToastUtils2.show("\u6635\u79f0\u542b\u6709\u975e\u6cd5\u5b57\u7b26\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                break;
            case 1006:
                ToastUtils2.show("\u6635\u79f0\u91cd\u590d\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                break;
            case 1026:
                ToastUtils2.show("\u5bc6\u7801\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                break;
            case 1027:
                ToastUtils2.show("\u9a8c\u8bc1\u7801\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                break;
            case 1028:
                UserSession.clearSession();
                ToastUtils2.show("\u8d26\u53f7\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                break;
            case 1029:
                ToastUtils2.show("\u8d26\u53f7\u5df2\u88ab\u51bb\u7ed3\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                break;
            case 1030:
                ToastUtils2.show("\u767b\u5f55\u88ab\u9650\u5236\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                break;
            case 1031:
                ToastUtils2.show("\u8d26\u53f7\u6709\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                break;
            case 1032:
                ToastUtils2.show("\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                break;
            case 1033:
                ToastUtils2.show("\u8bbe\u5907\u88ab\u9650\u5236\u767b\u5f55\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                break;
            case 1034:
                break;
            case 1998:
            case 1999:
                ToastUtils2.show(AppContext.getContext(), R.string.common_no_net);
                break;
            default:
                ToastUtils2.show("\u767b\u5f55\u5931\u8d25(" + errorCode + ")");
                break;
        }
    }
}
