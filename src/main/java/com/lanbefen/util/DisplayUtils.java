package com.lanbefen.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and dp/sp to pixels. */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) { return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); }

    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dp2pxInt(Context context, float dp) { return dpToPx(context, dp); }

    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int dipToPxInt(Context context, float dp) { return dpToPx(context, dp); }

    public static int dpToPxCompat(Context context, float dp) { return dpToPx(context, dp); }

    public static int spToPx(Context context, float sp) { return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f); }

    public static int sp2px(Context context, float sp) { return spToPx(context, sp); }

    public static float getDensity() { return metrics(AppContext.getContext()).density; }

    public static int getScreenWidth() { return getScreenWidth(AppContext.getContext()); }

    public static int getScreenHeight() { return getScreenHeight(AppContext.getContext()); }

    public static int getScreenWidth(Context context) { return metrics(context).widthPixels; }

    public static int getScreenHeight(Context context) { return metrics(context).heightPixels; }

    private static DisplayMetrics metrics(Context context) { return context.getResources().getDisplayMetrics(); }
}
