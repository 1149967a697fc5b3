/*
 * Wires a dialog's title, content text and its negative and positive buttons from the source view
 * into the dialog's fields, and releases them in unbind(). This binding attaches no click
 * listeners to either button, and a second unbind() throws because the first one cleared the
 * target.
 */
package com.lanbefen.module.script.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class FloatPermissionHintDialog_ViewBinding implements Unbinder {
  private FloatPermissionHintDialog target;

  public FloatPermissionHintDialog_ViewBinding(FloatPermissionHintDialog target, View source) {
    this.target = target;

    target.mCommonDialogTitle = Utils.findRequiredViewAsType(source, R.id.common_dialog_title, StringResolver.resolve(""), TextView.class);
    // The content field takes the shared dialog content id, while the cancel and go buttons take
    // the negative and positive button ids.
    target.mContentBottom = Utils.findRequiredViewAsType(source, R.id.common_dialog_content, StringResolver.resolve(""), TextView.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_neg, StringResolver.resolve(""), TextView.class);
    target.mButtonGo = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_pos, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    FloatPermissionHintDialog target = this.target;
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mCommonDialogTitle = null;
    target.mContentBottom = null;
    target.mButtonCancel = null;
    target.mButtonGo = null;
  }
}
