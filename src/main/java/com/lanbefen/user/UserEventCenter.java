/*
 * Process-wide hub for login and user events. The constructor binds this process's provider to the
 * binder server. startLogin opens the login screen and keeps one callback, which onLoginFinished
 * later delivers once on the main thread. dispatchUserEvent sends an event code to the binder
 * server and to three routed services. notifyListeners runs the registered LoginStateListeners on
 * the main thread.
 */
package com.lanbefen.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanbefen.router.Router;
import com.lanbefen.util.AppContext;
import com.veltevio.ipc.BaseProcessProviderImpl;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.script.IBinderServer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserEventCenter {
    private static UserEventCenter instance;
    private LoginCallback loginCallback;
    /**
     * Copy-on-write: each dispatch walks a snapshot, so a listener can remove itself while it is
     * being called.
     */
    private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Field initializers run before the constructor body, so AppContext must already hold a
     * context when the singleton is first created.
     */
    private Handler mainHandler = new Handler(AppContext.getContext().getMainLooper());

    /**
     * Binds this process's provider to the binder server, so the user events any process
     * dispatches come back here through notifyListeners.
     */
    private UserEventCenter() {
        try {
            IBinderServer server = BinderContentProvider.getBinderServer();
            if (server != null) {
                server.bind("KEY_PROCESS_" + android.os.Process.myPid(), new BaseProcessProviderImpl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock makes sure only one instance is created even when the first calls race.
     */
    public static UserEventCenter getInstance() {
        synchronized (UserEventCenter.class) {
            if (instance == null) {
                instance = new UserEventCenter();
            }
            return instance;
        }
    }

    public void startLogin(Context context, LoginCallback loginCallback) {
        // Only one pending callback is kept. A second startLogin before the first finishes
        // replaces it, and the first is never called.
        this.loginCallback = loginCallback;
        // CLEAR_TOP means that if the login activity is already in the task, the activities above
        // it are closed and it is reused.
        Router.from("login_standard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start(context);
    }

    public void onLoginFinished(final int result) {
        if (this.loginCallback != null) {
            // The callback is taken and cleared now and invoked on the main thread, so a second
            // result before it runs finds no callback.
            final LoginCallback callback = this.loginCallback;
            this.loginCallback = null;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public void addListener(LoginStateListener listener) {
        // Duplicates are found with equals. A listener already present is not added twice.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(LoginStateListener loginStateListener) {
        try {
            if (this.listeners.contains(loginStateListener)) {
                // Removing a listener that is absent does nothing, and any exception is only
                // logged.
                this.listeners.remove(loginStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1: logged in, 2: logged out, 3: user info changed
    public void dispatchUserEvent(int userEvent) {
        // Codes other than 1, 2 and 3 do nothing. In each case the binder server is told first. A
        // failure there is only logged, and the three services are still started.
        if (userEvent == 1) {
            try {
                IBinderServer server = BinderContentProvider.getBinderServer();
                if (server != null) {
                    server.notifyLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All three services get the same extra key, and only its value differs between login,
            // logout and info change.
            Router.from("script_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_LOGIN_IN").start(AppContext.getContext());
            Router.from("main_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_LOGIN_IN").start(AppContext.getContext());
            Router.from("float_view_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_LOGIN_IN").start(AppContext.getContext());
        } else if (userEvent == 2) {
            try {
                IBinderServer server = BinderContentProvider.getBinderServer();
                if (server != null) {
                    server.notifyLogout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Router.from("script_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_LOGIN_OUT").start(AppContext.getContext());
            Router.from("main_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_LOGIN_OUT").start(AppContext.getContext());
            Router.from("float_view_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_LOGIN_OUT").start(AppContext.getContext());
        } else if (userEvent == 3) {
            try {
                IBinderServer server = BinderContentProvider.getBinderServer();
                if (server != null) {
                    server.notifyUserInfoChange();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Router.from("script_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_USER_INFO_CHANGE").start(AppContext.getContext());
            Router.from("main_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_USER_INFO_CHANGE").start(AppContext.getContext());
            Router.from("float_view_service").putExtra("INTENT_KEY_USER_EVENT", "INTENT_VALUE_USER_INFO_CHANGE").start(AppContext.getContext());
        }
    }

    public void notifyListeners(final int userEvent) {
        // Posting defers delivery to the main thread, even when called there, so listeners run
        // later, in the order they were added, and null entries are skipped.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = UserEventCenter.this.listeners.iterator();
                while (it.hasNext()) {
                    LoginStateListener loginListener = (LoginStateListener) it.next();
                    if (loginListener != null) {
                        loginListener.onLoginStateChanged(userEvent);
                    }
                }
            }
        });
    }
}
