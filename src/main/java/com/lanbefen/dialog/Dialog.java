/*
 * Parameter objects for the float views that DialogManager2 opens by numeric id; every one extends
 * the empty DialogParams so the view factory takes a single type. DialogConfig is filled field by
 * field or through DialogBuilder, and DialogManager2.show calls fold on it before the view is
 * created, so the view sees one value per role. DownloadConfig is only filled by its builder,
 * which shows it through FloatWindowManager's dialog manager. WebPageParams chains its own
 * setters.
 */
package com.lanbefen.dialog;

import android.view.View;

import com.lanbefen.window.FloatWindowManager;

/**
 * The parameters the float views and dialogs are opened with.
 */
public class Dialog {

    /** Base of every view's parameters. */
    public static class DialogParams {
    }

    /**
     * A title, a message and two buttons (views 100001 and 2009). Callers set a value under
     * several names; fold() joins them into the ones the dialog views read.
     */
    public static class DialogConfig extends DialogParams {
        /**
         * title has no aliases, so fold leaves it as set.
         */
        public CharSequence title, content, message, contentText;
        public CharSequence positiveText, confirmText, okText, rightButtonText;
        public CharSequence negativeText, cancelText, leftButtonText;
        public View.OnClickListener positiveListener, confirmListener, okListener, rightClickListener;
        public View.OnClickListener negativeListener, cancelListener, leftClickListener;
        public DismissListener dismissListener;
        /**
         * Defaults: cancel by back and by touch outside, title and close button on; checkbox,
         * forced and single-button off.
         */
        public boolean cancelable = true, cancelOnTouchOutside = true;
        public boolean hideNegative, singleButton;
        /**
         * fold ANDs these three into the first two, so clearing any one turns both dismissOnClick
         * and dismissOnButtonClick off.
         */
        public boolean dismissOnClick = true, dismissOnButtonClick = true, autoDismiss = true;
        public boolean dismissOnShow, dismissOnEnter;
        public boolean showTitle = true, showCloseButton = true, showCheckbox, forced;

        public interface DismissListener {
            void onDismiss();
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * Argument order is precedence: the canonical field wins, then each alias left to right;
         * with positiveText and confirmText null and okText "OK", positiveText becomes "OK".
         * Aliases are not cleared, and a second call gives the same result, so folding again on
         * every show is harmless.
         */
        public void fold() {
            content = first(content, message, contentText);
            positiveText = first(positiveText, confirmText, okText, rightButtonText);
            negativeText = first(negativeText, cancelText, leftButtonText);
            positiveListener = first(positiveListener, confirmListener, okListener, rightClickListener);
            negativeListener = first(negativeListener, cancelListener, leftClickListener);
            // singleButton can only turn hideNegative on, never clear a hideNegative set directly.
            hideNegative |= singleButton;
            // Example: autoDismiss false with the other two true leaves both dismiss flags false.
            dismissOnClick = dismissOnButtonClick = dismissOnClick && dismissOnButtonClick && autoDismiss;
        }

        @SafeVarargs
        private static <T> T first(T... values) {
            for (T value : values) {
                if (value != null) {
                    return value;
                }
            }
            return null;
        }

        /**
         * Setters write the canonical fields directly, so aliases such as setConfirmText and
         * setRightText all end in positiveText; build returns the builder's one config, not a
         * copy, so later setter calls change a config already built.
         */
        public static class DialogBuilder {
            private final DialogConfig config = new DialogConfig();

            public DialogBuilder setTitle(CharSequence title) {
                config.title = title;
                return this;
            }

            public DialogBuilder setMessage(CharSequence message) {
                // Message and content share this field; whichever setter runs last wins.
                config.content = message;
                return this;
            }

            public DialogBuilder setContent(CharSequence content) {
                return setMessage(content);
            }

            public DialogBuilder setPositiveText(CharSequence text) {
                config.positiveText = text;
                return this;
            }

            public DialogBuilder setConfirmText(CharSequence text) {
                return setPositiveText(text);
            }

            public DialogBuilder setNegativeText(CharSequence text) {
                config.negativeText = text;
                return this;
            }

            public DialogBuilder setCancelText(CharSequence text) {
                return setNegativeText(text);
            }

            public DialogBuilder setPositiveListener(View.OnClickListener listener) {
                config.positiveListener = listener;
                return this;
            }

