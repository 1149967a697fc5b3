/*
 * ContentProvider whose only job is to hand the BinderServerImpl binder to any process of the app.
 * call returns that binder in a Bundle for METHOD_GET_BINDER, and the data methods are empty.
 * getBinderServer runs in the calling process: it calls the provider once, wraps the binder in
 * BinderServerWrapper, and caches the result until the remote binder dies.
 */
package com.veltevio.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.BundleCompat;

import com.lanbefen.config.AppConfig;
import com.lanbefen.log.Logger;
import com.lanbefen.provider.ProviderCaller;
import com.lanbefen.util.AppContext;
import com.veltevio.script.IBinderServer;

import java.util.Locale;

public class BinderContentProvider extends ContentProvider {
    /**
     * Cached per process; it is null until the first successful getBinderServer and becomes null
     * again when the server binder dies.
     */
    private static IBinderServer sBinderServer;

    @Override
    public boolean onCreate() {
        Logger.log("BinderContentProvider", "onCreate, process id = " + android.os.Process.myPid());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Logger.log("BinderContentProvider", "call " + method + ", process id = " + android.os.Process.myPid());
        Bundle bundle = null;
        // Any other method returns a null Bundle. The first matching call creates BinderServerImpl
        // in the provider process, which also registers its install receiver.
        if (method.equals(AppConfig.BinderProvider.METHOD_GET_BINDER)) {
            bundle = new Bundle();
            BundleCompat.putBinder(bundle, AppConfig.BinderProvider.KEY_BINDER, BinderServerImpl.getInstance());
        }
        return bundle;
    }

    public static IBinderServer getBinderServer() {
        if (sBinderServer == null) {
            // The authority is AUTHORITY_FORMAT filled with this app's package name, formatted
            // with Locale.ENGLISH so it does not vary with the device locale.
            IBinder iBinder = BundleCompat.getBinder(ProviderCaller.call(String.format(Locale.ENGLISH, AppConfig.BinderProvider.AUTHORITY_FORMAT, AppContext.get().getPackageName()), AppConfig.BinderProvider.METHOD_GET_BINDER, "", null), AppConfig.BinderProvider.KEY_BINDER);

            // If no binder comes back, null is returned and the next call tries again.
            if (iBinder != null) {
                sBinderServer = new BinderServerWrapper(IBinderServer.Stub.asInterface(iBinder));
                // When the server process dies, the cache is cleared so the next call fetches a
                // fresh binder, and the new BinderServerWrapper then replays its stored bindings.
                IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Logger.log("BinderContentProvider", "IBinderServer binder died");
                        iBinder.unlinkToDeath(this, 0);
                        sBinderServer = null;
                    }
                };
                try {
                    // If linking fails, the wrapper stays cached but nothing clears it when the
                    // server dies.
                    iBinder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return sBinderServer;
    }
}
