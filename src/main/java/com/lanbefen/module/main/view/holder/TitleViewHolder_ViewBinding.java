/*
 * Fills TitleViewHolder's four view fields by id from the given root view, and clears them on
 * unbind. Each lookup requires the view to exist with the given type, and the quoted field name
 * appears in the failure message.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;

public class TitleViewHolder_ViewBinding implements Unbinder {
  private TitleViewHolder target;

  public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_main_title, "field 'mTextTitle'", TextView.class);
    target.mTextSubTitle = Utils.findRequiredViewAsType(source, R.id.text_sub_title, "field 'mTextSubTitle'", TextView.class);
    target.mTextMore = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'mTextMore'", TextView.class);
    target.mIconMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mIconMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    TitleViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextSubTitle = null;
    target.mTextMore = null;
    target.mIconMore = null;
  }
}
