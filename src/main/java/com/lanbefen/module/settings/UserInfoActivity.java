/*
 * A profile screen: a header with avatar, name, VIP line, points description and VIP tags, above a
 * menu of items that open other screens. onCreate binds the views, sets up the menu, applies
 * login-dependent visibility and registers for login and VIP changes; both kinds of change end in
 * updateUserInfoView. onDestroy unregisters those listeners. onClick dispatches by view id and
 * sends most clicks to DataReporter. Pages that need an account start login first and continue
 * only when the login result code is 0. Logout asks for confirmation in a dialog first.
 */
package com.lanbefen.module.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cooaay.env.BuildFlags;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.module.base.model.DebugLogUploader;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.myscript.MyScriptActivity;
import com.lanbefen.activities.FeedbackActivity;
import com.cooaay.mine.SettingItemView;
import com.lanbefen.coin.WebLauncher;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.cooaay.util.SpannableTextBuilder;
import com.cooaay.en.StringResolver;
import com.lanbefen.widget.UrlImageView;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.cooaay.config.ActionConstants;
import com.lanbefen.core.BaseRequest;
import com.cooaay.core.UserInfoManager;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.LoginStateListener;
import com.cooaay.vip.VipEvent;
import com.cooaay.vip.VipManager;
import com.cooaay.vip.VipTaskRunner;
import com.lanbefen.user.UserSession;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.userinfo.SettingsActivity;
import com.lanbefen.router.Router;

import java.util.Locale;

