package com.lanbefen.provider;

import android.net.Uri;
import android.os.Bundle;

import com.lanbefen.util.AppContext;

/** Calls a method of the content provider with this authority. */
public class ProviderCaller {
    public static Bundle call(String authority, String method, String arg, Bundle extras) {
        return AppContext.getContext().getContentResolver().call(Uri.parse("content://" + authority), method, arg, extras);
    }
}
