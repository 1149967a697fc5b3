/*
 * Binds the four text views of a virtual environment hint dialog to its fields: two content texts
 * and two buttons. Each is found by resource id under the source view and cast to TextView; unbind
 * clears them and may run once.
 */
package com.lanbefen.module.main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class VirtualEnvironmentHintDialog_ViewBinding implements Unbinder {
  private VirtualEnvironmentHintDialog target;

  public VirtualEnvironmentHintDialog_ViewBinding(VirtualEnvironmentHintDialog target, View source) {
    this.target = target;

    target.mContentUpper = Utils.findRequiredViewAsType(source, R.id.common_dialog_content, StringResolver.resolve(""), TextView.class);
    target.mContentBottom = Utils.findRequiredViewAsType(source, R.id.text_hint_bottom, StringResolver.resolve(""), TextView.class);
    // The field names differ from the ids: the shared negative button id is bound to the
    // do-not-prompt-again field, and the positive button id to the I-know field.
    target.mButtonDoNotPromptAgain = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_neg, StringResolver.resolve(""), TextView.class);
    target.mButtonIKnow = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_pos, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    VirtualEnvironmentHintDialog target = this.target;
    // Throws when called again after a successful unbind.
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mContentUpper = null;
    target.mContentBottom = null;
    target.mButtonDoNotPromptAgain = null;
    target.mButtonIKnow = null;
  }
}
