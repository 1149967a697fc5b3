/*
 * Validates the two fields in order and shows one toast for the first empty one. Only when both
 * are filled does it show the loading tip and call LoginManager.loginWithAccount. Every way out of
 * that call hides the tip again: success, error, or a request that was never sent.
 */
package com.lanbefen.presenter;

import android.text.TextUtils;

import com.lanbefen.R;
import com.lanbefen.auth.AuthContract;
import com.lanbefen.login.LoginManager;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.util.ToastUtils2;

/**
 * Checks that both fields are filled, then signs in through LoginManager. On success the login
 * result 0 goes to whoever started the login and the page closes.
 */
public class LoginPresenterImpl implements AuthContract.LoginPresenter {
    private final AuthContract.LoginView view;

    public LoginPresenterImpl(AuthContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void login(String userId, String password) {
        // The user id is checked first, so when both fields are empty only the user id toast
        // shows.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils2.show(R.string.register_error_for_user_id_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils2.show(R.string.password_error_for_password_empty);
        } else {
            // Shown before the request, because a quick callback could otherwise hide the tip
            // before it had appeared.
            view.showLoading();
            // LoginManager shows the error toasts; here the tip only has to be hidden.
            boolean sent = LoginManager.loginWithAccount(userId, password, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    view.hideLoading();
                    // Login result 0 is reported before finishPage, so listeners hear it while the
                    // page is still there.
                    UserEventCenter.getInstance().onLoginFinished(0);
                    view.finishPage();
                }

                @Override
                public void onError(int errorCode) {
                    view.hideLoading();
                }
            });
            // A false return gets the no-network toast here, since neither callback method covers
            // that case.
            if (!sent) {
                view.hideLoading();
                ToastUtils2.show(R.string.common_no_net);
            }
        }
    }
}
