package com.lanbefen;

import android.app.Application;

import com.lanbefen.config.AppInitializer;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.router.Router;
import com.lanbefen.util.AppContext;

/** The application: sets the app's context, then its settings, server addresses and identity. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInitializer.initialize();
        ClientInfo.initClientInfo(this);
        Router.from("main_service").start(this);
    }
}
