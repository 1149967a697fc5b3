/*
 * The window callbacks from FloatView are routed into overridable hooks, which are empty by
 * default. dismiss sets a flag before it asks the manager to remove the view, so onWindowRemoved
 * can tell a self-close from an outside one. Back-key and outside-tap handling both funnel into
 * onCancel.
 */
package com.cooaay.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanbefen.floatwindow.FloatView;

/**
 * A dialog shown as a float window by DialogManager2, holding one layout centred on the screen.
 * Hooks: setupWindow and onStart before the window is added, onShow once it is shown, onCancel on
 * a tap beside the content, onBackPressed on the back key (cancels), onDismiss when the window is
 * closed from outside (not by the dialog's own dismiss), onDestroy after it is removed.
 */
public abstract class BaseDialog extends FloatView {
    /** The parameters the dialog was opened with. */
    protected final Object config;
    /**
     * rootView is this view itself, and params refers to the layoutParams object held when the
     * dialog was constructed, so edits through them act on this dialog's window.
     */
    protected final ViewGroup rootView = this;
    protected final WindowManager.LayoutParams params = layoutParams;
    /** What the dialog closes itself with: dialog.dismiss(). */
    protected final BaseDialog dialog = this;
    /**
     * Set only by dismiss and never reset, so after a self-close every later removal also skips
     * onDismiss.
     */
    private boolean dismissing;

    public BaseDialog(Context context, Object config) {
        super(context);
        this.config = config;
    }

    public void setContentView(int layoutId) {
        // Inflating with this view as parent but without attaching gives the view layout params of
        // this container's type, which the next line casts and edits before addView.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
        view.setClickable(true); // a tap on the content is not one beside it
        addView(view);
    }

    /** Closes this dialog's window. */
    public void dismiss() {
        // When getManager returns null, dismiss does nothing and the flag stays false.
        if (getManager() != null) {
            dismissing = true;
            getManager().removeDialog(this);
        }
    }

    @Override
    public void onPrepareWindow() {
        // setupWindow runs first, so onStart already sees the window settings it made.
        setupWindow();
        onStart();
    }

    @Override
    public void onWindowShown() {
        onShow();
    }

    @Override
    public void onWindowRemoved() {
        // Example: dialog.dismiss() leads to onDestroy only, while a removal started by the
        // manager leads to onDismiss and then onDestroy.
        if (!dismissing) {
            onDismiss();
        }
        onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up, so nothing beneath sees it, but
        // onBackPressed fires only once, on up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Taps that no child took, i.e. beside the content. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onCancel();
        }
        // Returning true claims the whole gesture, so ACTION_UP arrives here and one tap beside
        // the content calls onCancel once.
        return true;
    }

    public void setupWindow() {
    }

    public void onStart() {
    }

    public void onShow() {
    }

    protected void onCancel() {
    }

    /**
     * A subclass that overrides only onCancel therefore handles both the back key and outside
     * taps.
     */
    protected void onBackPressed() {
        onCancel();
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }
}
