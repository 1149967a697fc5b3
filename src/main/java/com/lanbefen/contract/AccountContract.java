package com.lanbefen.contract;

import com.lanbefen.proto.ApiResponse;

/**
 * Presenter and view operations for an account login. The report methods carry the outcome with
 * the user id and a numeric code, and the view supplies the retry count.
 */
public interface AccountContract {
    interface AccountPresenterOps {
        boolean isAccountValid();

        void loadAccount();

        void clearAccount();

        void cancelRequest();

        void reportStatus(boolean success, String userId, int errCode);

        void reportResult(boolean success, String userId, String userName, int code);
    }

    interface AccountViewOps {
        void showMessage(String msg);

        void showToast(String msg);

        void showProgress();

        void showLoginStatus(String token, String userId, int retryCount);

        void showErrorCode(int errorCode);

        void showResponse(ApiResponse.RegisterResponse response);

        int getRetryCount();

        void onLoginFailed();

        void onLoginSuccess();
    }
}
