/*
 * Declares the view callbacks a password presenter uses to toggle loading and report results.
 */
package com.lanbefen.account.callback;

import com.lanbefen.proto.ApiResponse;

public interface AuthCallbacks {

    interface AuthView {

        void onPasswordSet(boolean resetPassword);

        void onRequestFailed(ApiResponse.RegisterResponse response);

        void hideLoading();

        void showLoading();
    }

}
