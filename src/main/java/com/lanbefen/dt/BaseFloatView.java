/*
 * Adapts FloatView's three window callbacks and the view's key, touch and configuration events
 * into sets of empty hooks that subclasses override. The float window manager calls
 * onPrepareWindow before adding the window, onWindowShown after, and onWindowRemoved after
 * removal. Each of these runs its hooks in a fixed order, and removal also sets the flags in
 * state. Subclasses add their layout with setContentView, read the opening parameters from params
 * or one of its aliases, and close themselves with dismiss or closeDialog, which ask the manager
 * holding them to remove the window.
 */
package com.lanbefen.dt;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanbefen.floatwindow.FloatView;
import com.lanbefen.util.DisplayUtils;

/**
 * Base of the float views. The views name each lifecycle hook several ways; every name of a hook
 * is called at the same moment:
 * window set-up (before the window is added): onConfigureWindow, initLayoutParams, configureWindow, onStart;
 * shown: onViewCreate, onShow, onAttach, onResume, onViewShown (and registerEventBus);
 * removed: onDismiss, onViewDestroy, onDetach, onDestroy, onStop (and unregisterEventBus);
 * back key: onBackPressed, onBack, goBack;
 * a tap beside the content of a cancelable view: onEnter, reportPageView, showSmallPoint, onHide;
 * screen change: onUpdateLayout, updateLayoutSize, updateLayout, then onScreenChanged.
 */
public abstract class BaseFloatView extends FloatView {

    /**
     * One object is shared through both the state and windowState fields, so a subclass that
     * checks either sees the flags set at removal.
     */
    public static class WindowState {
        /** Set once the removal hooks have run. */
        public boolean dismissed, destroyed;
    }

    protected Context context;
    /** The parameters the view was opened with, under each name the views read them by. */
    protected Object params, config, args;
    /** The window's root: this view. */
    protected ViewGroup rootView, containerView;
    /** The layout set by setContentView. */
    protected View contentView, contentLayout, layoutView, rootLayout;
    protected final WindowState state = new WindowState();
    /**
     * This is an alias of state, not a second object.
     */
    protected final WindowState windowState = state;
    /** Size of the small point the menu grows from and shrinks into. */
    protected final ViewGroup.LayoutParams smallPointSize;

    public BaseFloatView(Context context) {
        this(context, null);
    }

    public BaseFloatView(Context context, Object params) {
        super(context);
        this.context = context;
        // All three names point to the same object, so assigning one of them later does not change
        // the others.
        this.params = config = args = params;
        rootView = containerView = this;
        // 45 dp is converted to pixels for this screen's density; at density 3 that gives a 135 px
        // square.
        int size = DisplayUtils.dp2px(context, 45);
        smallPointSize = new ViewGroup.LayoutParams(size, size);
    }

    public void setContentView(int layoutId) {
        // Inflating with this as parent but attachToRoot false gives the view FrameLayout params
        // built from its XML attributes, so the cast below holds; the view is then added
        // explicitly.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Content with no layout_gravity would sit at the top-left, so it is centred instead,
        // while a gravity set in the layout is kept.
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        addView(view);
        // One inflated view goes under four names. Calling setContentView twice adds a second
        // child, and the names then point only to the latest one.
        contentView = contentLayout = layoutView = rootLayout = view;
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    /** Removes this view's window. */
    public void dismiss() {
        // dismiss and closeDialog both go through close.
        close();
    }

    public void closeDialog() {
        close();
    }

    private void close() {
        // While no manager holds the view, getManager is null and the call does nothing.
        if (getManager() != null) {
            getManager().removeDialog(this);
        }
    }

    @Override
    public void onPrepareWindow() {
        // A view that returns false from isWindowFocusable gets a window that takes no key input,
        // so its back-key hooks are not reached through dispatchKeyEvent.
        if (!isWindowFocusable()) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // The hooks run after the focus flag is set, so a hook can still change layoutParams,
        // including that flag, before the window is added.
        onConfigureWindow();
        initLayoutParams();
        configureWindow();
        onStart();
    }

    @Override
    public void onWindowShown() {
        // Event registration runs before the show hooks, and unregistration runs before the
        // removal hooks, so the two sequences mirror each other.
        registerEventBus();
        onViewCreate();
        onShow();
        onAttach();
        onResume();
        onViewShown();
    }

    @Override
    public void onWindowRemoved() {
        unregisterEventBus();
        onDismiss();
        onViewDestroy();
        onDetach();
        onDestroy();
        onStop();
        // The flags are set only after every removal hook has run, so they still read false during
        // those hooks.
        state.dismissed = state.destroyed = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of the back key are consumed here and never reach children; the
        // hooks fire once, on the up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
                onBack();
                goBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Taps that no child took, i.e. beside the content. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A child that consumes the touch keeps it from reaching here, so only taps beside the
        // content arrive.
        if (event.getAction() == MotionEvent.ACTION_UP && isCancelable()) {
            onEnter();
            reportPageView();
            showSmallPoint();
            onHide();
        }
        // Always returning true claims the gesture at ACTION_DOWN, which is what lets ACTION_UP
        // arrive. Every touch that reaches this view stops here, even when the view is not
        // cancelable.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Super runs first, then the four layout hooks in order.
        super.onConfigurationChanged(newConfig);
        onUpdateLayout();
        updateLayoutSize();
        updateLayout();
        onScreenChanged();
    }

    /**
     * The default is true, so a tap beside the content runs the tap hooks; override this to return
     * false to ignore such taps.
     */
    public boolean isCancelable() {
        return true;
    }

    /**
     * The default is true; returning false makes onPrepareWindow add FLAG_NOT_FOCUSABLE.
     */
    public boolean isWindowFocusable() {
        return true;
    }

    public void onConfigureWindow() {
    }

    public void initLayoutParams() {
    }

    public void configureWindow() {
    }

    public void onStart() {
    }

    public void onViewCreate() {
    }

    public void onShow() {
    }

    public void onAttach() {
    }

    public void onResume() {
    }

    protected void onViewShown() {
    }

    public void onDismiss() {
    }

    public void onViewDestroy() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    public void registerEventBus() {
    }

    public void unregisterEventBus() {
    }

    protected void onBackPressed() {
    }

    protected void onBack() {
    }

    public void goBack() {
    }

    protected void onEnter() {
    }

    protected void reportPageView() {
    }

    protected void showSmallPoint() {
    }

    protected void onHide() {
    }

    public void onUpdateLayout() {
    }

    public void updateLayoutSize() {
    }

    public void updateLayout() {
    }

    public void onScreenChanged() {
    }
}
