/*
 * A settings screen with two on/off switches stored in Prefs, links to other screens, a manual
 * update check and a server switch that is shown only when AppInitializer.strictMode is set.
 * onCreate sets each view's first state from Prefs, the login session and UpdateManager, binds the
 * click handlers, and then registers for login-state changes. onDestroy unregisters. onClick
 * reports an event for each row except the password row and then dispatches to that row's action.
 * Login-state changes show or hide the password row together with its icon and divider.
 */
package com.lanbefen.userinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.activities.AboutActivity;
import com.lanbefen.activities.FeedbackActivity;
import com.lanbefen.activities.WordRecognitionActivity;
import com.lanbefen.config.AppInitializer;
import com.lanbefen.dialog.DialogManager2;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.password.ModifyPasswordActivity;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.config.AppConfig;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.update2.UpdateManager;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.widget.TitleBar;

/**
* 设置主页
*/
public class SettingsActivity extends BaseActivity implements View.OnClickListener, LoginStateListener {

    private TextView cognitivePluginView;
    private TextView checkUpdateView;
    private TextView feedbackView;
    private TextView aboutView;
    private TextView modifyPasswordView;
    /**
     * Both switches show their state only through the image they display. The Prefs value is the
     * source of truth that the toggles read and invert.
     */
    private ImageView stopSpiritSwitch;
    private ImageView dismissFloatSwitch;
    private TitleBar titleBar;
    private ImageView redDotView;
    private TextView serverSwitchView;
    private ImageView passwordIcon;
    private View passwordDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews must run before bindClicks, which uses the fields it fills. The login listener
        // is added last because onLoginStateChanged touches the password views.
        initViews();
        bindClicks();
        UserEventCenter.getInstance().addListener(this);
    }

    private void bindClicks() {
        stopSpiritSwitch.setOnClickListener(this);
        dismissFloatSwitch.setOnClickListener(this);
        cognitivePluginView.setOnClickListener(this);
        modifyPasswordView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
    }

    private void initViews() {
        cognitivePluginView = findViewById(R.id.tv_script_word_cognitive_plugin);
        modifyPasswordView = findViewById(R.id.tv_modify_password);
        passwordIcon = findViewById(R.id.imageView2);
        passwordDivider = findViewById(R.id.view6);
        // The password row, its icon and its divider are hidden while logged out, and
        // onLoginStateChanged shows them again.
        if (!UserSession.isLoggedIn()) {
            modifyPasswordView.setVisibility(View.GONE);
            passwordIcon.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
        }
        checkUpdateView = findViewById(R.id.tv_check_update);
        feedbackView = findViewById(R.id.tv_feedback);
        aboutView = findViewById(R.id.tv_about);
        titleBar = (TitleBar) findViewById(R.id.tb_settings);

        titleBar.setTitle(R.string.settings);
        titleBar.setLeftImage(R.drawable.icon_back, view -> finish());

        stopSpiritSwitch = (ImageView) findViewById(R.id.iv_one_key_stop_script);
        // The on image is set only when the stored value, or the AppConfig default, is true.
        // Otherwise the image from the layout stays.
        if (Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY)) {
            stopSpiritSwitch.setImageResource(R.drawable.icon_switch_on);
        }
        dismissFloatSwitch = (ImageView) findViewById(R.id.iv_dimiss_float_view);
        if (Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY)) {
            dismissFloatSwitch.setImageResource(R.drawable.icon_switch_on);
        }

        //红点初始化
        redDotView = findViewById(R.id.common_item_red_dot);
        // The red dot is only ever made visible here. Nothing on this screen hides it again.
        if (UpdateManager.hasUpdateControl()) {
            redDotView.setVisibility(View.VISIBLE);
        }

        //初始化测服/正服切换
        serverSwitchView = findViewById(R.id.tv_switch);
        // The label shows the current target, 测服 (test server) when debugMode is true and 正服
        // (production server) otherwise, and offers a tap to switch.
        if (AppInitializer.strictMode) {
            serverSwitchView.setVisibility(View.VISIBLE);
            serverSwitchView.setText(String.format("当前服：%s（点击切换）",
                    AppInitializer.debugMode ? "测服" : "正服"));
            // A tap flips debugMode, stores the new value under TEST_SERVER_CONFIG and then calls
            // restartApp.
            serverSwitchView.setOnClickListener(v -> {
                //切换环境参数
                AppInitializer.debugMode = !AppInitializer.debugMode;
                //储存环境参数
                Prefs.putBoolean("TEST_SERVER_CONFIG", AppInitializer.debugMode);
                //重启应用
                restartApp();
            });
        }
    }

    /**
     * Posts a FinishEvent on the default EventBus, starts the package's launch intent with
     * FLAG_ACTIVITY_CLEAR_TOP and only then kills its own process. The launch has to be requested
     * before the kill, or nothing would be relaunched.
     */
    private void restartApp() {
        EventBus.getDefault().post(new BaseActivity.FinishEvent());
        PackageManager pm = getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private void toggleStopSpirit() {
        // Reads the current value, falling back to the AppConfig default, writes its inverse and
        // shows the image for the new value. For example, a stored false becomes true and the
        // switch shows the on image.
        boolean currentSwitch = Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY);
        Prefs.putBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", !currentSwitch);
        if (!currentSwitch) {
            stopSpiritSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            stopSpiritSwitch.setImageResource(R.drawable.icon_switch_off);
        }
    }

    private void toggleDismissFloat() {
        boolean currentSwitch = Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY);
        Prefs.putBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", !currentSwitch);
        if (!currentSwitch) {
            dismissFloatSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            dismissFloatSwitch.setImageResource(R.drawable.icon_switch_off);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Each row reports its own event id before acting. The password row reports nothing.
        switch (view.getId()) {
            case R.id.iv_one_key_stop_script:
                DataReporter.getInstance().builder()
                        .report(1408);
                toggleStopSpirit();
                break;
            case R.id.iv_dimiss_float_view:
                DataReporter.getInstance().builder()
                        .report(1409);
                toggleDismissFloat();
                break;
            case R.id.tv_script_word_cognitive_plugin:
                DataReporter.getInstance().builder()
                        .report(1412);
                WordRecognitionActivity.start(this);
                break;
            case R.id.tv_modify_password:
                ModifyPasswordActivity.launch(this, true);
                break;
            case R.id.tv_check_update:
                DataReporter.getInstance().builder()
                        .report(1410);
                checkUpdate();
                break;
            case R.id.tv_feedback:
                DataReporter.getInstance().builder()
                        .report(1411);
                FeedbackActivity.start(this);
                break;
            case R.id.tv_about:
                DataReporter.getInstance().builder()
                        .report(1414);
                AboutActivity.start(this);
                break;
        }
    }

    /**
     * A loading dialog covers the check. If the request could not be sent, the dialog is dismissed
     * here with a no-network toast; otherwise the callback dismisses it and handles the result.
     */
    private void checkUpdate() {
        DialogManager2.getInstance().showLoading(getString(R.string.check_for_udpate));
        boolean requestSend = UpdateManager.checkUpdate(new UpdateManager.UpdateResultCallback() {
            @Override
            public void onCheckComplete(boolean success, ProtoResult result) {
                DialogManager2.getInstance().dismiss();
                handleUpdateResult(success, result);
            }
        });
        if (!requestSend) {
            DialogManager2.getInstance().dismiss();
            ToastUtils2.showToast(R.string.common_no_net);
        }
    }

    private void handleUpdateResult(boolean success, ProtoResult result) {
        if (success) {
            ProtocolProtos.UpdateData data = (ProtocolProtos.UpdateData) result.data;
            // Code 0 shows the up-to-date toast, 101, 102 and 103 are passed to
            // UpdateManager.processUpdateInfo, and any other value does nothing.
            int updateControl = data.getUpdateControl().getNumber();
            switch (updateControl) {
                case 0:
                    ToastUtils2.showToast(getString(R.string.is_newest_version));
                    break;
                case 101:
                case 102:
                case 103:
                    UpdateManager.processUpdateInfo(data);
                    break;
            }
        } else {
            // A failed check shows the same no-network toast as a request that was never sent.
            ToastUtils2.showToast(R.string.common_no_net);
        }
    }

    @Override
    public void onLoginStateChanged(int state) {
        // State 1 shows the password group that initViews hides while logged out, state 2 hides
        // it, and any other state leaves it as it is.
        if (state == 1) {
            modifyPasswordView.setVisibility(View.VISIBLE);
            passwordIcon.setVisibility(View.VISIBLE);
            passwordDivider.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            modifyPasswordView.setVisibility(View.GONE);
            passwordIcon.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so registration lasts exactly as long as the
        // activity.
        UserEventCenter.getInstance().removeListener(this);
    }
}
