package com.lanbefen.floatwindow;

import com.lanbefen.dialog.Dialog;

/**
 * Builds the float view for an id; the float window manager asks it for every view it shows.
 */
public interface ViewFactory {
    /** The view for id, or null for an id it does not know. */
    FloatView create(int id, Dialog.DialogParams data);
}
