/*
 * Fills the holder's title, detail, timestamp and money text fields from views found by id in the
 * source view, and empties them again in unbind(). Every lookup is required, so a layout lacking
 * any of the four ids makes the constructor throw rather than leave a field null.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class IncomeOutcomeViewHolder_ViewBinding implements Unbinder {
  private IncomeOutcomeViewHolder target;

  public IncomeOutcomeViewHolder_ViewBinding(IncomeOutcomeViewHolder target, View source) {
    this.target = target;

    target.mTextRecordTitle = Utils.findRequiredViewAsType(source, R.id.text_record_title, StringResolver.resolve(""), TextView.class);
    target.mTextRecordDetail = Utils.findRequiredViewAsType(source, R.id.text_record_detail, StringResolver.resolve(""), TextView.class);
    target.mTextRecordTimestamp = Utils.findRequiredViewAsType(source, R.id.text_record_timestamp, StringResolver.resolve(""), TextView.class);
    target.mTextMoney = Utils.findRequiredViewAsType(source, R.id.text_money, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    IncomeOutcomeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    // Clearing the reference before the fields means any later unbind() fails at the null check
    // above.
    this.target = null;

    target.mTextRecordTitle = null;
    target.mTextRecordDetail = null;
    target.mTextRecordTimestamp = null;
    target.mTextMoney = null;
  }
}
