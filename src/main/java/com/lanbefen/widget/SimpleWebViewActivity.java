/*
 * Shows one web page whose URL and optional title come from intent extras. onCreate binds the
 * views, reads the intent, builds the title bar and then registers itself for web events and loads
 * the page. If the URL extra is missing or empty, readIntent calls finish. Lifecycle calls are
 * passed on to the web view, and Back first walks the web view's history before leaving.
 */
package com.lanbefen.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.log.Logger;
import com.lanbefen.module.base.view.widget.CommonWebView;
import com.lanbefen.helper.TransitionHelper;
import com.lanbefen.io.FileDeleter;

@SuppressLint("NewApi")
public class SimpleWebViewActivity extends BaseActivity implements CommonWebView.WebEventListener {
    private static final String TAG = "SimpleWebViewActivity";
    protected static final String KEY_WEB_URL = "webview_url";
    protected static final String KEY_WEB_TITLE = "webview_title";

    Unbinder unbinder;

    @BindView(R.id.title_bar)
    protected TitleBar mActionBar;
    @BindView(R.id.view_web)
    protected CommonWebView mCommonWebView;

    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Binding must come first because readIntent writes the URL into mCommonWebView.
        unbinder = ButterKnife.bind(this);
        // title is read here, before setupActionBar uses it.
        readIntent();
        setupActionBar();

        mCommonWebView.setWebEventListener(this);
        mCommonWebView.refreshPage();
    }

    protected void readIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_WEB_URL)) {
            String url = intent.getStringExtra(KEY_WEB_URL);
            title = intent.getStringExtra(KEY_WEB_TITLE);
            if (TextUtils.isEmpty(url)) {
                // finish only schedules closing, so the rest of onCreate still runs.
                finish();
            } else {
                mCommonWebView.setUrl(url);
            }
        } else {
            finish();
        }
    }

    protected void setupActionBar() {
        // This finds the same view the binding already stored in this field.
        mActionBar = findViewById(R.id.title_bar);
        if (!TextUtils.isEmpty(title)) {
            mActionBar.setTitle(title);
        }
        mActionBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mActionBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem()
                .setText(getString(R.string.common_refresh))
                .setKey(0)
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonWebView.refreshPage();
                    }
                }));
        mActionBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem()
                .setText(getString(R.string.common_close))
                .setKey(0)
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // Only when the web view cannot step back is the exit transition applied and the activity
        // closed by the default handling.
        if (!mCommonWebView.tryGoBack()) {
            TransitionHelper.applyExitTransition(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCommonWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommonWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure here is logged so that unbind below still runs.
        try {
            mCommonWebView.onDestroy();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        unbinder.unbind(); // after the web view's destroy: unbind nulls mCommonWebView
    }

    @Override
    public void onTitleChanged(String title) {
        // The title must still have characters once whitespace is trimmed.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            // U+200E: a lone left-to-right mark is not shown as a title
            if (title.trim().length() == 1 && title.trim().charAt(0) == 8206) {
                Logger.log(TAG, "not expandMenu empty title");
            } else {
                // The bar may already be null after unbind, so late title events are ignored.
                if (mActionBar != null) {
                    mActionBar.setTitle(title.trim());
                }
            }
        }
    }

    @Override
    public void onFullScreenChanged(int desiredOrientation) {
        setRequestedOrientation(desiredOrientation);
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only request code 1 with RESULT_OK is handled: the chosen URI is turned into a file path
        // and passed to the web view.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri originalUri = data.getData();
            String filePath = FileDeleter.getFilePath(this, originalUri);
            mCommonWebView.onResultForOpenFileChooser(true, filePath);
        }
    }
}
