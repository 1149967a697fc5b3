package com.lanbefen.dialog;

/**
 * The dialog manager a screen uses when its dialogs belong to the float-window process. That
 * process is the app's own here, so it is DialogManager2's.
 */
public class ConfirmDialogManager {
    public static DialogManager2 getInstance() {
        return DialogManager2.getInstance();
    }
}
