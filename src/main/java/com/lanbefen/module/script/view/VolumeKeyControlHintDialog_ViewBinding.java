/*
 * Maps a hint dialog's two buttons from the source view, the negative id to the
 * do-not-prompt-again field and the positive id to the I-know field, and nulls both in unbind(),
 * which throws if called a second time.
 */
package com.lanbefen.module.script.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class VolumeKeyControlHintDialog_ViewBinding implements Unbinder {
  private VolumeKeyControlHintDialog target;

  public VolumeKeyControlHintDialog_ViewBinding(VolumeKeyControlHintDialog target, View source) {
    this.target = target;
    // Both lookups are required, so a layout without either button id fails at construction.
    target.mButtonDoNotPromptAgain = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_neg, StringResolver.resolve(""), TextView.class);
    target.mButtonIKnow = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_pos, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    VolumeKeyControlHintDialog target = this.target;
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mButtonDoNotPromptAgain = null;
    target.mButtonIKnow = null;
  }
}
