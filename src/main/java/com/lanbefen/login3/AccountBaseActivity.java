/*
 * Base activity for account screens that turns a register response's error code into user
 * feedback. Known codes get a toast, code 1028 gets a confirm dialog, and 1004 and 1032 get a
 * login-expired dialog after the session is cleared. It also routes showing and hiding a tip to
 * one of two dialog managers, chosen by a flag. Subclasses pass the server response to
 * handleRequestError, and call showTip and hideTip around their own work.
 */
package com.lanbefen.login3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.dialog.ConfirmDialogManager;
import com.lanbefen.dialog.Dialog.DialogConfig;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.util.StringUtils;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;

/**
 * Screen that turns a failed register response into a toast or a dialog.
 */
public class AccountBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to BaseActivity's creation.
        super.onCreate(savedInstanceState);
    }

    /**
     * A null response shows nothing. Codes with a fixed text get a toast, 1028 opens a confirm
     * dialog, and 1004 and 1032 end the session before asking the user to log in again.
     */
    protected void handleRequestError(ApiResponse.RegisterResponse response) {
        if (response == null)
            return;
        switch (response.getCode()) {
            // Each fixed-text case ends in break, so one response shows exactly one toast or one
            // dialog.
            case 1031:
                ToastUtils2.show("注册失败，此号已被封");
                break;
            case 1029:
                ToastUtils2.show("注册失败，帐号被冻结");
                break;
            case 1030:
                ToastUtils2.show("注册失败，IP被限制");
                break;
            case 1002:
                ToastUtils2.show("验证码错误");
                break;
            case 1101:
                ToastUtils2.show("当日验证码申请已达到上限，请明日再试");
                break;
            case 1001:
                ToastUtils2.show("示例号已存在");
                break;
            case 1028:
                showPhoneRegisteredDialog();
                break;
            case 1033:
                ToastUtils2.show("注册失败，设备被限制");
                break;
            // 1004 falls through to 1032, so both open the login-expired dialog.
            case 1004:
            case 1032:
                showLoginExpiredDialog();
                break;
            default: {
                // Any other code shows the server message if it is not empty, otherwise a generic
                // text that includes the numeric code.
                String messageText = !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : "";
                if (!TextUtils.isEmpty(messageText)) {
                    ToastUtils2.show(messageText);
                    break;
                }
                // A code of 2001 shows the generic text with (2001) at its end.
                ToastUtils2.show(StringUtils.format("请求失败，请联系客服(%d)", response.getCode()));
                break;
            }
        }
    }

    /**
     * A single button and cancelable false mean the dialog closes only through confirm.
     */
    private void showPhoneRegisteredDialog() {
        DialogConfig config = new DialogConfig();
        config.title = getString(R.string.common_tips);
        config.singleButton = true;
        config.message = getString(R.string.phone_no_register);
        config.cancelable = false;
        config.confirmText = getString(R.string.common_confirm);
        // Uses the same dialog id, 100001, as the expired-session dialog.
        DialogManager2.getInstance().showDialog(100001, config);
    }

    /**
     * The session is cleared before the dialog is built, so it stays cleared whichever button the
     * user presses.
     */
    private void showLoginExpiredDialog() {
        UserSession.clearSession();
        DialogConfig config = new DialogConfig();
        config.title = getString(R.string.common_tips);
        config.singleButton = false;
        config.cancelText = getString(R.string.common_cancel);
        config.confirmText = getString(R.string.common_confirm);
        config.message = getString(R.string.common_login_expiry);
        config.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only starts the login flow from this activity; whether the screen closes
                // is decided later, in onResult.
                UserEventCenter.getInstance().startLogin(AccountBaseActivity.this, new LoginCallback() {
                    @Override
                    public void onResult(int result) {
                        // A non-zero result closes this screen and zero leaves it open.
                        if (result != 0) {
                            finish();
                        }
                    }
                });
            }
        };
        // Cancelling closes the screen, because the session was already cleared.
        config.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only this screen and does not restore the cleared session.
                finish();
            }
        };
        DialogManager2.getInstance().showDialog(100001, config);
    }

    /**
     * useNewDialog selects DialogManager2, otherwise ConfirmDialogManager. Pass the same flag to
     * hideTip so the same manager hides the tip.
     */
    public void showTip(boolean useNewDialog, String tip) {
        if (useNewDialog) {
            DialogManager2.getInstance().showTip(tip);
        } else {
            ConfirmDialogManager.getInstance().showTip(tip);
        }
    }

    public void hideTip(boolean useNewDialog) {
        if (useNewDialog) {
            DialogManager2.getInstance().hideTip();
        } else {
            ConfirmDialogManager.getInstance().hideTip();
        }
    }

}
