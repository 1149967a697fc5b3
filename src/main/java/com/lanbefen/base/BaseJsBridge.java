/*
 * attach puts an Entry into a WebView under the name lanbefen. Entry.call drops any method not in
 * getMethodNames and posts the rest to the main thread. There handleJsCall parses the JSON and
 * dispatches to one abstract method per name. Subclasses answer through evaluateCallback, which
 * builds a javascript: URL and loads it on the main thread.
 */
package com.lanbefen.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The app's methods for its web pages. A page calls {@code window.lanbefen.call(method, json)}
 * with one of getMethodNames() and its arguments as a JSON object; "callback" names the page
 * function that gets the answer as {@code callback(200, answer)}.
 */
public abstract class BaseJsBridge {
    public static final String JS_NAME = "lanbefen";
    /**
     * One handler on the main looper serves both incoming calls and outgoing answers, so they run
     * in the order they were posted.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    protected abstract String[] getMethodNames();

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    public void attach(WebView webView) {
        // Each attach makes its own Entry tied to that WebView, so answers go back to the page
        // that asked.
        webView.addJavascriptInterface(new Entry(webView), JS_NAME);
    }

    /** What the page sees: calls arrive on a JavaScript thread and are handled on the main thread. */
    public class Entry {
        private final WebView webView;

        Entry(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(final String method, final String json) {
            // Unlisted names are dropped with no answer; a name that is listed but missing from
            // the switch reaches handleJsCall and does nothing.
            if (Arrays.asList(getMethodNames()).contains(method)) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handleJsCall(method, json, webView);
                    }
                });
            }
        }
    }

    protected void handleJsCall(String call, String jsonString, WebView webView) {
        JSONObject args;
        try {
            // Null or empty JSON counts as {}; JSON that fails to parse also gives empty
            // arguments, so the callback is then empty.
            args = new JSONObject(jsonString == null || jsonString.isEmpty() ? "{}" : jsonString);
        } catch (Exception e) {
            args = new JSONObject();
        }
        // optString returns an empty string for a missing key, so a call without callback gets no
        // answer.
        String callback = args.optString("callback");
        switch (call) {
            case "query":
                query(webView, callback);
                break;
            case "getAuthentication":
                // Some methods get the raw JSON string to parse themselves; others get only the
                // one field they need.
                getAuthentication(webView, callback, jsonString);
                break;
            case "jumpToLogin":
                jumpToLogin(args.optString("from"), callback, webView);
                break;
            case "logout":
                logout(jsonString, callback, webView);
                break;
            case "showConfirm":
                showConfirm(jsonString, callback, webView);
                break;
            case "showToast":
                showToast(args.optString("text"));
                break;
            case "setWebViewTitle":
                setWebViewTitle(args.optString("title"));
                break;
            case "jumpToGiftList":
                jumpToGiftList(args.optString("surveyName"));
                break;
            case "openRootToolList":
                openRootToolList();
                break;
            case "jumpToTaskList":
                jumpToTaskList(jsonString);
                break;
        }
    }

    protected abstract void query(WebView webView, String callBackMethodName);

    protected abstract void getAuthentication(WebView webView, String callBackMethodName, String params);

    protected abstract void jumpToLogin(String from, String callBackMethodName, WebView webView);

    protected abstract void logout(String params, String callBackMethodName, WebView webView);

    protected abstract void showConfirm(String params, String callBackMethodName, WebView webView);

    protected abstract void showToast(String text);

    protected abstract void setWebViewTitle(String title);

    protected abstract void jumpToGiftList(String surveyName);

    protected abstract void openRootToolList();

    protected abstract void jumpToTaskList(String params);

    /** Answers the page: callback(200, json). */
    protected void evaluateCallback(WebView webView, String callback, String json) {
        if (callback != null && !callback.isEmpty()) {
            // With callback cb and json {"a":1}, this loads
            // javascript:void((function(){cb(200,{"a":1})})()). json goes in as written, so it
            // must be a valid JavaScript expression.
            executeJs(String.format("javascript:void((function(){%s(%s,%s)})())", callback, "200", json), webView);
        }
    }

    /** Runs the javascript: URL js in the page, on the main thread. */
    protected void executeJs(final String js, final WebView webView) {
        // Posted even when already on the main thread, so the load always runs after the current
        // task.
        main.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /** Answers a confirm dialog shown over activity with result, as a string when quoted. */
    protected void notifyConfirmResult(Activity activity, final String callback, final String result, final boolean quoted, final WebView webView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With quoted true, result ok becomes the JavaScript string "ok"; with false it
                // goes in raw, as for true or a number.
                evaluateCallback(webView, callback, quoted ? JSONObject.quote(result) : result);
            }
        });
    }
}
