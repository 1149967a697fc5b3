package com.lanbefen;

import android.app.Application;

import com.lanbefen.config.AppInitializer;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.router.Router;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.util.AppContext;

/**
 * The application: sets the app's context, then its settings, server addresses, identity and
 * storage paths, and fetches the player's data (again after each login).
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInitializer.initialize();
        ClientInfo.initClientInfo(this);
        new StoragePaths().initPaths();
        CoolPlayerUserManager.getInstance().registerUserEvents();
        CoolPlayerUserManager.getInstance().refreshPlayer();
        Router.from("main_service").start(this);
    }
}
