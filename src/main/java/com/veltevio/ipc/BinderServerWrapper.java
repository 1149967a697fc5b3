/*
 * Client-side IBinderServer that forwards every call to the remote server mBase, while keeping its
 * own process-wide record of each bind and unbind. Because that record is static, a new wrapper
 * built after the server died re-binds every remembered key into the new server. Callers therefore
 * keep their registrations without binding again.
 */
package com.veltevio.ipc;

import android.os.IBinder;
import android.os.RemoteException;

import com.veltevio.script.IBinderServer;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description Wrapper 模式
 */

public class BinderServerWrapper extends IBinderServer.Stub {
    private IBinderServer mBase;
    /**
     * Static so it outlives each wrapper instance; as a ConcurrentHashMap it rejects a null key or
     * binder.
     */
    private static Map mIBinderMap = new ConcurrentHashMap();

    public BinderServerWrapper(IBinderServer base) {
        mBase = base;
        // A RemoteException for one key is printed, and replay moves on to the next key.
        Iterator iterator = mIBinderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                mBase.bind(key, (IBinder) mIBinderMap.get(key));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind(String key, IBinder binder) throws RemoteException {
        // Stored locally before the remote call, so a binding whose remote call throws is still
        // replayed on the next reconnect.
        mIBinderMap.put(key, binder);
        mBase.bind(key, binder);
    }

    @Override
    public void unbind(String key) throws RemoteException {
        // Removed locally first, so the key is not replayed even if the remote unbind fails.
        mIBinderMap.remove(key);
        mBase.unbind(key);
    }

    @Override
    public void notifyLogout() throws RemoteException {
        mBase.notifyLogout();
    }

    @Override
    public void notifyLogin() throws RemoteException {
        mBase.notifyLogin();
    }

    @Override
    public void notifyUserInfoChange() throws RemoteException {
        mBase.notifyUserInfoChange();
    }

    @Override
    public IBinder getService(String key) throws RemoteException {
        // Not taken from the local record: it always asks the remote server.
        return mBase.getService(key);
    }

    @Override
    public void notifyGameUninstalled(String pkg) throws RemoteException {
        mBase.notifyGameUninstalled(pkg);
    }

    @Override
    public void notifyGameInstalled(String pkg) throws RemoteException {
        mBase.notifyGameInstalled(pkg);
    }

    @Override
    public void notifyRecordedGameChange() throws RemoteException {
        mBase.notifyRecordedGameChange();
    }

    @Override
    public void notifyScriptAdd(int scriptId) throws RemoteException {
        mBase.notifyScriptAdd(scriptId);
    }

    @Override
    public void notifyScriptRemove(int scriptId) throws RemoteException {
        mBase.notifyScriptRemove(scriptId);
    }
}