            public DialogBuilder setOnConfirmClickListener(View.OnClickListener listener) {
                return setPositiveListener(listener);
            }

            public DialogBuilder setConfirmListener(View.OnClickListener listener) {
                return setPositiveListener(listener);
            }

            public DialogBuilder setPositiveClickListener(View.OnClickListener listener) {
                return setPositiveListener(listener);
            }

            /**
             * The negative button's listener; setLeftClickListener routes here too.
             */
            public DialogBuilder setCancelListener(View.OnClickListener listener) {
                config.negativeListener = listener;
                return this;
            }

            public DialogBuilder setCancelable(boolean cancelable) {
                config.cancelable = cancelable;
                return this;
            }

            public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
                config.cancelOnTouchOutside = cancel;
                return this;
            }

            public DialogBuilder setShowClose(boolean show) {
                config.showCloseButton = show;
                return this;
            }

            public DialogBuilder setShowCheckbox(boolean show) {
                config.showCheckbox = show;
                return this;
            }

            public DialogConfig build() {
                return config;
            }

            public DialogBuilder setLeftText(CharSequence text) {
                return setNegativeText(text);
            }

            public DialogBuilder setRightText(CharSequence text) {
                return setPositiveText(text);
            }

            public DialogBuilder setLeftClickListener(View.OnClickListener listener) {
                return setCancelListener(listener);
            }

            public DialogBuilder setRightClickListener(View.OnClickListener listener) {
                return setPositiveListener(listener);
            }

            /** Shows the dialog as view 100001 of the app's dialog stack, over the given activity. */
            public void show(android.app.Activity activity) {
                show(DialogManager2.getInstance());
            }

            /** Shows the dialog as view 100001 of that manager. */
            public void show(DialogManager2 manager) {
                // Passes the builder's own config object, which the manager folds before creating
                // the view.
                manager.show(100001, config);
            }
        }
    }

    /** Downloads url to savePath in view 10004, with progress; the listener hears how it ended. */
    public static class DownloadConfig extends DialogParams {
        /**
         * Written only through DownloadBuilder, which as a nested class can reach these private
         * fields.
         */
        private String url, savePath, title, tips;
        private boolean cancelable = true;
        private DownloadListener listener;

        public interface DownloadListener {
            void onSuccess();

            void onFailure();
        }

        public String getUrl() {
            return url;
        }

        public String getSavePath() {
            return savePath;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public DownloadListener getListener() {
            return listener;
        }

        public static class DownloadBuilder {
            private final DownloadConfig config = new DownloadConfig();

            public DownloadBuilder setUrl(String url) {
                config.url = url;
                return this;
            }

            public DownloadBuilder setSavePath(String savePath) {
                config.savePath = savePath;
                return this;
            }

            public DownloadBuilder setTitle(String title) {
                config.title = title;
                return this;
            }

            public DownloadBuilder setTips(String tips) {
                config.tips = tips;
                return this;
            }

            /**
             * setName and setTips write the same field, so the last call wins.
             */
            public DownloadBuilder setName(String name) {
                return setTips(name);
            }

            public DownloadBuilder setCancelable(boolean cancelable) {
                config.cancelable = cancelable;
                return this;
            }

            public DownloadBuilder setListener(DownloadListener listener) {
                config.listener = listener;
                return this;
            }

            /**
             * Shows view 10004 on whatever manager FloatWindowManager supplies rather than on
             * DialogManager2.getInstance().
             */
            public void show() {
                FloatWindowManager.getInstance().getDialogManager().show(10004, config);
            }

            /**
             * Does exactly what show does.
             */
            public void start() {
                show();
            }
        }
    }

    /** A spinner with a message (view 100002). */
    public static class ProgressConfig extends DialogParams {
        public String message;
    }

    /** A web page in a float window (view 100003). */
    public static class WebPageParams extends DialogParams {
        /**
         * reportClose has no setter and is set on the field directly; showTitleBar starts true.
         */
        public String url, title;
        public boolean showTitleBar = true, reportClose;

        public WebPageParams setUrl(String url) {
            this.url = url;
            return this;
        }

        public WebPageParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebPageParams setShowTitleBar(boolean show) {
            showTitleBar = show;
            return this;
        }

        /**
         * setShowTitle and setShowTitleBar write one flag.
         */
        public WebPageParams setShowTitle(boolean show) {
            return setShowTitleBar(show);
        }
    }
}
