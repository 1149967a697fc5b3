package com.lanbefen;

import android.app.Application;

import com.lanbefen.config.AppInitializer;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.util.AppContext;

/**
 * The application: sets the app's context, then its settings, server addresses and identity, and
 * keeps the player's coins and VIP state following the login.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInitializer.initialize();
        ClientInfo.initClientInfo(this);
        CoolPlayerUserManager.getInstance().registerUserEvents();
        CoolPlayerUserManager.getInstance().refreshPlayer();
    }
}
