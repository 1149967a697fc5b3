/*
 * Keeps an ordered list of FloatView windows, bottom first, and mirrors each change into the
 * WindowManager of the view's own context. Public methods wrap their work in run, so list and
 * window changes happen on the main thread. The many alias methods all end in four actions: show,
 * hideView, closing the views above one, and removing the top view. A view on the stack holds this
 * manager through setManager until it is removed.
 */
package com.lanbefen.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.lanbefen.floatwindow.FloatView;
import com.lanbefen.util.AppContext;
import com.lanbefen.window.FloatWindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The back stack of float windows. Each view comes from the factory registered with
 * FloatWindowManager and is added to the WindowManager as an overlay window on top of the ones
 * shown before it. Calls from other threads run on the main thread.
 */
public class DialogManager2 {
    /**
     * Not final: getInstance replaces it when AppContext.getContext() no longer matches the
     * context captured at construction.
     */
    private static DialogManager2 instance = new DialogManager2();
    /** The spinner showLoading shows. */
    private static final int PROGRESS = 100002;

    /**
     * Index 0 is the bottom view and the last index the top; find scans from the bottom, so with a
     * repeated id the lowest match is used.
     */
    private final List<FloatView> views = new ArrayList<>();
    /**
     * Captured once per instance; getInstance compares it by reference to notice a new application
     * context.
     */
    private final Context app = AppContext.getContext();

    /** The stack of this start of the app. */
    public static synchronized DialogManager2 getInstance() {
        if (instance.app != AppContext.getContext()) {
            instance = new DialogManager2();
        }
        return instance;
    }

    /**
     * Opens view id with params on top. Without params, an id already shown is brought back to the
     * top instead, by closing the views above it.
     */
    public void show(final int id, final Object params) {
        run(new Runnable() {
            @Override
            public void run() {
                FloatView shown = find(id);
                if (params == null && shown != null) {
                    closeAbove(shown);
                    return;
                }
                // Folded on every show, so a config reused from a builder is folded again, which
                // leaves it unchanged.
                if (params instanceof Dialog.DialogConfig) {
                    ((Dialog.DialogConfig) params).fold();
                }
                // Params that are not a DialogParams throw ClassCastException here; a null view
                // from the factory adds nothing.
                FloatView view = FloatWindowManager.getInstance().getViewFactory().create(id, (Dialog.DialogParams) params);
                if (view != null) {
                    add(view);
                }
            }
        });
    }

    public void show(int id) {
        show(id, null);
    }

    public void showView(int id) {
        show(id);
    }

    public void showDialog(int id, Object params) {
        show(id, params);
    }

    public void showViewWithArgs(int id, Object params) {
        show(id, params);
    }

    public void sendMessage(int id, Object params) {
        show(id, params);
    }

    public void sendEmptyMessage(int id) {
        show(id);
    }

    public void navigateTo(int id) {
        show(id);
    }

    public void reportPage(int id) {
        show(id);
    }

    public void reportEvent(int id) {
        show(id);
    }

    /** Closes every view but id, then shows id. */
    public void switchToView(final int id) {
        run(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy because remove edits views during the loop.
                for (FloatView view : new ArrayList<>(views)) {
                    if (view.getFloatViewTag() != id) {
                        remove(view);
                    }
                }
                // Without params this brings back a surviving view with this id, or creates one
                // with null params when none was open.
                show(id);
            }
        });
    }

    /** Goes back to view id: closes the views above it. */
    public void dismiss(final int id) {
        run(new Runnable() {
            @Override
            public void run() {
                // An id not on the stack does nothing, and the found view itself stays open.
                FloatView view = find(id);
                if (view != null) {
                    closeAbove(view);
                }
            }
        });
    }

    /** Closes view id. */
    public void hideView(final int id, boolean animate) {
        run(new Runnable() {
            @Override
            public void run() {
                // Removes only the lowest view with this id; views above it stay open.
                FloatView view = find(id);
                if (view != null) {
                    remove(view);
                }
            }
        });
    }

    public void dismiss(int id, boolean animate) {
        hideView(id, animate);
    }

    public void sendMessage(int id, boolean animate) {
        hideView(id, animate);
    }

    public void handleEvent(int id, boolean animate) {
        hideView(id, animate);
    }

    /** Closes every view above the first one shown. */
    public void dismissAll() {
        run(new Runnable() {
            @Override
            public void run() {
                // An empty stack is left alone, and the bottom view is never removed here.
                if (!views.isEmpty()) {
                    closeAbove(views.get(0));
                }
            }
        });
    }

    public void hideAll() {
        dismissAll();
    }

    /** Closes the view on top. */
    public void dismissCurrent() {
        run(new Runnable() {
            @Override
            public void run() {
                if (!views.isEmpty()) {
                    remove(views.get(views.size() - 1));
                }
            }
        });
    }

    public void close() {
        dismissCurrent();
    }

    public void back() {
        dismissCurrent();
    }

    public void navigateBack() {
        dismissCurrent();
    }

    public void removeDialog(final View view) {
        run(new Runnable() {
            @Override
            public void run() {
                // A view not on this stack, such as one from another manager, is ignored rather
                // than detached.
                if (views.contains(view)) {
                    remove((FloatView) view);
                }
            }
        });
    }

    public void showLoading(String message) {
        // Each call adds another spinner on top, since params are never null here; dismiss closes
        // one per call, the lowest first.
        Dialog.ProgressConfig config = new Dialog.ProgressConfig();
        config.message = message;
        show(PROGRESS, config);
    }

    public void showTip(String tip) {
        showLoading(tip);
    }

    /** Closes the spinner showLoading opened. */
    public void dismiss() {
        hideView(PROGRESS, true);
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideTip() {
        dismiss();
    }

    public boolean isViewShowing(int id) {
        return find(id) != null;
    }

    /** The view on top, or null. */
    public FloatView getCurrentView() {
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    public WeakReference<Activity> getActivityRef() {
        Context context = AppContext.getCurrentContext();
        // The reference holds null when the current context is not an Activity.
        return new WeakReference<>(context instanceof Activity ? (Activity) context : null);
    }

    public void post(Runnable runnable) {
        // run sends work from other threads through here to FloatWindowManager's scheduler.
        FloatWindowManager.getInstance().getScheduler().post(runnable);
    }

    private void run(Runnable runnable) {
        // Compares loopers: on the main looper the work runs at once, anywhere else it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private FloatView find(int id) {
        for (FloatView view : views) {
            if (view.getFloatViewTag() == id) {
                return view;
            }
        }
        return null;
    }

    /**
     * Requires view to be in views; every caller passes one taken from find or from the list
     * itself. Views go top first until view is on top.
     */
    private void closeAbove(FloatView view) {
        while (views.get(views.size() - 1) != view) {
            remove(views.get(views.size() - 1));
        }
    }

    private void add(FloatView view) {
        // onPrepareWindow runs before getWindowParams is read, and the view joins the list and
        // gets its manager before addView, so onWindowShown sees it on the stack.
        view.onPrepareWindow();
        views.add(view);
        view.setManager(this);
        windowManager(view).addView(view, view.getWindowParams());
        view.onWindowShown();
    }

    private void remove(FloatView view) {
        // Mirror of add: the view leaves the list and loses its manager before removeViewImmediate
        // detaches it synchronously, then onWindowRemoved runs.
        views.remove(view);
        view.setManager(null);
        windowManager(view).removeViewImmediate(view);
        view.onWindowRemoved();
    }

    private static WindowManager windowManager(View view) {
        // Uses the view's own context, so each view is added and removed through the same
        // WindowManager.
        return (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
