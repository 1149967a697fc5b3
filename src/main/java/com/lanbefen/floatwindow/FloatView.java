/*
 * Base window view for the float window manager. It holds the WindowManager parameters the window
 * is added with, an int tag, and the manager currently showing it. The manager calls
 * onPrepareWindow, adds the window with getWindowParams, then calls onWindowShown, and calls
 * onWindowRemoved after removal.
 */
package com.lanbefen.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanbefen.dialog.DialogManager2;

/**
 * A view that the float window manager adds as a window of its own, tagged with the id it was
 * made for. The manager calls the three on* methods around adding and removing it.
 */
public abstract class FloatView extends FrameLayout {
    /** Full screen overlay, content centred; views change it while the window is prepared. */
    protected WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE,
            0, PixelFormat.TRANSLUCENT);
    private int floatViewTag;
    private DialogManager2 manager;

    public FloatView(Context context) {
        super(context);
        // The field initializer picks TYPE_APPLICATION_OVERLAY on API 26 and above, where
        // TYPE_PHONE is not allowed for app overlays. It passes flags 0, so the window takes focus
        // and touches unless a view adds flags.
        layoutParams.gravity = Gravity.CENTER;
    }

    public void setFloatViewTag(int tag) {
        floatViewTag = tag;
    }

    public int getFloatViewTag() {
        return floatViewTag;
    }

    public WindowManager.LayoutParams getWindowParams() {
        // Returns the live field rather than a copy, so a caller's changes reach the parameters
        // the window is added with.
        return layoutParams;
    }

    /** The manager whose window this view is, or null while it is not shown. */
    public DialogManager2 getManager() {
        return manager;
    }

    public void setManager(DialogManager2 manager) {
        this.manager = manager;
    }

    /** Before the view is added: the view sets up layoutParams. */
    public abstract void onPrepareWindow();

    /** After the view was added. */
    public abstract void onWindowShown();

    /** After the view was removed for good. */
    public abstract void onWindowRemoved();
}
