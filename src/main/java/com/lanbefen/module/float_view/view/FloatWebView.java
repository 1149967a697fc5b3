/*
 * Shows a web page inside a floating window, with a title bar that offers back, refresh and close.
 * The constructor inflates the layout, binds the views, loads the URL from the WebPageParams and
 * registers this object as the web view's event listener. Title, close and back events from the
 * page come back through the WebEventListener callbacks. Each close path closes whatever view
 * FloatWindowManager reports as current, not a reference held here. updateLayout sizes the content
 * from the screen's orientation, and onDestroy releases the web view and then the bindings.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.log.Logger;
import com.lanbefen.module.base.view.widget.CommonWebView;
import com.lanbefen.widget.TitleBar;

/**
 * 悬浮窗中的网页
 */
public class FloatWebView extends BaseFloatView implements CommonWebView.WebEventListener {

    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;

    @BindView(R.id.view_web)
    protected CommonWebView mCommonWebView;

    Unbinder unbinder;
    protected String title;

    public FloatWebView(Context context, Dialog.WebPageParams params) {
        super(context, params);
        // The layout must be set first, because ButterKnife.bind looks up the bound views inside
        // rootView.
        setContentView(R.layout.activity_webview);
        unbinder = ButterKnife.bind(this, rootView);
        mCommonWebView.setUrl(params.url);
        title = params.title;
        initTitleBar();

        // The listener is set before refreshPage, so title changes from the first load already
        // reach onTitleChanged.
        mCommonWebView.setWebEventListener(this);
        mCommonWebView.refreshPage();
        updateLayout();
    }

    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        // An empty title leaves the layout's default title; a later page title can still replace
        // it through onTitleChanged.
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and close both end the floating window instead of moving back in the page
                // history; only onBackPressed tries the history first.
                FloatWindowManager.getInstance().currentView().close();
            }
        });
        mTitleBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem().setText(getString(R.string.common_refresh)).setKey(0).setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommonWebView.refreshPage();
            }
        }));
        mTitleBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem().setText(getString(R.string.common_close)).setKey(0).setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatWindowManager.getInstance().currentView().close();
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // The window is closed only when tryGoBack returns false; otherwise the page moves back
        // and the window stays open.
        if (!mCommonWebView.tryGoBack()) {
            FloatWindowManager.getInstance().currentView().close();
        }
    }

    @Override
    protected void onHide() {
        // The params field is cast back to WebPageParams, which is the type the constructor
        // received.
        Dialog.WebPageParams params = (Dialog.WebPageParams) this.params;
        // The event 120001 is reported only when the caller asked for it through reportClose.
        if (params.reportClose) {
            FloatWindowManager.getInstance().currentView().reportEvent(120001);
        }
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Landscape gives a near-square panel. For example, at 1920x1080 with 40dp = 120px, the
        // size is 1080x960. Portrait with 40dp = 120px and 84dp = 252px on a 1080x1920 screen
        // gives 960x1668.
        if (DisplayUtils.getScreenWidth() > DisplayUtils.getScreenHeight()) {
            params.width = DisplayUtils.getScreenHeight();
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(getContext(), 40);
        } else {
            params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(getContext(), 40);
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(getContext(), 84);

        }
        contentView.setLayoutParams(params);
        contentView.requestLayout();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Both calls share one try. If the web view's onDestroy throws, unbind is skipped. A
        // second unbind throws IllegalStateException, which is logged here and not raised.
        try {
            mCommonWebView.onDestroy();
            unbinder.unbind();
        } catch (Exception e) {
            Logger.error("FloatWebView", e);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            // The trimmed value is assigned to the parameter only, so the title field keeps the
            // value from the params.
            title = title.trim();
            // A title made of nothing but U+200E, the invisible left-to-right mark, is logged and
            // ignored so that the bar does not show a blank title.
            if (title.length() == 1 && title.charAt(0) == '\u200e') {
                Logger.info("FloatWebView", "not expandMenu empty title");
            } else {
                mTitleBar.setTitle(title.trim());
            }
        }
    }

    @Override
    public void onFullScreenChanged(int visibility) {
    }

    @Override
    public void onCloseRequested() {
        FloatWindowManager.getInstance().currentView().close();
    }
}
