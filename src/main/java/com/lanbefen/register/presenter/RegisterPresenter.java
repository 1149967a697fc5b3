/*
 * Runs the account-id registration flow. After the checks it calls RegisterApi.register, saves the
 * returned user through UserSession and LAST_USER_ID, then asks LoginManager for user info before
 * telling the view the account is ready. The view hears the result only through onRegistered or
 * onRegisterFailed, and a failed user-info request clears the session and calls neither.
 */
package com.lanbefen.register.presenter;

import android.text.TextUtils;

import com.lanbefen.R;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.contract.LoginContract;
import com.lanbefen.helper.UserIdChecker;
import com.lanbefen.login.LoginManager;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;

/**
 * Validates the account-registration form and sends the register request. view.showRegisteringTip
 * shows the "registering" tip and view.hideRegisteringTip hides it.
 */
public class RegisterPresenter implements LoginContract.RegisterPresenterOps {

    private LoginContract.RegisterViewOps view;

    public RegisterPresenter(LoginContract.RegisterViewOps view) {
        this.view = view;
    }

    /**
     * Checks run in order and only the first failure is shown. checkUserId gates the user-id checks;
     * with checkUserId false only the password and its confirmation are checked.
     */
    @Override
    public void register(boolean checkUserId, final String userId, final String password, String confirmPassword, final String loginUserId, final String smsCode) {
        //1，检查输入参数
        if (checkUserId && TextUtils.isEmpty(userId)) {
            ToastUtils2.show(R.string.register_error_for_user_id_empty);
        } else if (checkUserId && !UserIdChecker.isValid(userId)) {
            ToastUtils2.show(R.string.register_error_for_user_id_error);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils2.show(R.string.password_error_for_password_empty);
        } else if (!TextValidator.isValidPassword(password)) {
            ToastUtils2.show(R.string.password_error_for_password_error);
        } else if (!TextUtils.equals(password, confirmPassword)) {
            // Reached when the confirmation differs; for example, password "abc123" with
            // confirmation "abc12" ends here. TextUtils.equals compares content, not references.
            ToastUtils2.show(R.string.password_error_for_password_again_error);
        } else {
            // The tip is hidden on every path below: in both callbacks and on a false return.
            view.showRegisteringTip();
            boolean isSuccess = RegisterApi.register(userId, password, loginUserId, smsCode, new RequestCallback() {

                @Override
                public void onError(ProtoResult result) {
                    view.hideRegisteringTip();
                    ToastUtils2.show(R.string.common_no_net);
                }

                @Override
                public void onSuccess(ProtoResult result) {
                    view.hideRegisteringTip();
                    ApiResponse.RegisterResponse response = (ApiResponse.RegisterResponse) result.data;
                    // Only code 0 counts as success; any other response goes to the view
                    // unchanged.
                    if (response.getCode() == 0) {
                        //注册成功 判断是不是通过游客帐号注册的
                        ApiResponse.UserInfo userInfo = response.getUserInfo();
                        // An empty loginUserId means a plain registration, so the new userId
                        // becomes the saved login and the last user. Otherwise the guest id stays the
                        // login identity.
                        if (TextUtils.isEmpty(loginUserId)) {
                            UserSession.saveUser(userInfo, userId);
                            //保存是用账号登录的
                            Prefs.put("LAST_USER_ID", userId);
                        } else {
                            UserSession.saveUser(userInfo, loginUserId);
                            //保存上次登录的通过游客登录的
                            Prefs.put("LAST_USER_ID", loginUserId);
                        }
                        ToastUtils2.show(R.string.register_success);

                        // The account is already saved at this point, but the view is told to
                        // close only after user info loads, so onRegistered depends on this second
                        // request.
                        LoginManager.requestUserInfo(new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils2.show(R.string.register_success);
                                view.onRegistered();
                            }

                            //登录失败的时候清除登录信息
                            @Override
                            public void onError(int errorCode) {
                                // Removes the user just saved, so a registration whose user-info
                                // request failed does not stay stored as a login.
                                UserSession.clearSession();
                            }
                        }, true);
                    } else {
                        view.onRegisterFailed(response);
                    }
                }

                @Override
                public void onProgress(int percent, int max) {

                }
            });
            // A false return is handled like a network error.
            if (!isSuccess) {
                view.hideRegisteringTip();
                ToastUtils2.show(R.string.common_no_net);
            }
        }
    }

}
