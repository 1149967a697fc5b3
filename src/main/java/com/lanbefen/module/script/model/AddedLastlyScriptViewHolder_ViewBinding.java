/*
 * Assigns mButton on the holder from the R.id.button view and clears it again on unbind.
 */
package com.lanbefen.module.script.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;

public class AddedLastlyScriptViewHolder_ViewBinding implements Unbinder {
  private AddedLastlyScriptViewHolder target;

  public AddedLastlyScriptViewHolder_ViewBinding(AddedLastlyScriptViewHolder target, View source) {
    this.target = target;

    // ButterKnife throws if the view is absent or is not a TextView.
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AddedLastlyScriptViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind call hits the exception above.
    this.target = null;

    target.mButton = null;
  }
}
