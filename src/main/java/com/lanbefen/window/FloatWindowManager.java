package com.lanbefen.window;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.floatwindow.FloatView;
import com.lanbefen.floatwindow.ViewFactory;
import com.lanbefen.util.DisplayUtils;

/**
 * The in-game float windows: the factory that builds them, the back stack that shows them (handed
 * out as controller, view manager, dialog manager and current window) and the screen they sit on.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private final Handler scheduler = new Handler(Looper.getMainLooper());
    private final DisplayInfo displayInfo = new DisplayInfo();
    private ViewFactory viewFactory;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    public DialogManager2 getController() {
        return DialogManager2.getInstance();
    }

    public DialogManager2 getViewManager() {
        return getController();
    }

    public DialogManager2 getDialogManager() {
        return getController();
    }

    public DialogManager2 currentView() {
        return getController();
    }

    public DialogManager2 getActiveWindow() {
        return getController();
    }

    public Handler getScheduler() {
        return scheduler;
    }

    public DisplayInfo getDisplayInfo() {
        displayInfo.width = DisplayUtils.getScreenWidth();
        displayInfo.height = DisplayUtils.getScreenHeight();
        return displayInfo;
    }

    public static class DisplayInfo {
        public int width, height;
        /** The small point keeps to its edge when the screen turns. */
        public boolean dockEnabled = true;

        /** Applies a shown float view's changed layoutParams to its window. */
        public void updateView(View view) {
            if (view.isAttachedToWindow()) {
                ((WindowManager) view.getContext().getSystemService(android.content.Context.WINDOW_SERVICE))
                        .updateViewLayout(view, ((FloatView) view).getWindowParams());
            }
        }
    }
}
