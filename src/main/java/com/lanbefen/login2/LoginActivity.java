/*
 * Login screen that collects a user id and password and hands them to a LoginPresenterImpl created
 * in onCreate. The presenter calls back through the AuthContract.LoginView methods to show or hide
 * the logging-in tip or close the page. The activity registers with the UserEventCenter singleton
 * in onCreate and unregisters in onDestroy, so a login-state event with code 1 closes it. The
 * title bar opens phone registration, and the password field's right text opens the
 * forgot-password flow.
 */
package com.lanbefen.login2;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.ScriptInfo;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.helper.TransitionHelper;
import com.lanbefen.auth.AuthContract;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.presenter.LoginPresenterImpl;
import com.lanbefen.register.view.PhoneRegisterActivity;
import com.lanbefen.widget.GameInputView;
import com.lanbefen.widget.SizeChangeLayout;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.widget.UrlImageView;

public class LoginActivity extends com.lanbefen.login3.AccountBaseActivity
        implements View.OnClickListener, AuthContract.LoginView, LoginStateListener {
    private UrlImageView headView;
    private GameInputView userIdInput, passwordInput;
    private TextView loginButton;
    private TitleBar titleBar;

    private SizeChangeLayout rootLayout;
    private ScrollView scrollView;
    private TextView tipsView;
    /**
     * Set by the two edit-text touch listeners: true after the password field was last touched,
     * false after the user id field. When the keyboard opens, it decides which field gets focus
     * back.
     */
    private boolean passwordFocused;

    /**
     * Read from the intent extra in onCreate, defaulting to true when the extra is absent. It is
     * passed on to the tip helpers and to the register and forgot-password launches.
     */
    protected boolean fromLocalProcess = false;
    private AuthContract.LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginPresenter = new LoginPresenterImpl(this);
        fromLocalProcess = getIntent().getBooleanExtra("key_from_local_process", true);
        headView = (UrlImageView) findViewById(R.id.activity_login_head);
        userIdInput = (GameInputView) findViewById(R.id.activity_login_input_user_id);
        passwordInput = (GameInputView) findViewById(R.id.activity_login_input_password);
        scrollView = (ScrollView) findViewById(R.id.activity_login_scroll_view);
        rootLayout = (SizeChangeLayout) findViewById(R.id.activity_login_root);
        titleBar = (TitleBar) findViewById(R.id.activity_login_title_bar);
        loginButton = (TextView) findViewById(R.id.activity_login_btn_login);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // Sets up the title bar, input limits, avatar, keyboard handling and focus. It must run
        // after the views above are looked up, because it dereferences them.
        initViews();

        passwordInput.setRightTextClickListener(this);
        loginButton.setOnClickListener(this);
        // Paired with the removal in onDestroy so the event center stops calling
        // onLoginStateChanged on a destroyed page.
        UserEventCenter.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserEventCenter.getInstance().removeListener(this);
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.common_login));
        titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Register text item with key 0; tapping it opens phone registration and forwards
        // fromLocalProcess.
        titleBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem()
                .setText(getString(R.string.register))
                .setKey(0)
                .setTextColor(getResources().getColor(R.color.common_purple))
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneRegisterActivity.startRegister(LoginActivity.this, fromLocalProcess);
                    }
                }));
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        userIdInput.setInputMaxLength(20);
        passwordInput.setInputMaxLength(16);

        // The avatar is loaded only when a session user exists and has a non-empty image url;
        // otherwise the layout's default image stays.
        ScriptInfo scriptInfo = UserSession.getUserInfo();
        if (scriptInfo != null && !TextUtils.isEmpty(scriptInfo.getUrl())) {
            headView.setImage(scriptInfo.getUrl());
        }

        rootLayout.setSizeChangeListener(new SizeChangeLayout.SizeChangeListener() {
            @Override
            public void onKeyboardHidden() {
                // Tips show only while the keyboard is hidden. When the keyboard appears they
                // become INVISIBLE rather than GONE, so they keep their space in the layout.
                if (tipsView != null) {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardShown() {
                if (tipsView != null) {
                    tipsView.setVisibility(View.INVISIBLE);
                }
                if (scrollView != null) {
                    // 等布局随键盘调整后再滚到底部，并把焦点还给上次触摸的输入框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            if (passwordFocused) {
                                passwordInput.requestEditFocus();
                            } else {
                                userIdInput.requestEditFocus();
                            }
                        }
                    }, 200);
                }
            }
        });
        // Prefills the last used user id and puts the cursor after its last character, so typing
        // continues at the end; with "user42" the selection is 6. An empty stored value leaves the
        // field blank.
        String lastUserId = Prefs.getString("LAST_USER_ID", "");
        if (!TextUtils.isEmpty(lastUserId)) {
            userIdInput.setText(lastUserId);
            userIdInput.getEditText().setSelection(lastUserId.length());
        }
        // Lets a touch on the scroll view itself take focus ahead of its children, pulling focus
        // off the inputs. Each touch listener below returns false, so scrolling and normal
        // edit-text handling still run.
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        passwordInput.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordFocused = true;
                return false;
            }
        });
        userIdInput.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordFocused = false;
                return false;
            }
        });
        userIdInput.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Reports code 2 to the event center before the exit transition and finish, so listeners
        // learn the page was left by going back.
        UserEventCenter.getInstance().onLoginFinished(2);
        TransitionHelper.applyExitTransition(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The login button passes the raw field text to the presenter with no checks here.
        switch (v.getId()) {
            case R.id.activity_login_btn_login: {
                String userId = userIdInput.getText();
                String password = passwordInput.getText();
                loginPresenter.login(userId, password);
                break;
            }
            case R.id.widget_game_input_right_text: {
                PhoneRegisterActivity.startForgetPassword(this, fromLocalProcess);
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    public void showLoading() {
        showTip(fromLocalProcess, getString(R.string.logining));
    }

    @Override
    public void hideLoading() {
        hideTip(fromLocalProcess);
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Only code 1 closes the page; any other code is ignored.
     */
    @Override
    public void onLoginStateChanged(int code) {
        if (code == 1) {
            finish();
        }
    }
}
