/*
 * Wraps a product web view in a frame that shows a loading progress bar and can swap the page for
 * loading, no-data or no-network panels through a StateContainer. init inflates the layout,
 * registers a login-state listener, builds the web view and calls setupWebView, which installs the
 * page and chrome clients, a file chooser hook and a JavaScript bridge. The host must later call
 * onDestroy to unbind views, destroy the web view and drop the listener. Load results, titles,
 * full-screen video and close requests go out through a WebEventListener, and page scripts call
 * back in through the methods exposed under the name "tengin". The loadFailed, titleFromWeb and
 * reloadOnLoginChange flags are shared between these callbacks and decide what is shown after each
 * load.
 */
package com.lanbefen.module.base.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.router.Router;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.widget.ProductBaseView;
import com.lanbefen.widget.WebViewJsBridge;
import com.lanbefen.virtual.VirtualBootstrap;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ClipboardUtils;
import com.lanbefen.log.Logger;
import com.lanbefen.web.client.CoolWebChromeClient;
import com.lanbefen.web.client.FileChooserCallback;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.event2.ListChangedEvent;
import com.veltevio.ipc.BinderContentProvider;

public class CommonWebView extends FrameLayout implements WebViewJsBridge.TitleListener {

    public interface WebEventListener {

        void onCloseRequested();

        void onTitleChanged(String title);

        void onFullScreenChanged(int isFullScreen);
    }

    private static final String TAG = "CommonWebView";

    /**
     * Address given by setUrl; refreshPage always reloads this one, not the page currently shown.
     */
    protected String url = "";

    /**
     * Last page that finished loading, skipping the internal error page, so it can differ from url
     * after in-page navigation.
     */
    protected String currentUrl = "";

    /**
     * Set when a load error has put up a state panel; while true, onPageFinished leaves that panel
     * in place instead of showing the content. refreshPage and tryGoBack clear it.
     */
    private boolean loadFailed = false;

    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;

    @BindView(R.id.root)
    protected LinearLayout mRoot;

    protected ProductBaseView webView;

    protected StateContainer stateView;

    Unbinder unbinder;

    private WebEventListener eventListener;

    /**
     * True once the page set its title through the bridge; it stops onPageFinished from
     * overwriting that title with the document title, and every new navigation resets it.
     */
    protected boolean titleFromWeb = false;

    /**
     * Kept so that tryGoBack can leave full-screen video through the same client that entered it.
     */
    private WebChromeClient chromeClient;

    /**
     * The custom view shown in place of the web view during full-screen video, or null when not in
     * full screen.
     */
    public View mFullScreenView;

    /**
     * Goes false after a weixin URL fails and is never set back, so every later page finish
     * reports the fixed payment title.
     */
    private boolean weixinSchemeSupported = true;

    // reload the page when the login state listener fires
    private boolean reloadOnLoginChange = false;

    /**
     * Registered in init and removed in onDestroy; it ignores the state value and only reloads url
     * once a bridge call or jumpToLogin has set reloadOnLoginChange.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {

        @Override
        public void onLoginStateChanged(int state) {
            if (reloadOnLoginChange) {
                refreshPage();
            }
        }
    };

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Order matters: the layout must be inflated before ButterKnife binds mRoot, and the web view
     * needs its layout params before the state container copies them in attachView.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_web, this, true);
        UserEventCenter.getInstance().addListener(loginStateListener);
        unbinder = ButterKnife.bind(this, this);
        // In the virtual environment the web view is built on the application context rather than
        // on this view's context.
        if (VirtualBootstrap.isVirtualEnvironment()) {
            webView = new ProductBaseView(AppContext.get());
        } else {
            webView = new ProductBaseView(getContext());
        }
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoot.addView(webView);
        stateView = new StateContainer();
        stateView.attachView(mRoot, webView);
        // Only a tap on the no-network panel's refresh button (state 3) reloads here; other states
        // are passed over.
        stateView.setActionListener(new StateView.StateActionListener() {
            @Override
            public void onActionClicked(int state) {
                if (state == 3) {
                    refreshPage();
                }
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Values from onProgressChanged run from 0 to 100, matching this maximum.
        mProgressBar.setMax(100);
        setupWebView();
    }

    /**
     * Only records the address; nothing loads until refreshPage is called.
     */
    public void setUrl(String url) {
        this.url = url;
        currentUrl = this.url;
    }

