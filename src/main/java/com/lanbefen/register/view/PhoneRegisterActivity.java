/*
 * Drives the phone-verification screen shared by registration and password reset, passing input to
 * PhoneRegisterPresenter and showing what it reports back. intentType picks the title, tip link
 * and button text. It also maps to the request type 101 or 103, which travels through
 * requestSmsCode and verifySmsCode and comes back in onSmsCodeVerified to open the matching
 * SetPasswordActivity flow. The SMS observer lives from onCreate to onDestroy, and the local
 * counting flag only makes the resend text change colour once per countdown. Leaving after a code
 * was sent needs confirmation, and the screen can swap itself for RegisterActivity.
 */
package com.lanbefen.register.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.login3.AccountBaseActivity;
import android.support.v4.content.ContextCompat;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.contract.AccountContract;
import com.lanbefen.dialog.ConfirmDialogManager;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.helper.TransitionHelper;
import com.lanbefen.account.ui.SetPasswordActivity;
import com.lanbefen.register.presenter.PhoneRegisterPresenter;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.router.Router;
import com.lanbefen.social.QqUtil;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.widget.GameInputView;
import com.lanbefen.widget.TitleBar;

/**
 * Shared screen for phone registration (intent_type 1) and password reset (intent_type 2); other
 * values get no title or tips. As a LoginStateListener, account events can close it.
 */
public class PhoneRegisterActivity extends AccountBaseActivity implements View.OnClickListener, AccountContract.AccountViewOps, LoginStateListener {

    private TitleBar titleBar;
    private GameInputView phoneInput, codeInput;
    private TextView nextButton, tipsText, useGpRegisterButton;

    /**
     * 1 for registration and 2 for password reset, read from the intent_type extra.
     */
    private int intentType;
    /**
     * True while the resend text shows a countdown; used only so the colour is switched once.
     */
    private boolean counting;

