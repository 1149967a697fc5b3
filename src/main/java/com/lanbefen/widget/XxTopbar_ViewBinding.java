/*
 * Connects an XxTopbar to its inflated children. Each field is filled by a required lookup by id,
 * and the left and right areas also get debounced click listeners that call onClickLeft and
 * onClickRight. The two area views are also kept in leftView and rightView, so unbind can detach
 * their listeners after it has nulled the target's fields. unbind may run only once.
 */
package com.lanbefen.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class XxTopbar_ViewBinding implements Unbinder {
  private XxTopbar target;

  /**
   * This is kept in the binding itself because unbind clears the target's mTopBarLeft before
   * removing the listener.
   */
  private View leftView;

  private View rightView;

  public XxTopbar_ViewBinding(final XxTopbar target, View source) {
    this.target = target;

    // This one local is reused for both clickable lookups.
    View view;
    target.mTopBarRoot = Utils.findRequiredView(source, R.id.xx_widget_topbar_root, "field 'mTopBarRoot'");
    view = Utils.findRequiredView(source, R.id.xx_widget_topbar_left, "field 'mTopBarLeft' and method 'onClickLeft'");
    target.mTopBarLeft = view;
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    target.mTopBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_left_icon, "field 'mTopBarLeftIcon'", ImageView.class);
    target.mTopBarLeftText = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_left_text, "field 'mTopBarLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xx_widget_topbar_right, "field 'mTopBarRight' and method 'onClickRight'");
    target.mTopBarRight = view;
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.mTopBarRightIcon = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_right_icon, "field 'mTopBarRightIcon'", ImageView.class);
    target.mTopBarRightText = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_right_text, "field 'mTopBarRightText'", TextView.class);
    target.mTopBarRightPb = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_right_pb, "field 'mTopBarRightPb'", ProgressBar.class);
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_title, "field 'mTopBarTitle'", TextView.class);
    target.mTopBarDivider = Utils.findRequiredView(source, R.id.xx_widget_topbar_divider, "field 'mTopBarDivider'");
  }

  @Override
  public void unbind() {
    XxTopbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind throw.
    this.target = null;

    target.mTopBarRoot = null;
    target.mTopBarLeft = null;
    target.mTopBarLeftIcon = null;
    target.mTopBarLeftText = null;
    target.mTopBarRight = null;
    target.mTopBarRightIcon = null;
    target.mTopBarRightText = null;
    target.mTopBarRightPb = null;
    target.mTopBarTitle = null;
    target.mTopBarDivider = null;

    // The binding's own references are used here because the target's fields are already null.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
