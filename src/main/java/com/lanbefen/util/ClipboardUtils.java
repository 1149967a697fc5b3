package com.lanbefen.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyText(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Copies text and tells the user so with toast (long when longToast). */
    public static void copy(Context context, String text, String toast, boolean longToast) {
        copyText(context, text);
        ToastUtils2.show(context, toast, longToast);
    }
}
