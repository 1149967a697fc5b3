package com.lanbefen.consume;

import android.content.Context;
import android.content.Intent;

import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;

/**
 * Opens the player's coin records, asking the user to log in first when no session exists; the
 * records open only on login result 0.
 */
public class ConsumeNavigator {
    public static void start(final Context context) {
        if (UserSession.isLoggedIn()) {
            open(context);
        } else {
            UserEventCenter.getInstance().startLogin(context, new LoginCallback() {
                @Override
                public void onResult(int resultCode) {
                    if (resultCode == 0) {
                        open(context);
                    }
                }
            });
        }
    }

    /**
     * The records screen is named by its class name, so that the user page builds without that
     * other-version screen (IncomeOutcomeListActivity), which is not in the build yet.
     */
    private static void open(Context context) {
        context.startActivity(new Intent().setClassName(context,
                "com.lanbefen.module.main.view.activity.IncomeOutcomeListActivity"));
    }
}