    private AccountContract.AccountPresenterOps presenter;
    /**
     * Passed to showTip and hideTip and used to pick the dialog manager in
     * onPhoneAlreadyRegistered; defaults to true when the extra is absent.
     */
    private boolean fromLocalProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register_and_forget_password);
        // initData must run first, because initViews reads intentType and its click handlers use
        // the presenter.
        initData();
        initViews();
        initListeners();
        // Starts watching incoming SMS for the code; onDestroy stops it through
        // presenter.unregisterSmsObserver.
        presenter.registerSmsObserver();
        // Paired with removeListener in onDestroy.
        UserEventCenter.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregisterSmsObserver();
        }
        UserEventCenter.getInstance().removeListener(this);
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        useGpRegisterButton.setOnClickListener(this);
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.activity_phone_register_title_bar);
        phoneInput = (GameInputView) findViewById(R.id.activity_phone_register_phone_num);
        codeInput = (GameInputView) findViewById(R.id.activity_phone_register_verified_code);

        nextButton = (TextView) findViewById(R.id.activity_phone_register_btn_next);
        useGpRegisterButton = (TextView) findViewById(R.id.activity_use_gp_register);
        tipsText = (TextView) findViewById(R.id.activity_gp_register_tips);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to registration and to true for fromLocalProcess.
            intentType = intent.getIntExtra("intent_type", 1);
            fromLocalProcess = intent.getBooleanExtra("key_from_local_process", true);
        }
        // Passing this works because the presenter casts its view to a Context.
        presenter = new PhoneRegisterPresenter(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViews();
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneRegisterActivity.this.onBackPressed();
            }
        });

        // Phone keypad input, limited to 11 characters.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        phoneInput.setInputMaxLength(11);

        // The right-hand text of the code field acts as the send and resend button; showCountDown
        // and resetResendButton rewrite it.
        codeInput.setRightText(getString(R.string.account_phone_get_verification_code));
        codeInput.setRightTextColor(getResources().getColor(R.color.common_purple));
        codeInput.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 为注册，其余为找回密码
                int reportType = intentType == 1 ? 101 : 103;
                // checkAccount is true only for registration. So a 1003 reply opens the dialog in
                // onPhoneAlreadyRegistered only when registering.
                presenter.requestSmsCode(intentType == 1,
                        phoneInput.getText(), reportType);
            }
        });
        // For types other than 1 and 2 the title, tips and button text are left untouched.
        setupByType();
    }

    private void setupByType() {
        if (intentType == 1) {

            titleBar.setTitle(R.string.register_phone_register);
            String tips1 = getString(R.string.register_agreement_prefix);
            String tips2 = getString(R.string.register_agreement_suffix);
            // The link covers only the suffix; with a 6-character prefix and a 4-character suffix
            // the span runs from 6 to 10.
            SpannableString ss = new SpannableString(tips1 + tips2);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Router.build("web")
                            .withString("webview_title", getString(R.string.register_agreement_title))
                            .withString("webview_url", ServerUrls.userAgreementUrl)
                            .navigate(PhoneRegisterActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(PhoneRegisterActivity.this, R.color.common_purple));
                    ds.setUnderlineText(false);
                }
            }, tips1.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());
            tipsText.setText(ss);
            nextButton.setText(R.string.register_button_register);
            // The switch to RegisterActivity is offered only for registration.
            useGpRegisterButton.setVisibility(View.VISIBLE);
        } else if (intentType == 2) {

            titleBar.setTitle(R.string.forget_password_title);
            String customerService = getString(R.string.common_customer_service_qq);
            SpannableString ss = new SpannableString(getString(R.string.forget_password_tips, customerService));
            // The link covers the last customerService.length() characters, so it lands on the
            // number only when the formatted tip ends with it.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Falls back to a toast when QqUtil reports the app is not installed.
                    if (QqUtil.isQqInstalled(PhoneRegisterActivity.this)) {
                        QqUtil.openChat(PhoneRegisterActivity.this, getString(R.string.common_customer_service_qq));
                    } else {
                        ToastUtils2.show(getString(R.string.check_not_install_qq));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(PhoneRegisterActivity.this, R.color.common_purple));
                    ds.setUnderlineText(false);
                }
            }, ss.length() - customerService.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());
            tipsText.setText(ss);
            nextButton.setText(R.string.common_next);
            useGpRegisterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillVerifyCode(String message) {
        this.codeInput.setText(message);
    }

    @Override
    public void showCountDown(int secondsLeft) {

        // The colour changes on the first tick only; every tick disables the text and writes the
        // remaining seconds.
        if (!counting) {
            counting = true;
            codeInput.setRightTextColor(getResources().getColor(R.color.common_text_third));
        }
        codeInput.setRightTextEnabled(false);
        codeInput.setRightText(getString(R.string.account_phone_verification_code_countdown, secondsLeft));
    }

    /**
     * Reached when the countdown ends or is cancelled through cancelCountDown. It re-enables the
     * resend button with its "again" label.
     */
    @Override
    public void resetResendButton() {
        counting = false;
        codeInput.setRightTextEnabled(true);
        codeInput.setRightTextColor(getResources().getColor(R.color.common_purple));
        codeInput.setRightText(getString(R.string.account_phone_get_verification_code_again));
    }

    @Override
    public void onSmsCodeVerified(String phoneNum, String code, int type) {
        ToastUtils2.show(R.string.account_verify_sms_code_success);
        // Any other type only shows the toast.
        if (type == 101) {
            SetPasswordActivity.startRegister(this, phoneNum, code, fromLocalProcess);
        } else if (type == 103) {
            SetPasswordActivity.startReset(this, phoneNum, code, fromLocalProcess);
        }
    }

    @Override
    public void showResponse(ApiResponse.RegisterResponse response) {
        handleRequestError(response);
    }

    @Override
    public void showProgressTip(String message) {
        if (intentType == 1) {
            showTip(fromLocalProcess, message);
        } else {
            showTip(fromLocalProcess, message);
        }
    }

    @Override
    public void hideProgressTip() {
        hideTip(fromLocalProcess);
    }

    @Override
    public void onBackPressed() {
        if (presenter != null && presenter.isCodeSent()) {//如果验证码已经收到、需要弹窗提示退出后账户不可用
            showExitConfirmDialog();
        } else {
            // The exit transition is applied after the default back handling.
            super.onBackPressed();
            TransitionHelper.applyExitTransition(this);
        }
    }

    public void showExitConfirmDialog() {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.title = getString(R.string.common_tips);
        config.message = getString(R.string.account_dialog_msg_confirm_exit_after_request_verification_code);
        config.cancelText = getString(R.string.common_cancel);
        config.confirmText = getString(R.string.common_confirm);
        // Not cancelable, so only its buttons close it.
        config.cancelable = false;
        config.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before finishing, so no more ticks reach the closed screen.
                presenter.cancelCountDown();
                PhoneRegisterActivity.this.finish();
            }
        };
        // This dialog always uses DialogManager2, unlike onPhoneAlreadyRegistered, which picks the
        // manager by fromLocalProcess.
        DialogManager2.getInstance().show(100001, config);
    }

    @Override
    public int getIntentType() {
        // Read by the presenter when it builds the countdown timer.
        return intentType;
    }

    @Override
    public void onPhoneAlreadyRegistered() {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.title = getString(R.string.common_tips);
        config.message = getString(R.string.account_error_for_phone_has_register);
        config.cancelText = getString(R.string.common_cancel);
        config.confirmText = getString(R.string.common_confirm);
        config.cancelable = false;
        config.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the screen; there is no other action offered for that number
                // here.
                PhoneRegisterActivity.this.finish();
            }
        };
        if (fromLocalProcess) {
            DialogManager2.getInstance().show(100001, config);
        } else {
            ConfirmDialogManager.getInstance().show(100001, config);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phone_register_btn_next:
                // Same mapping as the resend button: 101 for registration, 103 otherwise. The type
                // comes back in onSmsCodeVerified to pick the next screen.
                int reportType = intentType == 1 ? 101 : 103;
                presenter.verifySmsCode(intentType == 1,
                        phoneInput.getText(), codeInput.getText(), reportType);
                break;
            case R.id.activity_use_gp_register:
                // Replaces this screen instead of stacking on it; RegisterActivity does the same
                // in reverse.
                RegisterActivity.start(this, fromLocalProcess);
                this.finish();
                break;
        }
    }

    /**
     * Both starters pass the caller's fromLocalProcess and set intent_type, 1 here and 2 in
     * startForgetPassword.
     */
    public static void startRegister(Context context, boolean fromLocalProcess) {
        Intent intent = new Intent(context, PhoneRegisterActivity.class);
        intent.putExtra("key_from_local_process", fromLocalProcess);
        intent.putExtra("intent_type", 1);
        context.startActivity(intent);
    }

    public static void startForgetPassword(Context context, boolean fromLocalProcess) {
        Intent intent = new Intent(context, PhoneRegisterActivity.class);
        intent.putExtra("key_from_local_process", fromLocalProcess);
        intent.putExtra("intent_type", 2);
        context.startActivity(intent);
    }

    @Override
    public void onLoginStateChanged(int state) {
        // Any other state is ignored.
        if (state == 1) {
            this.finish();
        }
    }
}
