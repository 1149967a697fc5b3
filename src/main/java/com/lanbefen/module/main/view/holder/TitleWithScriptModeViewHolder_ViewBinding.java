/*
 * Resolves the title, subtitle, more-text and more-icon views of a header row from the source view
 * into the holder, and nulls them in unbind(). The constructor must run before unbind(). unbind()
 * works only once, since it clears its own target first and a repeat call throws.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class TitleWithScriptModeViewHolder_ViewBinding implements Unbinder {
  private TitleWithScriptModeViewHolder target;

  public TitleWithScriptModeViewHolder_ViewBinding(TitleWithScriptModeViewHolder target,
      View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_main_title, StringResolver.resolve(""), TextView.class);
    target.mTextSubTitle = Utils.findRequiredViewAsType(source, R.id.text_sub_title, StringResolver.resolve(""), TextView.class);
    target.mTextMore = Utils.findRequiredViewAsType(source, R.id.text_more, StringResolver.resolve(""), TextView.class);
    // The icon is checked as an ImageView while the other three are TextViews, so a type mismatch
    // in the layout fails here at bind time.
    target.mIconMore = Utils.findRequiredViewAsType(source, R.id.icon_more, StringResolver.resolve(""), ImageView.class);
  }

  @Override
  public void unbind() {
    TitleWithScriptModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mTextTitle = null;
    target.mTextSubTitle = null;
    target.mTextMore = null;
    target.mIconMore = null;
  }
}
