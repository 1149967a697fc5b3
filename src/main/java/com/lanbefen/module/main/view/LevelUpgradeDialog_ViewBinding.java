/*
 * Binds the views of a level upgrade dialog to its fields: a background image, a title, a content
 * text, a single confirm button and the root layout. Lookups are done by resource id under the
 * source view with type checks, and unbind later clears all five fields.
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

public class LevelUpgradeDialog_ViewBinding implements Unbinder {
  private LevelUpgradeDialog target;

  public LevelUpgradeDialog_ViewBinding(LevelUpgradeDialog target, View source) {
    this.target = target;

    // The background_upper and text_content ids are also used by the guide dialog; lookups are
    // made only under this dialog's source view, so the shared ids do not conflict.
    target.mBackgroundUpper = Utils.findRequiredViewAsType(source, R.id.background_upper, StringResolver.resolve(""), ImageView.class);
    target.mCommonDialogTitle = Utils.findRequiredViewAsType(source, R.id.common_dialog_title, StringResolver.resolve(""), TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, StringResolver.resolve(""), TextView.class);
    target.mButtonIKnow = Utils.findRequiredViewAsType(source, R.id.button_i_know, StringResolver.resolve(""), TextView.class);
    target.mCommonDialogRoot = Utils.findRequiredViewAsType(source, R.id.common_dialog_root, StringResolver.resolve(""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    LevelUpgradeDialog target = this.target;
    // A repeated unbind throws, since the target was nulled by the first call.
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mBackgroundUpper = null;
    target.mCommonDialogTitle = null;
    target.mTextContent = null;
    target.mButtonIKnow = null;
    target.mCommonDialogRoot = null;
  }
}
