/*
 * Wires FloatScriptViewHolder to its row views. It requires a TextView with id button for mButton
 * and attaches a debouncing click listener, which calls onItemClick, to the view with id view.
 * unbind drops the holder reference, nulls the button field, detaches that listener, and throws if
 * called twice.
 */
package com.lanbefen.module.float_view.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FloatScriptViewHolder_ViewBinding implements Unbinder {
  private FloatScriptViewHolder holder;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View itemClickView;

  public FloatScriptViewHolder_ViewBinding(final FloatScriptViewHolder target, View source) {
    holder = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view, "method 'onItemClick'");
    itemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    FloatScriptViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.mButton = null;

    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
