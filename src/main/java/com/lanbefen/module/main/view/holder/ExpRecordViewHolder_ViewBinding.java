/*
 * Looks up the row's indicator image, three text views and divider by resource id inside the given
 * source view and stores them in the holder's fields, and unbind() later sets those fields back to
 * null. The constructor does every lookup at once. unbind() may run only once per binding, because
 * it clears its own target and a second call then throws.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class ExpRecordViewHolder_ViewBinding implements Unbinder {
  private ExpRecordViewHolder target;

  public ExpRecordViewHolder_ViewBinding(ExpRecordViewHolder target, View source) {
    this.target = target;

    target.mImageIndicator = Utils.findRequiredViewAsType(source, R.id.image_indicator, StringResolver.resolve(""), ImageView.class);
    target.mTextRecordTitle = Utils.findRequiredViewAsType(source, R.id.text_record_title, StringResolver.resolve(""), TextView.class);
    target.mTextRecordTimestamp = Utils.findRequiredViewAsType(source, R.id.text_record_timestamp, StringResolver.resolve(""), TextView.class);
    target.mTextExp = Utils.findRequiredViewAsType(source, R.id.text_exp, StringResolver.resolve(""), TextView.class);
    // The divider is fetched as a plain View, so no type check is applied to it, unlike the four
    // typed lookups above.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, StringResolver.resolve(""));
  }

  @Override
  public void unbind() {
    ExpRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mImageIndicator = null;
    target.mTextRecordTitle = null;
    target.mTextRecordTimestamp = null;
    target.mTextExp = null;
    target.mDivider = null;
  }
}
