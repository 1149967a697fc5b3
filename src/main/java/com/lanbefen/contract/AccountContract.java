package com.lanbefen.contract;

import com.lanbefen.proto.ApiResponse;

/**
 * Presenter and view operations for the phone screen: requesting and checking SMS codes, the
 * resend countdown and the progress tip. The view supplies its intent type.
 */
public interface AccountContract {
    interface AccountPresenterOps {
        boolean isCodeSent();

        void unregisterSmsObserver();

        void cancelCountDown();

        void registerSmsObserver();

        void requestSmsCode(boolean isRegister, String phoneNum, int type);

        void verifySmsCode(boolean isRegister, String phoneNum, String verifyCode, int type);
    }

    interface AccountViewOps {
        void fillVerifyCode(String code);

        void showProgressTip(String tip);

        void hideProgressTip();

        void onSmsCodeVerified(String phoneNum, String code, int type);

        void showCountDown(int secondsLeft);

        void showResponse(ApiResponse.RegisterResponse response);

        int getIntentType();

        void resetResendButton();

        void onPhoneAlreadyRegistered();
    }
}
