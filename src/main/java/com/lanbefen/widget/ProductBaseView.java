/*
 * Web view that gives its base class a fixed product id, the version read from AppContext, and a
 * constant extra agent string.
 */
package com.lanbefen.widget;

import android.content.Context;

public class ProductBaseView extends com.lanbefen.base.BaseWebView {
    public ProductBaseView(Context context) {
        super(context);
    }

    @Override
    protected int getProductId() {
        return 139;
    }

    @Override
    protected String getProductVersion() {
        return com.lanbefen.util.AppContext.getProductVersion(getContext());
    }

    @Override
    protected String getExtraAgentString() {
        return "lanbefen";
    }
}
