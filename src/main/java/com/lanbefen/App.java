package com.lanbefen;

import android.app.Application;

import com.lanbefen.util.AppContext;

/** The application: sets the app's context once at start. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }
}
