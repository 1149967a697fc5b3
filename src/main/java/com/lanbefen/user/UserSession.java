package com.lanbefen.user;

import android.content.Context;
import android.text.TextUtils;

import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ApiResponse;

/**
 * The signed-in account: its id and token (sent with every request) and its profile, kept in Prefs
 * so that every process of the app sees the same session.
 */
public class UserSession {
    private static final String KEY_UIN = "SESSION_UIN";
    private static final String KEY_TOKEN = "SESSION_TOKEN";
    private static final String KEY_ACCOUNT = "SESSION_ACCOUNT";
    private static final String KEY_NICK = "SESSION_NICK";
    private static final String KEY_AVATAR = "SESSION_AVATAR";

    private static UserSession instance;

    private long userId;
    private String token = "";
    private ScriptInfo userInfo = new ScriptInfo();

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
            instance.load();
        }
        return instance;
    }

    private void load() {
        userId = Prefs.getLong(KEY_UIN, 0);
        token = Prefs.getString(KEY_TOKEN, "");
        userInfo = new ScriptInfo();
        if (!TextUtils.isEmpty(token)) {
            userInfo.setLabel(token);
        }
        userInfo.setTimestamp(userId);
        userInfo.setName(Prefs.getString(KEY_ACCOUNT, ""));
        userInfo.setAuthor(Prefs.getString(KEY_NICK, ""));
        userInfo.setUrl(Prefs.getString(KEY_AVATAR, ""));
        userInfo.setSummary(userInfo.getUrl());
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getInstance().token);
    }

    /** The profile of the signed-in user; an empty one when nobody is signed in. */
    public static ScriptInfo getUserInfo() {
        return getInstance().userInfo;
    }

    /** Starts a session for account with the token and id the server issued. */
    public static void saveSession(ApiResponse.Session session, String account) {
        Prefs.putLong(KEY_UIN, session.getUin());
        Prefs.putString(KEY_TOKEN, session.getToken());
        Prefs.putString(KEY_ACCOUNT, account);
        getInstance().load();
    }

    /** Stores the profile the server sent, its login key included. */
    public static void saveUserInfo(ApiResponse.UserInfo info) {
        Prefs.putLong(KEY_UIN, info.getUin());
        Prefs.putString(KEY_TOKEN, info.getToken());
        Prefs.putString(KEY_NICK, info.getNickName());
        Prefs.putString(KEY_AVATAR, info.getAvatarUrl());
        getInstance().load();
    }

    /** Signs account in with the profile a registration or password reset returned. */
    public static void saveUser(ApiResponse.UserInfo info, String account) {
        Prefs.putString(KEY_ACCOUNT, account);
        saveUserInfo(info);
    }

    /** Forgets the session and profile. */
    public static void clearSession() {
        for (String key : new String[]{KEY_UIN, KEY_TOKEN, KEY_ACCOUNT, KEY_NICK, KEY_AVATAR}) {
            Prefs.remove(key);
        }
        getInstance().load();
    }

    /** Signs out and tells every process of the app. */
    public static void logout() {
        clearSession();
        UserEventCenter.getInstance().dispatchUserEvent(2);
    }

    /** Re-reads the session another process may have changed. */
    public static void reload(Context context) {
        getInstance().load();
    }

    public void putSetting(String key, String value) {
        userInfo.saveSetting(key, value);
    }

    public String getSetting(String key) {
        return userInfo.loadSetting(key);
    }

    /**
     * Called before a guest registers: the guest id stays the account's name, so the settings
     * kept under it stay where they are.
     */
    public void migrateGuestData(String guestId) {
    }

    public void removeUser(String account) {
        Prefs.remove(account);
    }
}
