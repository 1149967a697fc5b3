/*
 * Connects a GameInputView to its inflated children. The constructor looks each view up by id,
 * stores it in the target's fields and routes clear-button clicks to onClickClearText. unbind
 * undoes this exactly once.
 */
package com.lanbefen.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds GameInputView's three views and routes clicks on the clear button to onClickClearText.
 */
public class GameInputView_ViewBinding implements Unbinder {
  private GameInputView target;

  public GameInputView_ViewBinding(final GameInputView target, View source) {
    this.target = target;
    // The lookup fails if the id is absent, so the layout must contain the clear button.
    View view = Utils.findRequiredView(source, R.id.widget_game_input_btn_clear_text, "field 'mBtnClearText' and method 'onClickClearText'");
    target.mBtnClearText = Utils.castView(view, R.id.widget_game_input_btn_clear_text, "field 'mBtnClearText'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearText();
      }
    });
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.widget_game_input_right_text, "field 'mRightText'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.widget_game_input_edit, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    GameInputView target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Removing the listener drops the click handler's reference to the target.
    target.mBtnClearText.setOnClickListener(null);
    target.mBtnClearText = null;
    target.mRightText = null;
    target.mEditText = null;
  }
}
