/*
 * Shows a two-field password screen that either finishes a mobile registration or resets a
 * password, chosen by an intent extra set by the static start methods. Submit hands the fields,
 * mobile number and SMS code to PasswordPresenter, which calls back through AuthView; on success
 * registration dispatches login events and closes, while a reset returns to the login launcher.
 * Loading tips are shown through the base activity, keyed by whether the screen runs from the
 * local process.
 */
package com.lanbefen.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.account.callback.AuthCallbacks;
import com.lanbefen.account.presenter.PasswordPresenter;
import com.lanbefen.login2.LoginLauncherActivity;
import com.lanbefen.login3.AccountBaseActivity;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.widget.GameInputView;
import com.lanbefen.widget.TitleBar;

public class SetPasswordActivity extends AccountBaseActivity implements View.OnClickListener, AuthCallbacks.AuthView {

    private TitleBar titleBar;
    private GameInputView passwordInput;
    private GameInputView passwordAgainInput;
    private TextView submitButton;
    private PasswordPresenter presenter;

    private static final String INTENT_KEY_TYPE = "intent_key_type";
    private static final String INTENT_KEY_MOBILE_NUM = "intent_key_mobile_num";
    private static final String INTENT_KEY_SMS_CODE = "intent_key_sms_code";
    private static final String KEY_FROM_LOCAL_PROCESS = "key_from_local_process";

    private static final int TYPE_REGISTER = 1;
    private static final int TYPE_CHANGE_PASSWORD = 2;

    /**
     * TYPE_REGISTER or TYPE_CHANGE_PASSWORD; any other value makes submit and onPasswordSet do
     * nothing.
     */
    private int type;
    private String mobileNum;
    private String smsCode;
    /**
     * Defaults to true when the extra is absent; passed to the base class tip methods.
     */
    private boolean fromLocalProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        Intent intent = getIntent();
        // If there is no intent, type stays 0 and the other fields stay null or false, so submit
        // sends nothing.
        if (intent != null) {
            type = intent.getIntExtra(INTENT_KEY_TYPE, TYPE_REGISTER);
            mobileNum = intent.getStringExtra(INTENT_KEY_MOBILE_NUM);
            smsCode = intent.getStringExtra(INTENT_KEY_SMS_CODE);
            fromLocalProcess = intent.getBooleanExtra(KEY_FROM_LOCAL_PROCESS, true);
        }
        presenter = new PasswordPresenter(this);
        titleBar = (TitleBar) findViewById(R.id.activity_set_password_title_bar);
        passwordInput = (GameInputView) findViewById(R.id.activity_set_password_password);
        passwordAgainInput = (GameInputView) findViewById(R.id.activity_set_password_password_again);
        submitButton = (TextView) findViewById(R.id.activity_set_password_submit);
        titleBar.setTitle(R.string.set_password_title);
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPasswordActivity.super.onBackPressed();
            }
        });
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both fields are limited to 16 characters of masked text.
        passwordInput.setInputMaxLength(16);
        passwordAgainInput.setInputMaxLength(16);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_set_password_submit:
                if (type == TYPE_REGISTER) {
                    // User id validation is turned off and an empty id sent, so the mobile number
                    // identifies the new account.
                    presenter.register(false, "", passwordInput.getText(), passwordAgainInput.getText(), mobileNum, smsCode);
                } else if (type == TYPE_CHANGE_PASSWORD) {
                    // Always a forgotten-password reset here: the old password is sent empty and
                    // is not checked.
                    presenter.changePassword(true, passwordInput.getText(), passwordAgainInput.getText(), "", mobileNum, smsCode);
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        showTip(fromLocalProcess, getString(R.string.editing));
    }

    @Override
    public void hideLoading() {
        hideTip(fromLocalProcess);
    }

    @Override
    public void onPasswordSet(boolean resetPassword) {
        if (type == TYPE_REGISTER) {
            // Registration counts as a finished login, so the user event center is notified with 0
            // and then event 1 is dispatched before closing.
            UserEventCenter.getInstance().onLoginFinished(0);
            UserEventCenter.getInstance().dispatchUserEvent(1);
            finish();
        } else if (type == TYPE_CHANGE_PASSWORD) {
            // After a reset the presenter has already cleared the session, so the login launcher
            // is brought forward with CLEAR_TOP.
            LoginLauncherActivity.start(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
    }

    @Override
    public void onRequestFailed(ApiResponse.RegisterResponse response) {
        // Showing a nonzero server code to the user is left to the base activity's
        // handleRequestError.
        handleRequestError(response);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void startRegister(Context appContext, String mobileNum, String smsCode, boolean fromLocalProcess) {
        Intent intent = new Intent(appContext, SetPasswordActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, TYPE_REGISTER);
        intent.putExtra(INTENT_KEY_MOBILE_NUM, mobileNum);
        intent.putExtra(INTENT_KEY_SMS_CODE, smsCode);
        intent.putExtra(KEY_FROM_LOCAL_PROCESS, fromLocalProcess);
        appContext.startActivity(intent);
    }

    /**
     * Same as startRegister except the stored type, which routes submit to changePassword.
     */
    public static void startReset(Context appContext, String mobileNum, String smsCode, boolean fromLocalProcess) {
        Intent intent = new Intent(appContext, SetPasswordActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, TYPE_CHANGE_PASSWORD);
        intent.putExtra(INTENT_KEY_MOBILE_NUM, mobileNum);
        intent.putExtra(INTENT_KEY_SMS_CODE, smsCode);
        intent.putExtra(KEY_FROM_LOCAL_PROCESS, fromLocalProcess);
        appContext.startActivity(intent);
    }
}
