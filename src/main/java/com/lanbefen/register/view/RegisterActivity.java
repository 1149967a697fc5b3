/*
 * Shows the account-id registration form and hands its fields to RegisterPresenter, which reports
 * back through the tip, success and failure callbacks. The agreement link is one ClickableSpan
 * built in initData and applied in setupViews, so initData must run before initViews. On success
 * it notifies UserEventCenter and closes, and the phone button swaps this screen for
 * PhoneRegisterActivity.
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
import com.lanbefen.login3.AccountBaseActivity;
import android.support.v4.content.ContextCompat;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.contract.LoginContract;
import com.lanbefen.helper.TransitionHelper;
import com.lanbefen.register.presenter.RegisterPresenter;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.router.Router;
import com.lanbefen.widget.GameInputView;
import com.lanbefen.widget.TitleBar;

public class RegisterActivity extends AccountBaseActivity implements View.OnClickListener, LoginContract.RegisterViewOps {

    private TitleBar titleBar;
    private GameInputView userIdInput, passwordInput, passwordAgainInput;
    private TextView tipsText, registerButton, usePhoneButton;

    private LoginContract.RegisterPresenterOps presenter;
    private boolean fromLocalProcess;
    /**
     * Opens the user agreement through the web route; the field is set to null in onDestroy.
     */
    private ClickableSpan agreementSpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gp_register);
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the span, whose anonymous class holds this activity.
        agreementSpan = null;
    }

    private void initListeners() {
        registerButton.setOnClickListener(this);
        usePhoneButton.setOnClickListener(this);
    }

    private void initData() {
        presenter = new RegisterPresenter(this);
        // Defaults to true when the extra is absent, as on the phone screen.
        fromLocalProcess = getIntent().getBooleanExtra("key_from_local_process", true);

        agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Router.build("web")
                        .withString("webview_title", getString(R.string.register_agreement_title))
                        .withString("webview_url", ServerUrls.userAgreementUrl)
                        .navigate(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.common_purple));
                ds.setUnderlineText(false);
            }
        };
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.activity_gp_register_title_bar);

        userIdInput = (GameInputView) findViewById(R.id.activity_gp_register_user_id);
        passwordInput = (GameInputView) findViewById(R.id.activity_gp_register_password);
        passwordAgainInput = (GameInputView) findViewById(R.id.activity_gp_register_password_again);

        tipsText = (TextView) findViewById(R.id.activity_gp_register_tips);
        registerButton = (TextView) findViewById(R.id.activity_gp_register_btn_register);
        usePhoneButton = (TextView) findViewById(R.id.activity_gp_register_use_phone_register);
        setupViews();
    }

    private void setupViews() {
        titleBar.setTitle(R.string.register_gp_register);
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit transition is applied after onBackPressed.
                RegisterActivity.this.onBackPressed();
                TransitionHelper.applyExitTransition(RegisterActivity.this);
            }
        });

        userIdInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // User id up to 20 characters; both password fields are masked and limited to 16.
        userIdInput.setInputMaxLength(20);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        passwordInput.setInputMaxLength(16);
        passwordAgainInput.setInputMaxLength(16);

        String tips1 = getString(R.string.register_agreement_prefix);
        String tips2 = getString(R.string.register_agreement_suffix);
        SpannableString ss = new SpannableString(tips1 + tips2);
        // The span starts after the prefix, so only the suffix text is tappable.
        ss.setSpan(agreementSpan, tips1.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setText(ss);
    }


    @Override
    public void showRegisteringTip() {
        // The same fromLocalProcess goes to showTip and hideTip, so the tip is shown and hidden in
        // the same mode.
        showTip(fromLocalProcess, getString(R.string.registering));
    }

    @Override
    public void hideRegisteringTip() {
        hideTip(fromLocalProcess);
    }

    @Override
    public void onRegistered() {
        // Notifies the event center first, with 0 for the finished login and then user event 1,
        // and only then closes.
        UserEventCenter.getInstance().onLoginFinished(0);
        UserEventCenter.getInstance().dispatchUserEvent(1);
        this.finish();
    }

    @Override
    public void onRegisterFailed(ApiResponse.RegisterResponse response) {
        // Uses the base class's shared error handling.
        handleRequestError(response);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_gp_register_btn_register:
                if (presenter != null) {
                    // true enables the user-id checks. The two empty strings mean no guest id and
                    // no SMS code, so the presenter takes the plain-registration path.
                    presenter.register(true, userIdInput.getText(), passwordInput.getText(),
                            passwordAgainInput.getText(), "", "");
                }
                break;
            case R.id.activity_gp_register_use_phone_register:
                // Keeps the fromLocalProcess flag when swapping to the phone screen and finishes
                // this one, so the two screens replace each other.
                PhoneRegisterActivity.startRegister(this, fromLocalProcess);
                this.finish();
                break;
        }
    }

    /**
     * Callers choose fromLocalProcess; no intent_type is passed because this screen has a single
     * mode.
     */
    public static void start(Context context, boolean fromLocalProcess) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("key_from_local_process", fromLocalProcess);
        context.startActivity(intent);
    }
}
