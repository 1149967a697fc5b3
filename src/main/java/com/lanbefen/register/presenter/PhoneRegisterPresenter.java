/*
 * Presents the phone-number verification step. It checks input, asks RegisterApi for an SMS code,
 * runs a resend countdown and checks the entered code, and it reports every outcome through the
 * AccountViewOps view. A successful code request stamps lastRequestTime, sets codeSent and starts
 * the countdown, and the counting flag then blocks further requests until the timer finishes or
 * cancelCountDown runs. After registerSmsObserver, SmsObserver scans the inbox for messages newer
 * than lastRequestTime and posts the extracted code to the handler so the view fills it in. The
 * view must also be a Context, since the constructor casts it to one.
 */
package com.lanbefen.register.presenter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanbefen.R;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.contract.AccountContract;
import com.lanbefen.log.Logger;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;

import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneRegisterPresenter implements AccountContract.AccountPresenterOps {

    /**
     * Built by the first startCountDown and reused for every later countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from startCountDown until the timer finishes or cancelCountDown runs; while it is true,
     * requestSmsCode returns at once, so no second request can start during a countdown.
     */
    private boolean counting;
    private AccountContract.AccountViewOps view;
    /**
     * Set on the first accepted code request and never cleared here; the view reads it through
     * isCodeSent to decide whether leaving needs confirmation.
     */
    private boolean codeSent;
    /**
     * Soft reference to the view seen as a Context; getContext throws once it has been cleared.
     */
    private SoftReference<Context> contextRef;
    private SmsObserver smsObserver = null;
    /**
     * Wall-clock time in ms of the last accepted code request, or -1 when none is pending;
     * SmsObserver only reads messages dated after it and sets it back to -1 once it fills a code.
     */
    private long lastRequestTime = -1;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the presenter; the
     * observer callbacks and the fill-in post both go through it. what 0 shows arg1 as seconds, 1
     * resets the button, and 2 fills msg.obj as the code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    //showing time
                    view.showCountDown(msg.arg1);
                    break;
                }
                case 1: {
                    //finish count down
                    view.resetResendButton();
                    break;
                }
                case 2: {
                    //auto input verification code
                    view.fillVerifyCode((String) msg.obj);
                    break;
                }
            }
        }
    };

    public PhoneRegisterPresenter(AccountContract.AccountViewOps view) {
        this.view = view;
        contextRef = new SoftReference<>((Context) view);
    }

    /**
     * Throws instead of returning null once the Context is reclaimed; the two observer methods
     * catch it and print the trace.
     */
    private Context getContext() {
        Context context = contextRef.get();
        if (context == null) {
            throw new NullPointerException("context 已被回收");
        }
        return context;
    }

    @Override
    public void registerSmsObserver() {
        //registerObserver
        try {
            // One observer instance is kept so that unregisterSmsObserver removes the same object
            // that was registered.
            if (smsObserver == null) {
                smsObserver = new SmsObserver(handler);
            }
            getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterSmsObserver() {
        // Nothing to remove when registerSmsObserver never created the observer.
        if (smsObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(smsObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestSmsCode(final boolean checkAccount, final String phoneNum, int type) {
        // Taps during a running countdown are ignored without any toast.
        if (counting) {
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils2.show(getContext().getString(R.string.account_error_for_phone_empty));
        } else {
            if (!TextValidator.isPhone(phoneNum)) {
                ToastUtils2.show(R.string.account_error_for_phone_error);
            } else {
                //request verification code
                view.showProgressTip("请求验证码...");
                // The callback branches on the response code. 0 accepts the request, and 1003
                // means the number already has an account, acted on only when checkAccount is
                // true. Any other code shows the server message, or a formatted message with the
                // code when that message is empty.
                boolean isSuccess = RegisterApi.requestSmsCode(phoneNum, type, new RequestCallback() {
                    @Override
                    public void onError(ProtoResult result) {
                        view.hideProgressTip();
                        ToastUtils2.show(R.string.common_no_net);
                    }

                    @Override
                    public void onSuccess(ProtoResult result) {
                        view.hideProgressTip();
                        ApiResponse.RegisterResponse response = (ApiResponse.RegisterResponse) result.data;
                        if (response.getCode() == 0) {
                            // Stamped before the countdown starts, so an SMS that arrives right
                            // away is still newer than this time.
                            lastRequestTime = System.currentTimeMillis();
                            ToastUtils2.show(R.string.common_request_success);
                            codeSent = true;
                            startCountDown();
                        } else if (response.getCode() == 1003 && checkAccount) {
                            view.onPhoneAlreadyRegistered();
                        } else if (TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils2.show(getContext().getString(
                                    R.string.account_error_for_request_sms_code_other_failed, response.getCode()));
                        } else {
                            ToastUtils2.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }
                });

                // A false return is handled like a network error: the tip is hidden and the
                // no-network toast is shown.
                if (!isSuccess) {
                    view.hideProgressTip();
                    ToastUtils2.show(R.string.common_no_net);
                }

            }
        }
    }

    @Override
    public void verifySmsCode(boolean isRegister, final String phoneNum, final String verifyCode, final int type) {
        // Checks run in order and only the first failing one shows a toast; the request is sent
        // only when all pass.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils2.show(R.string.account_error_for_phone_empty);
        } else if (!TextValidator.isPhone(phoneNum)) {
            ToastUtils2.show(R.string.account_error_for_phone_error);
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils2.show(R.string.account_error_for_verification_empty);
        }else if(verifyCode.length()>8)
        {
            //检查验证码不得超过8位
            ToastUtils2.show(R.string.account_error_for_verification_empty);
        }
         else {
            view.showProgressTip("验证码验证");
            // On code 0 the view moves on first and the countdown is then cancelled, which also
            // resets the resend button; 1003 is special-cased only for type 101, registration.
            boolean isSuccess = RegisterApi.verifySmsCode(phoneNum, verifyCode, type, new RequestCallback() {
                @Override
                public void onError(ProtoResult result) {
                    view.hideProgressTip();
                    ToastUtils2.show(R.string.common_no_net);
                }

                @Override
                public void onSuccess(ProtoResult result) {
                    view.hideProgressTip();
                    ApiResponse.RegisterResponse response = (ApiResponse.RegisterResponse) result.data;
                    if (response.getCode() == 0) {
                        view.onSmsCodeVerified(phoneNum, verifyCode, type);
                        cancelCountDown();
                    } else if (response.getCode() == 1003 && type == 101) {
                        view.onPhoneAlreadyRegistered();
                    } else {
                        view.showResponse(response);
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            });
            if (!isSuccess) {
                view.hideProgressTip();
                ToastUtils2.show(R.string.common_no_net);
            }
        }
    }


    @Override
    public boolean isCodeSent() {
        return codeSent;
    }

    /**
     * The timer is built once and reused; later calls only restart it. countdownSeconds holds
     * seconds: 120 becomes 120 * 1000 = 120000 ms with one tick per second, so the view counts
     * down from about 120.
     */
    private synchronized void startCountDown() {
        if (countDownTimer == null) {
            int countdownSeconds = 120;

            if (view.getIntentType() == 1) {
                countdownSeconds = 120;
            } else if (view.getIntentType() == 2) {

            }

            countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 119980 ms left shows 119.
                    view.showCountDown((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Resets only while a countdown is still marked active, so a timer already
                    // stopped through cancelCountDown does not reset the view twice.
                    if (counting) {
                        counting = false;
                        view.resetResendButton();
                    }
                }
            };
        }

        counting = true;
        // start on the reused timer runs it again from the full duration.
        countDownTimer.start();
    }

    @Override
    public synchronized void cancelCountDown() {
        // No-op when no code request has succeeded yet, because the timer is only built then.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            view.resetResendButton();
            counting = false;
        }
    }

    /**
     * Its onChange is delivered on the handler passed to the constructor, which is the presenter's
     * own handler.
     */
    private class SmsObserver extends ContentObserver {

        SmsObserver(Handler handler) {
            super(handler);
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Cursor cursor = null;
            try {
                // Sorted newest first, so the loop can stop at the first message that is not newer
                // than lastRequestTime.
                cursor = getContext().getContentResolver().query(Uri.parse("content://sms/inbox"), null, null,
                        null, "date desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // The else branch breaks both when no request is pending (-1) and when the
                        // current message is not newer than the request.
                        if (lastRequestTime != -1 && lastRequestTime < Long.parseLong(
                                cursor.getString(cursor.getColumnIndex("date")))) {// 当消息的发送时间比请求接口时间晚时才判断
                            String content = cursor.getString(cursor.getColumnIndex("body"));// 短信内容
                            // Only messages that contain both marker strings count as the
                            // verification SMS; other messages are skipped and the scan moves on
                            // to older ones.
                            if (content != null && content.contains("星游") && content.contains("验证码")) {
                                //用于取出短信验证码里面的验证码并自动填入
                                String strMessage = extractCode(content);
                                Logger.debug("PhoneRegisterAndForgetPasswordPresenter",
                                        "SMS_CODE received");
                                // Posted as what 2 so that fillVerifyCode runs through
                                // handleMessage; resetting lastRequestTime stops later inbox
                                // changes from filling the code again.
                                handler.obtainMessage(2, strMessage).sendToTarget();
                                lastRequestTime = -1;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns the first run of 4 to 8 digits. The match is greedy, so "code 1234567890" gives
         * "12345678", and text with no such run gives an empty string.
         */
        String extractCode(String strSMS) {
            String smsCode = "";
            Pattern pattern = Pattern.compile("[0-9]{4,8}"); // 截取4到8位数字
            Matcher matcher = pattern.matcher(strSMS);
            if (matcher.find()) {
                smsCode = matcher.group(0);
                Logger.debug("PhoneRegisterAndForgetPasswordPresenter", "SMS_CODE found");
            }
            return smsCode;
        }
    }
}
