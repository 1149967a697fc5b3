/*
 * Fills the activity's title bar and web view fields from the content view by id. The lookup fails
 * if either view is missing or has the wrong type. unbind nulls both fields and may run only once;
 * a second call throws.
 */
package com.lanbefen.widget;

import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;
import com.lanbefen.module.base.view.widget.CommonWebView;

public class SimpleWebViewActivity_ViewBinding implements Unbinder {
  private SimpleWebViewActivity target;

  public SimpleWebViewActivity_ViewBinding(SimpleWebViewActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mActionBar'", TitleBar.class);
    target.mCommonWebView = Utils.findRequiredViewAsType(source, R.id.view_web, "field 'mCommonWebView'", CommonWebView.class);
  }

  @Override
  public void unbind() {
    SimpleWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mCommonWebView = null;
  }
}
