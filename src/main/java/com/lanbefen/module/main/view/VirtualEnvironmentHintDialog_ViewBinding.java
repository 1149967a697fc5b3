package com.lanbefen.module.main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import com.cooaay.z.ViewFinder;
import com.lanbefen.R;

public class VirtualEnvironmentHintDialog_ViewBinding implements Unbinder {
  private VirtualEnvironmentHintDialogBindingTarget target;

  public VirtualEnvironmentHintDialog_ViewBinding(VirtualEnvironmentHintDialogBindingTarget target, View source) {
    this.target = target;

    target.mContentUpper = ViewFinder.findRequiredViewAsType(source, R.id.common_dialog_content, StringResolver.resolve(""), TextView.class);
    target.mContentBottom = ViewFinder.findRequiredViewAsType(source, R.id.text_hint_bottom, StringResolver.resolve(""), TextView.class);
    target.mButtonDoNotPromptAgain = ViewFinder.findRequiredViewAsType(source, R.id.common_dialog_btn_neg, StringResolver.resolve(""), TextView.class);
    target.mButtonIKnow = ViewFinder.findRequiredViewAsType(source, R.id.common_dialog_btn_pos, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    VirtualEnvironmentHintDialogBindingTarget target = this.target;
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mContentUpper = null;
    target.mContentBottom = null;
    target.mButtonDoNotPromptAgain = null;
    target.mButtonIKnow = null;
  }
}
