/*
 * onCreate does all app-wide setup on the main thread before any activity starts, in the order the
 * class comment lists.
 */
package com.lanbefen;

import android.app.Application;

import com.lanbefen.config.AppInitializer;
import com.lanbefen.module.float_view.model.FloatViewCreator;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.router.Router;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.util.AppContext;
import com.lanbefen.window.FloatWindowManager;

/**
 * The application: sets the app's context, then its settings, server addresses, identity and
 * storage paths, registers the float views' factory and fetches the player's data (again after
 * each login).
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInitializer.initialize();
        ClientInfo.initClientInfo(this);
        FloatWindowManager.getInstance().setViewFactory(new FloatViewCreator());
        new StoragePaths().initPaths();
        CoolPlayerUserManager.getInstance().registerUserEvents();
        CoolPlayerUserManager.getInstance().refreshPlayer();
        // The route named main_service is started last, once everything above is set.
        Router.from("main_service").start(this);
    }
}
