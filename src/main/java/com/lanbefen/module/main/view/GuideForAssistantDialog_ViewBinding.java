/*
 * Attaches the views of a guide dialog's layout to the dialog's fields: an upper background image,
 * a hint and a content text, two buttons and their containing layouts. Each view is found by
 * resource id under the source view and cast to its field's type; a missing or differently typed
 * view makes the constructor throw. Calling unbind clears the seven fields once.
 */
package com.lanbefen.module.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class GuideForAssistantDialog_ViewBinding implements Unbinder {
  private GuideForAssistantDialog target;

  public GuideForAssistantDialog_ViewBinding(GuideForAssistantDialog target, View source) {
    this.target = target;

    target.mBackgroundUpper = Utils.findRequiredViewAsType(source, R.id.background_upper, StringResolver.resolve(""), ImageView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.text_hint, StringResolver.resolve(""), TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, StringResolver.resolve(""), TextView.class);
    // Only the negative and positive buttons' references are set here; their click handling is not
    // attached by this binding and must be set up by the dialog itself.
    target.mCommonDialogBtnNeg = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_neg, StringResolver.resolve(""), TextView.class);
    target.mCommonDialogBtnPos = Utils.findRequiredViewAsType(source, R.id.common_dialog_btn_pos, StringResolver.resolve(""), TextView.class);
    target.mLayoutButton = Utils.findRequiredViewAsType(source, R.id.layout_button, StringResolver.resolve(""), LinearLayout.class);
    target.mCommonDialogRoot = Utils.findRequiredViewAsType(source, R.id.common_dialog_root, StringResolver.resolve(""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    GuideForAssistantDialog target = this.target;
    // Guards against a second unbind: the target reference is cleared right after this check, so a
    // repeat call always throws.
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mBackgroundUpper = null;
    target.mTextHint = null;
    target.mTextContent = null;
    target.mCommonDialogBtnNeg = null;
    target.mCommonDialogBtnPos = null;
    target.mLayoutButton = null;
    target.mCommonDialogRoot = null;
  }
}
