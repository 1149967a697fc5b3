/*
 * Binds the floating game row's extra script-count label on top of the parent binding. The
 * constructor lets the parent look up its views first, then requires a TextView with id
 * text_script_count. unbind clears this level's field before the parent's, and a second unbind
 * throws.
 */
package com.lanbefen.module.float_view.view.holder;

import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import butterknife.internal.Utils;
import com.lanbefen.module.main.view.holder.GameViewHolder_ViewBinding;

public class FloatGameViewHolder_ViewBinding extends GameViewHolder_ViewBinding {
  private FloatGameViewHolder holder2;

  public FloatGameViewHolder_ViewBinding(FloatGameViewHolder target, View source) {
    super(target, source);

    holder2 = target;

    target.mTextScriptCount = Utils.findRequiredViewAsType(source, R.id.text_script_count, "field 'mTextScriptCount'", TextView.class);
  }

  @Override
  public void unbind() {
    FloatGameViewHolder target = holder2;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder2 = null;

    target.mTextScriptCount = null;

    super.unbind();
  }
}
