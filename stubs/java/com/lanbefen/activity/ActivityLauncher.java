package com.lanbefen.activity;

import android.content.Intent;

import com.lanbefen.router.Router;
import com.lanbefen.util.AppContext;
import com.lody.virtual.client.core.VirtualCore;

/**
 * Virtual-app engine stand-in (stubs/): starts a game's activity and tells the engine it opened. As
 * the engine's in-game side does, it starts the script service, which runs the scripts and binds the
 * script client, and then the float view service, whose small point asks that client at once.
 */
public class ActivityLauncher {
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void startActivity(Intent intent, int userId) {
        AppContext.getContext().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Router.build("script_service").navigate(AppContext.getContext());
        Router.build("float_view_service").navigate(AppContext.getContext());
        VirtualCore.a().onOpened(intent.getComponent().getPackageName(), userId);
    }
}
