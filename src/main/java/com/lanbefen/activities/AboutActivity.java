/*
 * Shows an about screen. onCreate fills three text views with the app's version name, the script
 * engine version from EngineInfo and the screen size as width*height, and wires the title bar's
 * back icon to finish(). The static start launches it from any Context. getAppVersion reads the
 * version name through the application context, so it can be called without an instance.
 * open_useragreement opens the user agreement URL in SimpleWebViewActivity, and open_qq opens a
 * chat with the customer service QQ number or copies that number to the clipboard.
 */
package com.lanbefen.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.engine.EngineInfo;
import com.lanbefen.social.QqUtil;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ClipboardUtils;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.SimpleWebViewActivity;
import com.lanbefen.widget.TitleBar;

public class AboutActivity extends BaseActivity {
    TextView versionText;
    TextView scriptVersionText;
    TextView ratioText;

    /**
     * *********************************************************************************************************
     * Life cycle
     * *********************************************************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        versionText = findViewById(R.id.version);
        scriptVersionText = findViewById(R.id.tv_script_version);
        ratioText = findViewById(R.id.tv_ratio);

        TitleBar titleBar = findViewById(R.id.top_bar);
        // The title bar is optional here: a layout without top_bar still opens, just with no title
        // or back button.
        if (titleBar != null) {
            titleBar.setTitle(R.string.about_title);
            titleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        String versionStr = getResources().getString(R.string.version_app) + getAppVersion();
        versionText.setText(versionStr);

        // Width and height are joined by '*', so 1080 and 1920 give "1080*1920", which is appended
        // to the ratio label.
        String screenSize = DisplayUtils.getScreenWidth(this) + "*" + DisplayUtils.getScreenHeight(this);
        ratioText.setText(getResources().getString(R.string.ratio) + screenSize);

        // Runs after the findViewById calls above, since it writes into scriptVersionText and
        // would hit a null field if called earlier.
        showScriptVersion();
    }

    /**
     * *********************************************************************************************************
     * Public static methods
     * *********************************************************************************************************
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static String getAppVersion() {
        // Starts empty so that a missing package yields "" rather than null. On success the
        // version name is appended, and a null versionName would become the text "null" through
        // string concatenation.
        String versionName = "";
        try {
            // Uses the application context from AppContext, not an Activity, which is what lets
            // this method be static.
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            versionName += pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * *********************************************************************************************************
     * Private methods
     * *********************************************************************************************************
     */
    private void showScriptVersion() {
        String scriptVersion = EngineInfo.getVersion();
        String versionStr = getResources().getString(R.string.version_script_engine) + scriptVersion;
        scriptVersionText.setText(versionStr);
    }

    /**
     * *********************************************************************************************************
     * Action methods
     * *********************************************************************************************************
     */
    public void open_useragreement(View view) {
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("webview_title", getString(R.string.register_agreement_title));
        intent.putExtra("webview_url", ServerUrls.userAgreementUrl);
        startActivity(intent);
    }

    public void open_qq(View view) {
        // If QQ is installed the chat opens directly. Otherwise the same number is copied to the
        // clipboard and the user is told so.
        if (QqUtil.isQqInstalled(this)) {
            QqUtil.openChat(this, getString(R.string.common_customer_service_qq));
        } else {
            ClipboardUtils.copy(this, getString(R.string.common_customer_service_qq), "检测到你暂未安装QQ，已把QQ号码复制到黏贴板", false);
        }
    }


}
