/*
 * Fills SmallPointView's mIconFloat with the icon_float ImageView found in the given source view.
 * findRequiredViewAsType fails if that view is missing. unbind clears the field again.
 */
package com.lanbefen.module.float_view.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;

public class SmallPointView_ViewBinding implements Unbinder {
  private SmallPointView target;

  public SmallPointView_ViewBinding(SmallPointView target, View source) {
    this.target = target;

    target.mIconFloat = Utils.findRequiredViewAsType(source, R.id.icon_float, "field 'mIconFloat'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmallPointView target = this.target;
    // The target is cleared after the first unbind, so unbinding again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconFloat = null;
  }
}
