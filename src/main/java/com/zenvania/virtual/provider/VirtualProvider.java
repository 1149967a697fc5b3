package com.zenvania.virtual.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import android.support.v4.app.BundleCompat;
import com.lody.virtual.client.core.VirtualCore;

public class VirtualProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        VirtualCore.a().m();

        return true;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
    	Bundle reply = null;
        if (method.equals("_init_in_game_plugin")) {
            reply = new Bundle();
            BundleCompat.putBinder(reply, "in_game_ibinder", InGameDataProviderImpl.getInstance());
        } else if (method.equals("_get_motion_event_receiver")) {
            reply = new Bundle();
            BundleCompat.putBinder(reply, "in_game_ibinder", MotionEventRepositoryImpl.getInstance());
        }
        return reply;        
    }
}
