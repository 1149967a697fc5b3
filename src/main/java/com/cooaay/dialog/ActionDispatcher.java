/*
 * A stateless singleton: it reads the current context from AppContext to find the top activity and
 * hands out the DialogManager2 singleton.
 */
package com.cooaay.dialog;

import android.app.Activity;
import android.content.Context;

import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.util.AppContext;

/** Knows the activity on top, over which dialogs open, and the float window stack that shows them. */
public class ActionDispatcher {
    private static final ActionDispatcher instance = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return instance;
    }

    /** The activity on top, or null when none is open. */
    public Activity getTopActivity() {
        Context context = AppContext.getCurrentContext();
        // A current context that is not an Activity, such as an application context, also gives
        // null.
        return context instanceof Activity ? (Activity) context : null;
    }

    public DialogManager2 getDialogManager() {
        return DialogManager2.getInstance();
    }
}
