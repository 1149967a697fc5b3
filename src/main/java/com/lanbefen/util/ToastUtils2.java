package com.lanbefen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread. */
public class ToastUtils2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) { show(AppContext.getContext(), text, false); }

    public static void show(int resId) { show(AppContext.getContext(), resId); }

    public static void show(Context context, int resId) { show(context, context.getString(resId), false); }

    public static void show(final Context context, final String text, final boolean longDuration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String text) { show(text); }

    public static void showToast(int resId) { show(resId); }

    public static void showToast(Context context, String text) { show(context, text, false); }

    public static void showText(String text) { show(text); }

    public static void showRes(int resId) { show(resId); }

    public static void showResource(int resId) { show(resId); }
}
