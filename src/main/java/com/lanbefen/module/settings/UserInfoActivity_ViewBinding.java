/*
 * Binds the user-info screen's avatar, name, VIP text, description, VIP tags, tag row and head
 * layout from the source view into the activity, and routes clicks on four of those views to the
 * activity's handlers. The four clickable views are also kept in this binding's own fields, so
 * unbind() can detach their listeners after it nulls the activity's fields. unbind() works only
 * once and throws on a repeat call.
 */
package com.lanbefen.module.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import com.lanbefen.widget.UrlImageView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  // Views with click listeners, kept so unbind() can detach them.
  private View xxMyVipView;
  private View xxMyDescView;
  private View layoutVipTagView;
  private View xxMyHeadLayoutView;

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.mXxMyHeadImg = Utils.findRequiredViewAsType(source, R.id.xx_my_head_img, StringResolver.resolve(""), UrlImageView.class);
    target.mXxMyName = Utils.findRequiredViewAsType(source, R.id.xx_my_name, StringResolver.resolve(""), TextView.class);
    // Each clickable view is found first as a plain View and then cast on its own line, so the
    // untyped reference can take the listener and be saved for unbind().
    View viewXxMyVip = Utils.findRequiredView(source, R.id.xx_my_vip, StringResolver.resolve(""));
    target.mXxMyVip = Utils.castView(viewXxMyVip, R.id.xx_my_vip, StringResolver.resolve(""), TextView.class);
    xxMyVipView = viewXxMyVip;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before it calls doClick.
    // The target parameter is final so the anonymous class can capture it.
    viewXxMyVip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickVip();
      }
    });
    target.mLayoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, StringResolver.resolve(""), LinearLayout.class);
    View viewXxMyDesc = Utils.findRequiredView(source, R.id.xx_my_desc, StringResolver.resolve(""));
    target.mXxMyDesc = Utils.castView(viewXxMyDesc, R.id.xx_my_desc, StringResolver.resolve(""), TextView.class);
    xxMyDescView = viewXxMyDesc;
    viewXxMyDesc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDescription();
      }
    });
    target.mTagGalaxyVip = Utils.findRequiredViewAsType(source, R.id.tag_galaxy_vip, StringResolver.resolve(""), TextView.class);
    target.mTagSeniorScriptVip = Utils.findRequiredViewAsType(source, R.id.tag_senior_script_vip, StringResolver.resolve(""), TextView.class);
    target.mTagGuideToBuyVip = Utils.findRequiredViewAsType(source, R.id.tag_guide_to_buy_vip, StringResolver.resolve(""), TextView.class);
    View viewLayoutVipTag = Utils.findRequiredView(source, R.id.layout_vip_tag, StringResolver.resolve(""));
    target.mLayoutVipTag = Utils.castView(viewLayoutVipTag, R.id.layout_vip_tag, StringResolver.resolve(""), LinearLayout.class);
    layoutVipTagView = viewLayoutVipTag;
    // The tag row calls onClickDescription, the same handler as the description text, so tapping
    // either one runs identical code.
    viewLayoutVipTag.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDescription();
      }
    });
    View viewXxMyHeadLayout = Utils.findRequiredView(source, R.id.xx_my_head_layout, StringResolver.resolve(""));
    target.mXxMyHeadLayout = Utils.castView(viewXxMyHeadLayout, R.id.xx_my_head_layout, StringResolver.resolve(""), RelativeLayout.class);
    xxMyHeadLayoutView = viewXxMyHeadLayout;
    viewXxMyHeadLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickHeadLayout();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is checked and cleared first, so the listener fields below are only touched on
    // the first unbind().
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mXxMyHeadImg = null;
    target.mXxMyName = null;
    target.mXxMyVip = null;
    target.mLayoutName = null;
    target.mXxMyDesc = null;
    target.mTagGalaxyVip = null;
    target.mTagSeniorScriptVip = null;
    target.mTagGuideToBuyVip = null;
    target.mLayoutVipTag = null;
    target.mXxMyHeadLayout = null;

    // Listeners are removed after the activity's fields are nulled, which is safe because these
    // saved references still point at the widgets independently of those fields.
    xxMyVipView.setOnClickListener(null);
    xxMyVipView = null;
    xxMyDescView.setOnClickListener(null);
    xxMyDescView = null;
    layoutVipTagView.setOnClickListener(null);
    layoutVipTagView = null;
    xxMyHeadLayoutView.setOnClickListener(null);
    xxMyHeadLayoutView = null;
  }
}
