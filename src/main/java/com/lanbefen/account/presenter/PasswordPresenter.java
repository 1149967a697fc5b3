/*
 * Validates password form input, sends register or change-password requests through RegisterApi,
 * and reports outcomes to an AuthView. Each public method checks inputs in a fixed order and shows
 * a toast for the first failure, so nothing is sent on invalid input. Once input passes, the
 * view's loading state is shown and then hidden on every path: on request refusal, on network
 * error, and at the start of a success callback. A server response code of 0 counts as success;
 * any other code is handed to the view's onRequestFailed.
 */
package com.lanbefen.account.presenter;

import android.text.TextUtils;

import com.lanbefen.R;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.account.callback.AuthCallbacks;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.helper.UserIdChecker;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.login.LoginManager;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;

public class PasswordPresenter {
    /**
     * View that receives loading, success and failure callbacks; set once by the constructor.
     */
    private AuthCallbacks.AuthView view;

    public PasswordPresenter(AuthCallbacks.AuthView view) {
        this.view = view;
    }

    /**
     * When shouldValidateUserId is false the userId checks are skipped, so an empty userId is
     * accepted; both password fields must be non-empty, pass TextValidator and match exactly.
     */
    public void register(boolean shouldValidateUserId, final String userId, String password, String passwordAgain, final String mobileNum, final String smsCode) {
        if (shouldValidateUserId && TextUtils.isEmpty(userId)) {
            ToastUtils2.show(R.string.register_error_for_user_id_empty);
        } else if (shouldValidateUserId && !UserIdChecker.isValid(userId)) {
            ToastUtils2.show(R.string.register_error_for_user_id_error);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils2.show(R.string.password_error_for_password_empty);
        } else if (!TextValidator.isValidPassword(password)) {
            ToastUtils2.show(R.string.password_error_for_password_error);
        } else if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils2.show(R.string.password_error_for_password_again_error);
        } else {
            view.showLoading();
            // The returned flag tells whether the request was dispatched; false is handled below
            // with the same no-network toast as onError.
            boolean success = RegisterApi.register(userId, password, mobileNum, smsCode, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    view.hideLoading();
                    ApiResponse.RegisterResponse response = (ApiResponse.RegisterResponse) result.data;
                    if (response.getCode() == 0) {
                        ApiResponse.UserInfo userData = response.getUserInfo();
                        // An empty mobileNum means the account is keyed by userId; otherwise any
                        // stored user for that mobile number is removed first so the new user data
                        // replaces it, and the mobile number becomes the last user id.
                        if (TextUtils.isEmpty(mobileNum)) {
                            UserSession.saveUser(userData, userId);
                            Prefs.putString("LAST_USER_ID", userId);
                        } else {
                            UserSession.getInstance().removeUser(mobileNum);
                            UserSession.saveUser(userData, mobileNum);
                            Prefs.putString("LAST_USER_ID", mobileNum);
                        }
                        ToastUtils2.show(R.string.register_success);
                        // Registration is only reported to the view after user info is fetched; if
                        // that fetch fails the session just saved is cleared and the view is not
                        // notified.
                        LoginManager.requestUserInfo(new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils2.show(R.string.register_success);
                                view.onPasswordSet(true);
                            }

                            @Override
                            public void onError(int errorCode) {
                                UserSession.clearSession();
                            }
                        }, true);
                    } else {
                        view.onRequestFailed(response);
                    }
                }

                @Override
                public void onError(ProtoResult errorResult) {
                    view.hideLoading();
                    ToastUtils2.show(R.string.common_no_net);
                }

                @Override
                public void onProgress(int progress, int total) {

                }
            });
            if (!success) {
                view.hideLoading();
                ToastUtils2.show(R.string.common_no_net);
            }
        }
    }

    /**
     * With forgotPassword true the old password is not required, as when resetting by SMS code;
     * otherwise an empty oldPassword stops the request.
     */
    public void changePassword(final boolean forgotPassword, String password, String passwordAgain, String oldPassword, String mobileNum, String smsCode) {
        if (!forgotPassword && TextUtils.isEmpty(oldPassword)) {
            ToastUtils2.show(R.string.password_error_for_old_password_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils2.show(R.string.password_error_for_password_empty);
        } else if (!TextValidator.isValidPassword(password)) {
            ToastUtils2.show(R.string.password_error_for_password_error);
        } else if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils2.show(R.string.password_error_for_password_again_error);
        } else {
            view.showLoading();
            boolean success = RegisterApi.changePassword(password, oldPassword, mobileNum, smsCode, forgotPassword, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    view.hideLoading();
                    ApiResponse.RegisterResponse response = (ApiResponse.RegisterResponse) result.data;
                    if (response.getCode() == 0) {
                        ToastUtils2.show(R.string.password_success);
                        // After a successful change the session is cleared and the script service
                        // is asked to stop after a delay, so the view must lead the user to log in
                        // again; forgotPassword is passed through as the reset flag.
                        UserSession.clearSession();
                        ScriptService.sendDelayedStopCommand(AppContext.getAppContext());
                        view.onPasswordSet(forgotPassword);
                    } else {
                        view.onRequestFailed(response);
                    }
                }

                @Override
                public void onError(ProtoResult errorResult) {
                    view.hideLoading();
                    ToastUtils2.show(R.string.common_no_net);
                }

                @Override
                public void onProgress(int progress, int total) {

                }
            });
            if (!success) {
                view.hideLoading();
                ToastUtils2.show(R.string.common_no_net);
            }
        }
    }

}
