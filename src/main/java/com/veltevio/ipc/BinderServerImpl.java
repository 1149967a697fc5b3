/*
 * Central registry, held as a singleton in the process that hosts BinderContentProvider, that maps
 * string keys to binders bound by other processes. bind, unbind and getService manage the map.
 * Each notify method walks all keys and calls the matching IProcessProvider callback on every
 * stored binder, printing and skipping failures so one failing binder does not stop the rest. An
 * install receiver registered at construction turns package installs and removals into
 * notifyGameInstalled and notifyGameUninstalled.
 */
package com.veltevio.ipc;

import android.content.Context;
import android.os.IBinder;

import com.lanbefen.game.AppInstallReceiver;
import com.lanbefen.util.AppContext;
import com.veltevio.script.IBinderServer;
import com.veltevio.script.IProcessProvider;
import com.veltevio.script.IScriptClient;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description binder客户端信息的管理中心
 */

public class BinderServerImpl extends IBinderServer.Stub {
    private static final String TAG = "BinderServerImpl";
    /**
     * notifyLogout treats every key that contains this text as a script client.
     */
    public static String KEY_SCRIPT_CLIENT = "KEY_SCRIPT_CLIENT";
    public static String KEY_FLOAT_CLIENT = "KEY_FLOAT_CLIENT";
    private static BinderServerImpl sInstance;
    /**
     * A ConcurrentHashMap, so entries can be bound or removed while a notify loop is iterating; it
     * rejects a null key or binder, and bind then only prints the exception.
     */
    private Map mIBinderMap;
    private AppInstallReceiver mAppInstallReceiver = new AppInstallReceiver() {
        @Override
        protected void onAppInstalled(Context context, String pkg) {
            try {
                notifyGameInstalled(pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onAppUninstalled(Context context, String pkg) {
            try {
                notifyGameUninstalled(pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BinderServerImpl() {
        mIBinderMap = new ConcurrentHashMap();
        // Registered once, on the first getInstance; nothing here unregisters it.
        AppContext.get().registerReceiver(mAppInstallReceiver, AppInstallReceiver.getIntentFilter());
    }

    public static BinderServerImpl getInstance() {
        if (sInstance == null) {
            synchronized (BinderServerImpl.class) {               //非线程安全
                if (sInstance == null)
                    sInstance = new BinderServerImpl();
            }
        }
        return sInstance;
    }


    @Override
    public void notifyLogout() {
        // Every stored binder, including script and float clients, is called as an
        // IProcessProvider; a binder that does not implement it fails, and that failure is caught
        // and skipped.
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After its logout callback, a key containing KEY_SCRIPT_CLIENT also has its script
            // stopped if it reports running, so a key such as KEY_SCRIPT_CLIENT_2 matches as well.
            if (key.contains(KEY_SCRIPT_CLIENT)) {
                try {
                    IScriptClient scriptClient = IScriptClient.Stub.asInterface(getService(key));
                    if (scriptClient.isScriptRunning()) scriptClient.stopScript();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void notifyLogin() {
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyUserInfoChange() {
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onUserInfoChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyGameUninstalled(String pkg) {
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onGameUninstalled(pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyGameInstalled(String pkg) {
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onGameInstalled(pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyRecordedGameChange() {
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onRecordedGameChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyScriptAdd(int scriptId) {

        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onScriptAdd(scriptId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyScriptRemove(int scriptId) {

        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                IProcessProvider.Stub.asInterface((IBinder) mIBinderMap.get(key)).onScriptRemove(scriptId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind(String key, IBinder svc) {
        try {
            // Binding an existing key replaces the earlier binder.
            mIBinderMap.put(key, svc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unbind(String key) {

        try {
            // Removing a key that is not present does nothing.
            mIBinderMap.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder getService(String key) {
        // Returns null for an unknown key.
        return (IBinder) mIBinderMap.get(key);
    }
}
