package com.lanbefen.contract;

import com.lanbefen.proto.ApiResponse;

/**
 * LoginResultListener receives a login outcome together with the credentials and profile fields of
 * that attempt.
 */
public interface LoginContract {
    interface LoginResultListener {
        void onLoginResult(boolean success, String userId, String password, String sign, String mobile, String userName);
    }

    interface PasswordContractView {
        void onPasswordResponse(ApiResponse.RegisterResponse response);

        void onRequestStart();

        void onRequestFinish();

        void onRequestError();
    }
}
