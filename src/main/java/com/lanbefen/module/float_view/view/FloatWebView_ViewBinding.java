/*
 * Connects FloatWebView's title bar and web view fields to the views in source, and clears those
 * fields again in unbind.
 */
package com.lanbefen.module.float_view.view;

import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;
import com.lanbefen.module.base.view.widget.CommonWebView;
import com.lanbefen.widget.TitleBar;

public class FloatWebView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private FloatWebView target;

  public FloatWebView_ViewBinding(FloatWebView target, View source) {
    this.target = target;

    // This throws if the view is missing or has the wrong type, so a layout without these ids
    // fails at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCommonWebView = Utils.findRequiredViewAsType(source, R.id.view_web, "field 'mCommonWebView'", CommonWebView.class);
  }

  @Override
  public void unbind() {
    FloatWebView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCommonWebView = null;
  }
}
