/*
 * The constructor sets up JavaScript, DOM storage and the user agent from three subclass values.
 * handleUrl decides whether a link leaves the view. File picks run in two steps: openFileChooser
 * holds the page's callback and asks the FileChooserCallback to pick, then onFileChooserResult
 * answers it.
 */
package com.lanbefen.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanbefen.web.client.FileChooserCallback;

import java.io.File;

/**
 * The app's web view: JavaScript on, the product named in the user agent, links to other apps
 * (any scheme but http and https) opened in those apps, and file picks handed to the page.
 */
public abstract class BaseWebView extends WebView {
    private boolean fileChooserEnabled;
    private FileChooserCallback fileChooserCallback;
    private ValueCallback<Uri[]> pendingFiles;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // These subclass methods run inside this constructor, before subclass fields are set, so
        // they must not depend on them. For example, extra X, version 1.0 and id 3 add X/1.0
        // product/3.
        settings.setUserAgentString(settings.getUserAgentString() + " " + getExtraAgentString()
                + "/" + getProductVersion() + " product/" + getProductId());
    }

    protected abstract int getProductId();

    protected abstract String getProductVersion();

    protected abstract String getExtraAgentString();

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    /** Opens a link to another app in that app; false for web links and links no app takes. */
    public boolean handleUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        // A URL without a scheme counts as a web link.
        if (scheme == null || scheme.equals("http") || scheme.equals("https")) {
            return false;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            // Any exception, such as no app taking the link, counts as not handled.
            return false;
        }
    }

    public void setFileChooser(boolean enabled, FileChooserCallback callback) {
        fileChooserEnabled = enabled;
        fileChooserCallback = callback;
    }

    /** A page asks for a file: the callback opens a picker, whose pick comes to onFileChooserResult. */
    public boolean openFileChooser(ValueCallback<Uri[]> files, String acceptType) {
        if (!fileChooserEnabled || fileChooserCallback == null) {
            return false;
        }
        if (pendingFiles != null) {
            // An earlier request still waiting is answered with null before the new one is held,
            // so no request is left open.
            pendingFiles.onReceiveValue(null);
        }
        pendingFiles = files;
        fileChooserCallback.onOpenFileChooser(acceptType);
        return true;
    }

    /** Gives the page the picked file, or nothing when the pick failed. */
    public void onFileChooserResult(boolean successful, String path) {
        if (pendingFiles != null) {
            // A failed pick or a null path gives null; pendingFiles is cleared, so a second result
            // does nothing.
            pendingFiles.onReceiveValue(successful && path != null ? new Uri[]{Uri.fromFile(new File(path))} : null);
            pendingFiles = null;
        }
    }
}
