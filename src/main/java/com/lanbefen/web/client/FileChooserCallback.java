package com.lanbefen.web.client;

/** Told when a page asks to pick a file; the pick goes back through BaseWebView.onFileChooserResult. */
public interface FileChooserCallback {
    void onOpenFileChooser(String acceptType);
}
