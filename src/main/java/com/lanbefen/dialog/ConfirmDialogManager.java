/*
 * A separate eagerly created instance of DialogManager2, so its window stack is kept apart from
 * the one DialogManager2.getInstance returns.
 */
package com.lanbefen.dialog;

/**
 * The float windows of a screen opened for another process (key_from_local_process false): a back
 * stack of its own, shown the same way as DialogManager2's.
 */
public class ConfirmDialogManager extends DialogManager2 {
    private static final ConfirmDialogManager INSTANCE = new ConfirmDialogManager();

    public static ConfirmDialogManager getInstance() {
        return INSTANCE;
    }
}
