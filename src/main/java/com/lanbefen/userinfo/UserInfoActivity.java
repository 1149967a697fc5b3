/*
 * Profile screen that shows either the signed-in user's avatar, name, coin balance and VIP or
 * reviewer badges, or a login prompt, and routes each menu row to its screen. Two sources trigger
 * a redraw: the login-state event center calls refreshLoginState, and player updates call
 * refreshCoins. Both listeners are added in onCreate and removed in onDestroy. Logging out goes
 * through a confirmation dialog and then redraws the logged-out state.
 */
package com.lanbefen.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.badge.BadgeFactory;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.coin.WebLauncher;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.consume.ConsumeNavigator;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.login2.LoginLauncherActivity;
import com.lanbefen.module.base.model.DebugLogUploader;
import com.lanbefen.core.BaseRequest;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.router.Router;
import com.lanbefen.myscript.MyScriptActivity;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.PlayerInfo;
import com.lanbefen.user.ScriptInfo;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.widget.UrlImageView;

/**
 * Acts as the click handler for every menu row and as the login-state listener, so one instance
 * serves both roles.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, LoginStateListener {

    private UrlImageView avatar;
    private TitleBar titleBar;
    private TextView username, coinsText;
    private TextView loginHint;
    private ImageView vipIcon, approverIcon;

    private View scriptView, storeView, consumeView, questionView, settingView, logoutView;
    private TextView logoutText;
    private View logoutDivider;

    /**
     * Kept in a field so that the same instance passed to addListener can be passed to
     * removeListener in onDestroy.
     */
    private CoolPlayerUserManager.PlayerListener userListener = new CoolPlayerUserManager.PlayerListener() {
        @Override
        public void onPlayerUpdated(PlayerInfo player) {
            refreshCoins();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // initViews must run before bindClickListeners and refreshLoginState, because both of
        // those use the view fields it assigns.
        initViews();
        bindClickListeners();
        refreshLoginState();
        // The listeners are registered only after the first draw, so later events update a screen
        // that is already filled in.
        UserEventCenter.getInstance().addListener(this);
        CoolPlayerUserManager.getInstance().addListener(userListener);
    }

    private void bindClickListeners() {
        loginHint.setOnClickListener(this);
        scriptView.setOnClickListener(this);
        storeView.setOnClickListener(this);
        consumeView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // The click is bound even when debug is off; the entry is GONE then, and a GONE view takes
        // no clicks.
        findViewById(R.id.tv_test_upload).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the singletons from calling back into, and holding on to, the
        // destroyed activity.
        UserEventCenter.getInstance().removeListener(this);
        CoolPlayerUserManager.getInstance().removeListener(userListener);
    }

    private void initViews() {
        avatar = findViewById(R.id.iv_user);
        titleBar = findViewById(R.id.tb_userinfo);
        titleBar.setTitle(getString(R.string.userinfo));
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.this.finish();
            }
        });
        username = findViewById(R.id.tv_username);
        coinsText = findViewById(R.id.tv_remain_roast_fork);
        loginHint = findViewById(R.id.tv_click_login);

        vipIcon = findViewById(R.id.iv_vip);
        vipIcon.setBackgroundDrawable(BadgeFactory.createBadge(12));

        approverIcon = findViewById(R.id.iv_approvaler);
        approverIcon.setBackgroundDrawable(BadgeFactory.createBadge(11));

        scriptView = findViewById(R.id.view_my_script);
        storeView = findViewById(R.id.view_lanbefen_store);
        consumeView = findViewById(R.id.view_consume);
        questionView = findViewById(R.id.view_frequent_question);
        settingView = findViewById(R.id.view_setting);
        logoutView = findViewById(R.id.view_logout);
        logoutText = findViewById(R.id.tv_logout);
        // The divider is hidden and shown together with the logout row in refreshLoginState.
        logoutDivider = findViewById(R.id.view6);
        // the test upload entry is only shown when the debug flag is set
        if (BaseRequest.debug) {
            findViewById(R.id.view5).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_test_upload).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_test_upload).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_test_upload_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view5).setVisibility(View.GONE);
            findViewById(R.id.iv_test_upload).setVisibility(View.GONE);
            findViewById(R.id.tv_test_upload).setVisibility(View.GONE);
            findViewById(R.id.iv_test_upload_right).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the balance and fits the name width around whichever badges are visible. Each badge
     * shows only while the player has its status.
     */
    private void refreshCoins() {
        PlayerInfo player = CoolPlayerUserManager.getInstance().getPlayer();
        coinsText.setText("剩余酷币：" + player.moneyBalance);
        coinsText.setVisibility(View.VISIBLE);

        // compute max width
        int maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(this, 80.0F);
        // Both badges are hidden first so that a status the player no longer has does not leave
        // its badge showing from an earlier call.
        approverIcon.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        // For example, a 1080 px screen at density 3 gives 1080 − 240 = 840; a reviewer loses 147
        // more, leaving 693; a reviewer who is also VIP loses another 171, leaving 522 as the
        // name's max width.
        if (player.isReviewer()) {
            maxWidth -= DisplayUtils.dp2px(this, 49.0F);
            approverIcon.setVisibility(View.VISIBLE);
        }
        if (player.isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
            maxWidth -= DisplayUtils.dp2px(this, 57.0F);
        }
        username.setMaxWidth(maxWidth);
    }

    /**
     * The logged-in branch relies on refreshCoins to show the balance and badges. The logged-out
     * branch hides them itself, along with the name and the logout row, and shows the login hint
     * instead.
     */
    private void refreshLoginState() {
        if (UserSession.isLoggedIn()) {
            refreshCoins();
            ScriptInfo info = UserSession.getUserInfo();
            // Loads the avatar from the user's URL, with the default avatar as the fallback
            // drawable.
            avatar.loadImageResource(info.getUrl(),
                    R.drawable.icon_default_user_avatar);
            username.setVisibility(View.VISIBLE);
            username.setText(info.getAuthor());
            loginHint.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
            logoutDivider.setVisibility(View.VISIBLE);
            logoutText.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
            logoutDivider.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
            avatar.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_default_user_avatar));
            vipIcon.setVisibility(View.GONE);
            approverIcon.setVisibility(View.GONE);
            coinsText.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
            loginHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginStateChanged(int state) {
        // refresh user state
        refreshLoginState();
    }

    @Override
    public void onClick(View view) {
        // Tapping the avatar opens login only when logged out, while the login hint always opens
        // it. Most rows send a DataReporter event along with navigating.
        switch (view.getId()) {
            case R.id.iv_user:
                if (!UserSession.isLoggedIn()) {
                    LoginLauncherActivity.start(this);
                }
                break;
            case R.id.tv_click_login:
                LoginLauncherActivity.start(this);
                break;
            case R.id.view_my_script:
                MyScriptActivity.start(this);
                DataReporter.getInstance().builder().report(1400);
                break;
            case R.id.view_lanbefen_store:
                DataReporter.getInstance().builder().report(1403);
                WebLauncher.openStorePage(this);
                break;
            case R.id.view_consume:
                DataReporter.getInstance().builder().report(1404);
                ConsumeNavigator.start(this);
                break;
            case R.id.view_frequent_question:
                DataReporter.getInstance().builder().report(1406);
                // Opens the generic "web" route with an empty title and the documentation URL.
                Router.build("web").withString("webview_title", "")
                        .withString("webview_url", ServerUrls.docUrl)
                        .navigate(view.getContext());
                break;
            case R.id.view_setting:
                DataReporter.getInstance().builder().report(1407);
                SettingsActivity.start(this);
                break;
            case R.id.tv_test_upload:
                DebugLogUploader.uploadDebugLog(this, true);
                break;

            case R.id.view_logout:
                // The row is hidden when logged out, and this check also keeps a stray click from
                // opening the dialog.
                if (UserSession.isLoggedIn()) {
                    showLogoutDialog();
                }
                break;
        }
    }

    private void showLogoutDialog() {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.message = "退出登录将不能快速安装和使用脚本";
        config.title = getString(R.string.common_tips);
        config.cancelText = getString(R.string.common_cancel);
        config.okText = getString(R.string.common_ok);
        config.okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout comes first so that refreshLoginState sees the logged-out session and
                // redraws accordingly.
                UserSession.logout();
                refreshLoginState();
            }
        };

        DialogManager2.getInstance().show(100001, config);
    }
}
