/*
 * start branches on UserSession.isLoggedIn(): a logged-in user goes straight to open, anyone else
 * goes through UserEventCenter's login first, and open runs from its callback with the same
 * context captured by start.
 */
package com.lanbefen.consume;

import android.content.Context;
import android.content.Intent;

import com.lanbefen.module.main.view.activity.IncomeOutcomeListActivity;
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
                    // Any other result code ends the flow silently; the login is not retried and
                    // nothing is shown.
                    if (resultCode == 0) {
                        open(context);
                    }
                }
            });
        }
    }

    private static void open(Context context) {
        context.startActivity(new Intent(context, IncomeOutcomeListActivity.class));
    }
}
