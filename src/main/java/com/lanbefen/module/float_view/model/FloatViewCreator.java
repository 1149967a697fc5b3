/*
 * Turns a numeric view id into a new floating view, built on a context that wraps the app context
 * with the AppTheme style. The data argument is cast to the parameter subtype each view's
 * constructor expects, so a caller must pass the matching type or get a ClassCastException. Ids
 * with no case return null. Any view that is built is tagged with the id it was created under.
 */
package com.lanbefen.module.float_view.model;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.lanbefen.R;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.ScriptLoadingDialog;
import com.lanbefen.floatwindow.FloatView;
import com.lanbefen.floatwindow.ViewFactory;
import com.lanbefen.module.float_view.view.CommonDialog;
import com.lanbefen.module.float_view.view.CommonDialogView;
import com.lanbefen.module.float_view.view.CommonDownloadDialog;
import com.lanbefen.module.float_view.view.FloatScriptComplainView;
import com.lanbefen.module.float_view.view.FloatScriptDetailView;
import com.lanbefen.module.float_view.view.FloatSettingView;
import com.lanbefen.module.float_view.view.FloatWebView;
import com.lanbefen.module.float_view.view.MaskDialog;
import com.lanbefen.module.float_view.view.MenuView;
import com.lanbefen.module.float_view.view.SmallPointView;
import com.lanbefen.module.float_view.view.WordRecognitionView;
import com.lanbefen.module.main.view.LoadingGameDialog;
import com.lanbefen.progress.ProgressDialogView;
import com.lanbefen.rating.RateDialog;
import com.lanbefen.util.AppContext;

/**
 * 悬浮窗工厂
 */
public class FloatViewCreator implements ViewFactory {

    @Override
    public FloatView create(int id, Dialog.DialogParams data) {
        FloatView view = null;

        // A null argument becomes a bare DialogParams so views that take data still get a non-null
        // object; it does not pass the subtype casts below.
        if (data == null) data = new Dialog.DialogParams();
        // The app's own context and theme: here the float views run in the app's process, whose
        // resources are the host's (PreloadFixContext builds those for a game's process).
        Context context = new ContextThemeWrapper(AppContext.getContext(), R.style.AppTheme);

        // An id that matches no case leaves view null, and null is returned.
        switch (id) {
            case 2002:
                view = new MenuView(context);
                break;
            case 2003:
                view = new FloatScriptDetailView(context, (FloatViewArgs) data);
                break;
            case 2004:
                view = new FloatSettingView(context);
                break;
            case 2006:
                view = new RateDialog(context, (RateDialog.Options) data);
                break;
            case 2007:
                view = new LoadingGameDialog(context);
                break;
            case 2008:
                view = new FloatScriptComplainView(context, (FloatViewArgs) data);
                break;
            case 2009:
                view = new CommonDialog(context, (Dialog.DialogConfig) data);
                break;
            case 2010:
                view = new WordRecognitionView(context);
                break;
            case 2011:
                view = new MaskDialog(context);
                break;
            case 10004:
                view = new CommonDownloadDialog(context, (Dialog.DownloadConfig) data);
                break;
            case 100001:
                view = new CommonDialogView(context, (Dialog.DialogConfig) data);
                break;
            case 100002:
                view = new ProgressDialogView(context, (Dialog.ProgressConfig) data);
                break;
            case 100003:
                view = new FloatWebView(context, (Dialog.WebPageParams) data);
                break;
            case 110001:
                view = new ScriptLoadingDialog(context);
                break;
            case 120001:
                view = new SmallPointView(context);
                break;
        }

        // Only a created view is tagged; the tag is the same id it was built from.
        if (view != null) {
            view.setFloatViewTag(id);
        }

        return view;
    }
}
