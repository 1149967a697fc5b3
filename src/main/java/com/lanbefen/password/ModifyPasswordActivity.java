/*
 * Password-change screen that checks the original and new password fields in the submit click
 * handler. When the checks pass, it sends the change through RegisterApi. The modifying tip shows
 * while the request runs. A response code of 0 logs the session out, opens the login screen and
 * closes this page. Other codes go to the inherited handleRequestError, and a failed or unsent
 * request shows the no-network toast.
 */
package com.lanbefen.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.login2.LoginLauncherActivity;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.util.TextValidator;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.widget.TitleBar;

public class ModifyPasswordActivity extends com.lanbefen.login3.AccountBaseActivity {
    private TitleBar titleBar;

    private EditText originalPasswordInput;
    private EditText newPasswordInput;
    private EditText newPasswordAgainInput;
    private TextView submitView;

    private boolean fromLocalProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The order matters: initSubmitListener uses submitView, which is only assigned in
        // initViews.
        readIntentExtras();
        initViews();
        initSubmitListener();
    }

    private void readIntentExtras() {
        fromLocalProcess = getIntent().getBooleanExtra("key_from_local_process", true);
    }

    private void initSubmitListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: an empty original
                // password, then either new field empty, then a format failure from TextValidator,
                // then a mismatch. For example, "abc123" and "abc124" that both pass the format
                // check still get the mismatch toast.
                String originalPassword = originalPasswordInput.getText().toString();
                if (TextUtils.isEmpty(originalPassword)) {
                    ToastUtils2.show("原密码不能为空");
                    return;
                }
                String password = newPasswordInput.getText().toString();
                String passwordAgain = newPasswordAgainInput.getText().toString();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
                    ToastUtils2.show("新密码不能为空");
                } else if (!TextValidator.isValidPassword(password)
                        || !TextValidator.isValidPassword(passwordAgain)) {
                    ToastUtils2.show("密码格式不正确");
                } else if (!password.equals(passwordAgain)) {
                    ToastUtils2.show("两次密码输入不一致");
                } else {
                    submitPasswordChange(originalPassword, password);
                }
            }
        });
    }

    /**
     * The tip is shown before sending. Every outcome hides it: success, error, or a false return
     * from changePassword.
     */
    private void submitPasswordChange(String originalPassword, String newPassword) {
        showTip(fromLocalProcess, getString(R.string.modifying));
        // Arguments go new password first, then original. A false return means the request was
        // never started, so the block below undoes the tip.
        if (!RegisterApi.changePassword(newPassword, originalPassword, "", "", false, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hideTip(fromLocalProcess);
                ApiResponse.RegisterResponse response = (ApiResponse.RegisterResponse) result.data;
                // Only code 0 counts as success; after logout, the login screen starts and this
                // page finishes.
                if (response.getCode() == 0) {
                    ToastUtils2.showRes(R.string.password_success);
                    UserSession.logout();
                    LoginLauncherActivity.start(ModifyPasswordActivity.this);
                    finish();
                } else {
                    handleRequestError(response);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hideTip(fromLocalProcess);
                ToastUtils2.showRes(R.string.common_no_net);
            }

            @Override
            public void onProgress(int i1, int i2) {

            }
        })) {
            hideTip(fromLocalProcess);
            ToastUtils2.showRes(R.string.common_no_net);
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_modify_password);
        titleBar.setTitle(getString(R.string.settings_modify_password));
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        originalPasswordInput = (EditText) findViewById(R.id.et_original_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        newPasswordAgainInput = (EditText) findViewById(R.id.et_new_password_again);
        submitView = (TextView) findViewById(R.id.tv_submit);
    }

    /**
     * The extra written here is the one readIntentExtras reads; without it, onCreate falls back to
     * true.
     */
    public static void launch(Context context, boolean fromLocalProcess) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("key_from_local_process", fromLocalProcess);
        context.startActivity(intent);
    }
}
