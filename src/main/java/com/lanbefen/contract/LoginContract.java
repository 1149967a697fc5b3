package com.lanbefen.contract;

import com.lanbefen.proto.ApiResponse;

/**
 * RegisterPresenterOps registers an account from the form's fields; the view shows or hides the
 * registering tip and learns whether the registration went through.
 */
public interface LoginContract {
    interface RegisterPresenterOps {
        void register(boolean checkUserId, String userId, String password, String confirmPassword, String loginUserId, String smsCode);
    }

    interface RegisterViewOps {
        void onRegisterFailed(ApiResponse.RegisterResponse response);

        void hideRegisteringTip();

        void onRegistered();

        void showRegisteringTip();
    }
}
