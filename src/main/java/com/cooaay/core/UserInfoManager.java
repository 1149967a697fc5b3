/*
 * A single, eagerly created instance whose one method asks CoolPlayerUserManager to refresh the
 * player; it keeps no state of its own.
 */
package com.cooaay.core;

import com.lanbefen.user.CoolPlayerUserManager;

/** Refreshes what the app shows of the signed-in user: the player data (coins, VIP). */
public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    public void refreshLanbefenUserInfo() {
        CoolPlayerUserManager.getInstance().refreshPlayer();
    }
}