    /**
     * Shows the loading panel (state 1), clears the web view cache and reloads the original url;
     * the panel stays until onPageFinished calls showContent.
     */
    public void refreshPage() {
        loadFailed = false;
        stateView.setState(1);
        webView.clearCache(false);
        webView.loadUrl(url);
    }

    /**
     * Returns true only when the web view stepped back in its history. Otherwise it leaves
     * full-screen video if one is showing and returns false, so the host can handle back itself.
     */
    public boolean tryGoBack() {
        boolean back = false;
        if (webView.canGoBackPage()) {
            webView.goBackPage();
            loadFailed = false;
            back = true;
        } else {
            if (mFullScreenView != null) {
                if (chromeClient != null) {
                    chromeClient.onHideCustomView();
                }
            }
        }
        return back;
    }

    public String getTitle() {
        return webView.getTitle();
    }

    @SuppressLint({"AddJavascriptInterface"})
    protected void setupWebView() {
        try {
            webView.addJavascriptInterface(this, "tengin");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            WebViewClient client = new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Only failures on weixin-scheme URLs show a panel, namely the no-data panel
                    // with a replaced message; other errors leave the state view as it is.
                    if (failingUrl.startsWith("weixin")) {
                        // 微信的scheme不能使用时的提示
                        weixinSchemeSupported = false;
                        stateView.setNoDataTextRes(R.string.webview_no_wx_tips);
                        stateView.setState(2);
                        loadFailed = true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Skips the internal error page's data URL so that currentUrl keeps the last
                    // real page.
                    if (!url.equals("data:text/html,chromewebdata")) {
                        currentUrl = url;
                    }
                    // After a failed load the error panel stays and no title is pushed; otherwise
                    // the content comes back and the document title is reported unless the page
                    // set its own.
                    if (!loadFailed) {
                        stateView.showContent();
                        if (eventListener != null && !titleFromWeb) {
                            eventListener.onTitleChanged(webView.getTitle());
                        }
                    }
                    // Runs even after a failure, so the fixed payment title overrides any title
                    // reported just above.
                    if (!weixinSchemeSupported && eventListener != null) {
                        //标题仍然提示微信支付
                        eventListener.onTitleChanged("微信支付");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A new navigation drops any title the previous page set through the bridge.
                    titleFromWeb = false;
                    // The product view's handleUrl is asked first; the default behaviour applies
                    // only when it returns false.
                    return webView.handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
                }
            };
            webView.setWebViewClient(client);
            chromeClient = new CoolWebChromeClient() {

                // Non-null only between onShowCustomView and onHideCustomView, and answered when
                // the custom view goes away.
                private CustomViewCallback customViewCallback;

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (eventListener != null) {
                        eventListener.onTitleChanged(title);
                    }
                }

                // At 100 or more the bar is hidden; any lower value shows it, so 40 shows the bar
                // 40 percent full.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (mProgressBar != null) {
                        if (newProgress >= 100) {
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    if (customViewCallback != null) {
                        onHideCustomView(); // puts the web view back and answers the old callback
                    }
                    // The listener gets 0 when full screen starts and 1 when it ends.
                    if (eventListener != null) {
                        eventListener.onFullScreenChanged(0);
                    }
                    mFullScreenView = view;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mFullScreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                    // The video view takes the web view's place in the same parent, so the page is
                    // taken out rather than covered.
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    parent.removeView(webView);
                    parent.addView(view);
                    customViewCallback = callback;
                }

                @Override
                public void onHideCustomView() {
                    // Does nothing unless a custom view is showing, so calls from tryGoBack or
                    // repeated calls have no effect.
                    if (mFullScreenView != null) {
                        if (eventListener != null) {
                            eventListener.onFullScreenChanged(1);
                        }
                        // Reverses onShowCustomView: the video view is removed and the web view is
                        // put back in the same parent before the callback is answered.
                        ViewGroup parent = (ViewGroup) mFullScreenView.getParent();
                        parent.removeView(mFullScreenView);
                        parent.addView(webView);
                        mFullScreenView = null;
                        if (customViewCallback != null) {
                            customViewCallback.onCustomViewHidden();
                            customViewCallback = null;
                        }
                    }
                }

                @Override
                public View getVideoLoadingProgressView() {
                    // An empty full-size frame is returned as the video loading view.
                    FrameLayout frameLayout = new FrameLayout(CommonWebView.this.getContext());
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    return frameLayout;
                }
            };
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(client);
            // Picking a file starts an ACTION_GET_CONTENT activity with request code 1; the host
            // activity must pass the outcome to onResultForOpenFileChooser, and a failure to start
            // it reports an unsuccessful result at once.
            webView.setFileChooser(true, new FileChooserCallback() {
                @Override
                public void onOpenFileChooser(String acceptType) {
                    Logger.d(TAG, "onOpenFileChooser, acceptType = " + acceptType);
                    try {
                        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        contentIntent.setType("*/*");
                        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).startActivityForResult(contentIntent, 1);
                        }
                    } catch (Exception e) {
                        webView.onFileChooserResult(false, null);
                    }
                }
            });
            // This view is passed as the bridge's TitleListener, which is where the
            // notifyWebviewSetTitle callbacks arrive.
            new WebViewJsBridge(this, "") {
                @Override
                protected void handleJsCall(String call, String jsonString, WebView webView) {
                    super.handleJsCall(call, jsonString, webView);
                    // reload the page on the next login state change
                    reloadOnLoginChange = true;
                }
            }.attach(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the outcome of the picker started by the file chooser callback back to the web view;
     * the host calls it from its activity result.
     */
    public void onResultForOpenFileChooser(boolean successful, String imgFilePath) {
        webView.onFileChooserResult(successful, imgFilePath);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * Call once when the host is destroyed; the unbinder throws if unbind runs a second time.
     */
    public void onDestroy() {
        unbinder.unbind();
        webView.removeAllViews();
        webView.destroy();
        UserEventCenter.getInstance().removeListener(loginStateListener);
    }

    public void setWebEventListener(WebEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void notifyWebviewSetTitle(String title) {
        titleFromWeb = true;
        if (!TextUtils.isEmpty(title) && eventListener != null) {
            eventListener.onTitleChanged(title);
        }
    }

    public void notifyCloseQrCodeWebView(String title) {

    }

    /**
     * After a two-second delay on the float window scheduler, posts a ListChangedEvent and asks
     * the binder server to refresh user info; a RemoteException is only printed.
     */
    @JavascriptInterface
    public void onPayFinish() {
        Logger.d(TAG, "onPayFinish");
        FloatWindowManager.getInstance().getScheduler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ListChangedEvent());
                try {
                    BinderContentProvider.getBinderServer().notifyUserInfoChange();
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        }, 2000);
    }

    @JavascriptInterface
    public void onClose() {
        if (eventListener != null) {
            eventListener.onCloseRequested();
        }
    }

    @JavascriptInterface
    public void onCopyText(String text) {
        ClipboardUtils.copyText(getContext(), text);
    }

    /**
     * Opens the login screen and sets reloadOnLoginChange, so the page reloads once the login
     * state changes.
     */
    @JavascriptInterface
    public void jumpToLogin() {
        Router.build("login_single_instance").navigate(getContext());
        reloadOnLoginChange = true;
    }

    /**
     * State 1 only announces a list change; state 2 also shows a fixed message and asks the host
     * to close; other values are ignored.
     */
    @JavascriptInterface
    public void onNotifyScriptState(int state) {
        if (state == 1) {
            EventBus.getDefault().post(new ListChangedEvent());
        } else if (state == 2) {
            EventBus.getDefault().post(new ListChangedEvent());
            showToast("该脚本为免费脚本，请直接运行。");
            onClose();
        }
    }

    @JavascriptInterface
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Like onPayFinish but it only refreshes user info, after one second, posted on this view's
     * own queue.
     */
    @JavascriptInterface
    public void onPayCoolStoreFinish() {
        Logger.d(TAG, "onPayCoolStoreFinish");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BinderContentProvider.getBinderServer().notifyUserInfoChange();
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        }, 1000);

    }

}
