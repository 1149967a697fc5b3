package com.lanbefen.web.client;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanbefen.base.BaseWebView;

/** Hands a page's file picks to its BaseWebView's file chooser. */
public class CoolWebChromeClient extends WebChromeClient {
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        String[] types = params.getAcceptTypes();
        return webView instanceof BaseWebView && ((BaseWebView) webView)
                .openFileChooser(filePathCallback, types.length > 0 ? types[0] : "*/*");
    }
}
