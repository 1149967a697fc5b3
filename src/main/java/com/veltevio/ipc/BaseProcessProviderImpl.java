/*
 * Receives user-state callbacks for its own process from the binder server and turns them into
 * local updates. Each user callback reloads UserSession from the application context and then
 * notifies UserEventCenter listeners with a numeric code. The game and script callbacks are
 * accepted but do nothing.
 */
package com.veltevio.ipc;

import android.os.IBinder;

import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.user.UserEventCenter;
import com.veltevio.script.IProcessProvider;

public class BaseProcessProviderImpl extends IProcessProvider.Stub {
    private static final String TAG = "ProcessProviderImpl";
    /**
     * One provider per process, which bindProcess registers under a key built from this process
     * id.
     */
    private static final BaseProcessProviderImpl sProcessProvider = new BaseProcessProviderImpl();

    /**
     * Binds the provider of this process, under the key UserEventCenter binds it with, and the
     * client of a service of this process under clientKey with the binder server.
     */
    public static void bindProcess(String clientKey, IBinder client) {
        // Example: in process 1234 the provider is bound as KEY_PROCESS_1234, so a repeated call
        // rebinds the same key. Any failure, including a missing binder server, is printed, and
        // the client is then not bound either.
        try {
            BinderContentProvider.getBinderServer().bind("KEY_PROCESS_" + android.os.Process.myPid(), sProcessProvider);
            if (client != null) {
                BinderContentProvider.getBinderServer().bind(clientKey, client);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        UserSession.reload(AppContext.get());
        // The session is reloaded before listeners are told. The codes used here are 1 for login,
        // 2 for logout and 3 for a user info change.
        UserEventCenter.getInstance().notifyListeners(2);
    }

    @Override
    public void onLogin() {
        UserSession.reload(AppContext.get());
        UserEventCenter.getInstance().notifyListeners(1);
    }

    @Override
    public void onUserInfoChange() {
        UserSession.reload(AppContext.get());
        UserEventCenter.getInstance().notifyListeners(3);
    }

    @Override
    public void onGameUninstalled(String pkg) {
    }

    @Override
    public void onGameInstalled(String pkg) {
    }

    @Override
    public void onRecordedGameChange() {

    }

    @Override
    public void onScriptAdd(int scriptId) {

    }

    @Override
    public void onScriptRemove(int scriptId) {

    }
}
