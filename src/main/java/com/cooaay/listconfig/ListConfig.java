/*
 * Chained setters fill public fields that list code reads when it builds its state views.
 */
package com.cooaay.listconfig;

import android.content.Context;

/** How a list shows its states: the context its state views are made in and the text shown when it is empty. */
public class ListConfig {
    public Context context;
    public String emptyText;

    public ListConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    /** After setContext. */
    public ListConfig setEmptyTextRes(int emptyTextRes) {
        // With no context set yet this throws a NullPointerException, since the string is read
        // through context.
        return setEmptyText(context.getString(emptyTextRes));
    }

    public ListConfig setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }
}