/**
 * Implements OnClickListener so every menu item and the logout text share one handler, and
 * LoginStateListener to react to login changes.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, LoginStateListener {
    @BindView(R.id.xx_my_head_layout)
    RelativeLayout mXxMyHeadLayout;
    @BindView(R.id.xx_my_head_img)
    UrlImageView mXxMyHeadImg;
    @BindView(R.id.xx_my_name)
    TextView mXxMyName;
    @BindView(R.id.xx_my_vip)
    TextView mXxMyVip;
    @BindView(R.id.xx_my_desc)
    TextView mXxMyDesc;
    @BindView(R.id.layout_name)
    LinearLayout mLayoutName;
    @BindView(R.id.layout_vip_tag)
    LinearLayout mLayoutVipTag;
    @BindView(R.id.tag_galaxy_vip)
    TextView mTagGalaxyVip;
    @BindView(R.id.tag_senior_script_vip)
    TextView mTagSeniorScriptVip;
    @BindView(R.id.tag_guide_to_buy_vip)
    TextView mTagGuideToBuyVip;

    /**
     * Looked up with findViewById in initMenuItems rather than bound by ButterKnife, so it stays
     * null until that method runs.
     */
    private TextView mTextLogout;
    private View mDividerLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_userinfo);
        ButterKnife.bind(this);
        // Must run before the next two calls because it assigns mTextLogout and mDividerLogout.
        // updateLogoutVisibility uses those fields without a null check.
        initMenuItems();
        setLogoutClickListener();
        updateLogoutVisibility();
        // Both registrations are undone in onDestroy.
        UserEventCenter.getInstance().addListener(this);
        VipManager.getInstance().addVipStateListener(vipStateListener);
        try {
            // Any exception from the refresh is printed and swallowed so the screen still opens.
            UserInfoManager.getInstance().refreshLanbefenUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The completion callback is empty, so nothing on this screen reacts when the task
        // finishes.
        VipTaskRunner.run(new VipTaskRunner.Callback() {
            @Override
            public void onComplete() {
            }
        });
    }

    private void setLogoutClickListener() {
        // Skips wiring if initMenuItems did not find the logout view.
        if (mTextLogout != null) {
            mTextLogout.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in onCreate so the singletons stop calling into a destroyed
        // activity.
        UserEventCenter.getInstance().removeListener(this);
        VipManager.getInstance().removeVipStateListener(vipStateListener);
    }

    /**
     * Gives each menu item an icon, a label and this activity as its click listener, so every
     * click lands in onClick and is told apart by view id. It also looks up the logout views and
     * uses flags to show or hide the download-manager and script-test items.
     */
    private void initMenuItems() {
        TitleBar bar = (TitleBar) findViewById(R.id.tb_userinfo);
        bar.setTitle(getString(R.string.userinfo));
        bar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SettingItemView myScriptView = (SettingItemView) findViewById(R.id.user_info_my_script);
        myScriptView.setItem(R.drawable.icon_my_script, getString(R.string.my_script), this);
        SettingItemView lanbefenStore = (SettingItemView) findViewById(R.id.user_info_lanbefen_store);
        lanbefenStore.setItem(R.drawable.icon_lanbefen_store, getString(R.string.lanbefen_store), this);

        SettingItemView record = (SettingItemView) findViewById(R.id.user_info_recharge_record);
        record.setItem(R.drawable.icon_consume_recharge, getString(R.string.title_consumer), this);

        SettingItemView qa = (SettingItemView) findViewById(R.id.user_info_qa);
        qa.setItem(R.drawable.icon_frequent_question, getString(R.string.frequent_question), this);

        SettingItemView lanbefenProView = (SettingItemView) findViewById(R.id.user_info_cool_play_pro);
        // This item's label comes from StringResolver rather than a string resource.
        lanbefenProView.setItem(R.drawable.icon_common_lanbefen, StringResolver.transform(""), this);

        SettingItemView custom = (SettingItemView) findViewById(R.id.user_info_feedback);
        custom.setItem(R.drawable.icon_personal_custom_service, getString(R.string.custom_service), this);

        SettingItemView downloadManagerView = (SettingItemView) findViewById(R.id.user_info_download_manager);
        downloadManagerView.setItem(R.drawable.icon_download_manager, getString(R.string.download_manager), this);

        SettingItemView uploadScript = (SettingItemView) findViewById(R.id.user_info_upload_script);
        uploadScript.setItem(R.drawable.icon_personal_upload_script, getString(R.string.upload_script), this);

        SettingItemView setting = (SettingItemView) findViewById(R.id.user_info_setting);
        setting.setItem(R.drawable.icon_settings, getString(R.string.settings), this);

        SettingItemView testView = (SettingItemView) findViewById(R.id.user_info_script_test);
        testView.setItem(R.drawable.icon_my_script, getString(R.string.test_upload), this);

        mTextLogout = (TextView) findViewById(R.id.tv_logout);
        mDividerLogout = findViewById(R.id.devider_logout);

        // BuildFlags.hideDownloadManager decides whether the download-manager item is shown; both
        // branches set visibility explicitly.
        if (BuildFlags.hideDownloadManager) {
            downloadManagerView.setVisibility(View.GONE);
        } else {
            downloadManagerView.setVisibility(View.VISIBLE);
        }

        // The script-test item, which uploads the debug log, is shown only when BaseRequest.debug
        // is true at creation time.
        boolean scriptTestEnabled = BaseRequest.debug;

        if (scriptTestEnabled) {
            testView.setVisibility(View.VISIBLE);
        } else {
            testView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the logout text and divider only when logged in, then rebuilds the header. onCreate,
     * the login-state callback and the logout confirmation all call this.
     */
    private void updateLogoutVisibility() {
        if (UserSession.isLoggedIn()) {
            mTextLogout.setVisibility(View.VISIBLE);
            mDividerLogout.setVisibility(View.VISIBLE);
        } else {
            mTextLogout.setVisibility(View.GONE);
            mDividerLogout.setVisibility(View.GONE);
        }
        updateUserInfoView();
    }

    @Override
    public void onLoginStateChanged(int state) {
        updateLogoutVisibility();
    }

    @Override
    public void onClick(View v) {
        // Most branches report to DataReporter along with opening a screen. The download-manager,
        // script-test and logout branches send no report.
        switch (v.getId()) {
            case R.id.user_info_my_script:
                MyScriptActivity.start(this);
                DataReporter.getInstance().builder().report(1400);
                break;
            case R.id.user_info_lanbefen_store:
                DataReporter.getInstance().builder().report(1403);
                WebLauncher.openStorePage(this);
                break;
            case R.id.user_info_recharge_record:
                DataReporter.getInstance().builder().report(1404);
                // Logged-out users go to login first; the route opens only if the login result
                // code is 0, and any other code leaves them on this screen.
                if (UserSession.isLoggedIn()) {
                    Router.build(StringResolver.transform("")).navigate(this);
                } else {
                    UserEventCenter.getInstance().startLogin(this, new LoginCallback() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0) {
                                Router.build(StringResolver.transform("")).navigate(UserInfoActivity.this);
                            }
                        }
                    });
                }
                break;
            case R.id.user_info_qa:
                DataReporter.getInstance().builder().report(1406);
                // Passes two route parameters, the second being ServerUrls.docUrl. Navigation uses
                // the clicked view's context.
                Router.build(StringResolver.transform("")).withParam(StringResolver.transform(""), "")
                        .withParam(StringResolver.transform(""), ServerUrls.docUrl).navigate(v.getContext());
                break;
            case R.id.user_info_cool_play_pro:
                Router.build(StringResolver.transform("")).navigate(this);
                // The route opens first, then a report is sent with the device id and the Android
                // SDK level as extra parameters.
                DataReporter.getInstance().builder().addParam(StringResolver.transform(""),
                        DataReporter.getDeviceId()).addParam(StringResolver.transform(""), String.valueOf(Build.VERSION.SDK_INT)).report(1423);
                break;
            case R.id.user_info_feedback:
                DataReporter.getInstance().builder().report(1415);
                FeedbackActivity.start(this);
                break;
            case R.id.user_info_download_manager:
                Router.build(StringResolver.transform("")).navigate(this);
                break;
            case R.id.user_info_upload_script:
                DataReporter.getInstance().builder().report(1416);
                WebLauncher.openUploadScriptPage(this);
                break;
            case R.id.user_info_setting:
                DataReporter.getInstance().builder().report(1407);
                SettingsActivity.start(this);
                break;
            case R.id.user_info_script_test:
                // Only reachable when the script-test item was made visible because
                // BaseRequest.debug was true.
                DebugLogUploader.uploadDebugLog(this, true);
                break;
            case R.id.tv_logout:
                // The logout text is already hidden when logged out, but the login state is
                // checked again before the dialog is shown.
                if (UserSession.isLoggedIn()) {
                    showLogoutDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the confirmation dialog config. Only the confirm button gets a listener here: it logs
     * out, then refreshes the logout visibility and the header.
     */
    private void showLogoutDialog() {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.message = StringResolver.transform("");
        config.title = getString(R.string.common_tips);
        config.cancelText = getString(R.string.common_cancel);
        config.confirmText = getString(R.string.common_ok);
        config.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.logout();
                updateLogoutVisibility();
            }
        };
        DialogManager2.getInstance().show(100001, config);
    }

    /**
     * Created as a field initializer, so the instance registered in onCreate is the same one
     * removed in onDestroy.
     */
    private VipManager.VipStateListener vipStateListener = new VipManager.VipStateListener() {
        @Override
        public void onVipChanged(VipEvent vipEvent) {
            updateUserInfoView();
        }
    };

    /**
     * Rebuilds the whole header from UserSession and VipManager on each call, showing different
     * content for logged-in and logged-out users.
     */
    private void updateUserInfoView() {
        // The name gets the screen width minus 186dp. Example: a 1080px screen at density 3 leaves
        // 1080 - 558 = 522px.
        int nameDescWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(this, 186.0F);
        // Shortened with an ellipsis using the name view's own paint, so the cut matches the text
        // that fits. This is computed even when the user is logged out.
        CharSequence name = TextUtils.ellipsize(UserSession.getUserInfo().getName(), mXxMyName.getPaint(), nameDescWidth, TextUtils.TruncateAt.END);
        if (mXxMyHeadImg != null) {
            // The remote avatar is loaded only when logged in with a non-empty URL. Otherwise the
            // default avatar resource is shown; the same resource is also passed to loadImage.
            if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getUserInfo().getUrl())) {
                mXxMyHeadImg.loadImage(UserSession.getUserInfo().getUrl(), R.drawable.icon_default_avatar_with_background);
            } else {
                mXxMyHeadImg.setImageResource(R.drawable.icon_default_avatar_with_background);
            }
        }
        if (mXxMyName != null) {
            if (UserSession.isLoggedIn()) {
                // An empty name falls back to StringResolver text. Logged-in names are black,
                // while the login prompt uses xx_top_bar_text.
                if (!TextUtils.isEmpty(UserSession.getUserInfo().getName())) {
                    mXxMyName.setText(name);
                } else {
                    mXxMyName.setText(StringResolver.transform(""));
                }
                mXxMyName.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                mXxMyName.setText(R.string.click_to_login);
                mXxMyName.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
            }
        }
        if (UserSession.isLoggedIn()) {
            mXxMyVip.setVisibility(View.VISIBLE);
            String txtVip = "";

            // Without VIP detail, level 0 and an empty title fill the format. With detail, the
            // title is trimmed and its CR and LF characters are removed so it stays on one line.
            // Locale.ENGLISH keeps the number formatting independent of the device locale.
            if (VipManager.getInstance().getStatus().getDetail() != null) {
                txtVip = String.format(Locale.ENGLISH, getString(R.string.my_vip_name), VipManager.getInstance().getStatus().getDetail().getLevel(), VipManager.getInstance().getStatus().getDetail().getTitle().trim().replace("\r", "").replace("\n", ""));
            } else {
                txtVip = String.format(Locale.ENGLISH, getString(R.string.my_vip_name), 0, "");
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(txtVip);

            SpannableString vip = new SpannableString(StringResolver.transform(""));
            Bitmap arrowBp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_arrow_vip);
            ImageSpan arrow = new ImageSpan(arrowBp, ImageSpan.ALIGN_BASELINE);
            int left = DisplayUtils.dp2px(this, 4.0F);
            int top = DisplayUtils.dp2px(this, 2.0F);
            int width = left + top;
            int height = DisplayUtils.dp2px(this, 7.0F);
            arrow.getDrawable().setBounds(top, 0, width, height);
            vip.setSpan(arrow, 0, vip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(vip);

            // The VIP line actually shown is the formatted text, then a space sized by top (2dp in
            // pixels), then the arrow image, centred.
            mXxMyVip.setText(new SpannableTextBuilder().append(txtVip)
                    .space(top)
                    .appendImage(R.drawable.icon_arrow_vip, ImageSpan.ALIGN_CENTER)
                    .build());

            // Builds the points line from label text plus either the VIP detail's points or,
            // without detail, StringResolver fallback text, with a colour set after each part.
            SpannableTextBuilder descBuilder = new SpannableTextBuilder();
            descBuilder.append(StringResolver.transform(""))
                    .setForegroundColor(getResources().getColor(R.color.common_text_third));
            if (VipManager.getInstance().getStatus().getDetail() != null) {
                descBuilder.append(VipManager.getInstance().getStatus().getDetail().getPoints() + "");
            } else {
                descBuilder.append(StringResolver.transform(""));
            }
            descBuilder.setForegroundColor(getResources().getColor(R.color.common_purple));
            mXxMyDesc.setText(descBuilder.build());

            mLayoutVipTag.setVisibility(View.VISIBLE);
            // Each VIP kind shows its own tag: 5dp radius, 5dp padding, transparent fill and a
            // 0.5dp stroke in that kind's colour. Both flags can be true at once, which shows both
            // tags.
            boolean galaxyVip = VipManager.getInstance().getStatus().isGalaxy();
            boolean seniorVip = VipManager.getInstance().getStatus().isSenior();
            if (galaxyVip) {
                mTagGalaxyVip.setBackground(new GradientDrawableBuilder(this)
                        .radius(DisplayUtils.dp2px(this, 5.0F))
                        .padding(DisplayUtils.dp2px(this, 5.0F))
                        .fillColor(0)
                        .strokeColor(getResources().getColor(R.color.vip_galaxy))
                        .strokeWidth((float) DisplayUtils.dp2px(this, 0.5f)));
                mTagGalaxyVip.setVisibility(View.VISIBLE);
                mTagGuideToBuyVip.setVisibility(View.GONE);
            } else {
                mTagGalaxyVip.setVisibility(View.GONE);
            }
            if (seniorVip) {
                mTagSeniorScriptVip.setBackground(new GradientDrawableBuilder(this)
                        .radius(DisplayUtils.dp2px(this, 5.0F))
                        .padding(DisplayUtils.dp2px(this, 5.0F))
                        .fillColor(0)
                        .strokeColor(getResources().getColor(R.color.vip_senior))
                        .strokeWidth((float) DisplayUtils.dp2px(this, 0.5f)));
                mTagSeniorScriptVip.setVisibility(View.VISIBLE);
                mTagGuideToBuyVip.setVisibility(View.GONE);
            } else {
                mTagSeniorScriptVip.setVisibility(View.GONE);
            }
            // The only path that shows the buy-VIP prompt; each VIP branch above hides it.
            if (!galaxyVip && !seniorVip) {
                mTagGuideToBuyVip.setVisibility(View.VISIBLE);
            }
        } else {
            // Logged out: the VIP line and tags are hidden and the description becomes a login
            // prompt.
            mXxMyVip.setVisibility(View.GONE);
            mLayoutVipTag.setVisibility(View.GONE);
            mXxMyDesc.setText(R.string.xx_my_login_to_get_welfare);
        }
    }

    @OnClick(R.id.xx_my_vip)
    public void onClickVip() {
        // Opens regardless of login state; the report adds one parameter with the value 2.
        DataReporter.getInstance().builder().addParam(StringResolver.transform(""), String.valueOf(2)).report(1417);
        Router.build(StringResolver.transform(""))
                .navigate(this);
    }

    @OnClick({R.id.xx_my_desc, R.id.layout_vip_tag})
    public void onClickDescription() {
        // The same login gate as the recharge record item: the route with DESCRIPTION_PAGE opens
        // directly when logged in, or after a login that returns code 0.
        if (UserSession.isLoggedIn()) {
            Router.build(StringResolver.transform(""))
                    .withParam(StringResolver.transform(""), ActionConstants.DESCRIPTION_PAGE)
                    .navigate(this);
        } else {
            UserEventCenter.getInstance().startLogin(this, new LoginCallback() {
                @Override
                public void onResult(int code) {
                    if (code == 0) {
                        Router.build(StringResolver.transform(""))
                                .withParam(StringResolver.transform(""), ActionConstants.DESCRIPTION_PAGE)
                                .navigate(UserInfoActivity.this);
                    }
                }
            });
        }
    }


    @OnClick(R.id.xx_my_head_layout)
    public void onClickHeadLayout() {
        // A header click only acts when logged out; for a logged-in user it does nothing.
        if (!UserSession.isLoggedIn()) {
            Router.build(StringResolver.transform("")).navigate(this);
        }
    }
}
