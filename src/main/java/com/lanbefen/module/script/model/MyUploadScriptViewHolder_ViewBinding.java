package com.lanbefen.module.script.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;

/**
 * Assigns mButton on the holder from the R.id.button view and clears it on unbind. A second unbind
 * throws.
 */
public class MyUploadScriptViewHolder_ViewBinding implements Unbinder {
  private MyUploadScriptViewHolder target;

  public MyUploadScriptViewHolder_ViewBinding(MyUploadScriptViewHolder target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    MyUploadScriptViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
