package com.cooaay.listconfig;

import android.content.Context;

/** What a list shows besides its rows: the context for its state view and its text when empty. */
public class ListConfig {
    private Context context;
    private int emptyTextRes;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setEmptyTextRes(int emptyTextRes) {
        this.emptyTextRes = emptyTextRes;
    }

    public int getEmptyTextRes() {
        return emptyTextRes;
    }
}
