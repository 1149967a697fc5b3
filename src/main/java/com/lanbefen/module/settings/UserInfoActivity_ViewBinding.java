package com.lanbefen.module.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.text.StringResolver;
import com.cooaay.widget.IconView;
import com.cooaay.binding.ClickListener;
import com.cooaay.binding.ViewFinder;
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

    target.mXxMyHeadImg = ViewFinder.findRequiredViewAsType(source, R.id.xx_my_head_img, StringResolver.resolve(""), IconView.class);
    target.mXxMyName = ViewFinder.findRequiredViewAsType(source, R.id.xx_my_name, StringResolver.resolve(""), TextView.class);
    View viewXxMyVip = ViewFinder.findRequiredView(source, R.id.xx_my_vip, StringResolver.resolve(""));
    target.mXxMyVip = ViewFinder.castView(viewXxMyVip, R.id.xx_my_vip, StringResolver.resolve(""), TextView.class);
    xxMyVipView = viewXxMyVip;
    viewXxMyVip.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickVip();
      }
    });
    target.mLayoutName = ViewFinder.findRequiredViewAsType(source, R.id.layout_name, StringResolver.resolve(""), LinearLayout.class);
    View viewXxMyDesc = ViewFinder.findRequiredView(source, R.id.xx_my_desc, StringResolver.resolve(""));
    target.mXxMyDesc = ViewFinder.castView(viewXxMyDesc, R.id.xx_my_desc, StringResolver.resolve(""), TextView.class);
    xxMyDescView = viewXxMyDesc;
    viewXxMyDesc.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDescription();
      }
    });
    target.mTagGalaxyVip = ViewFinder.findRequiredViewAsType(source, R.id.tag_galaxy_vip, StringResolver.resolve(""), TextView.class);
    target.mTagSeniorScriptVip = ViewFinder.findRequiredViewAsType(source, R.id.tag_senior_script_vip, StringResolver.resolve(""), TextView.class);
    target.mTagGuideToBuyVip = ViewFinder.findRequiredViewAsType(source, R.id.tag_guide_to_buy_vip, StringResolver.resolve(""), TextView.class);
    View viewLayoutVipTag = ViewFinder.findRequiredView(source, R.id.layout_vip_tag, StringResolver.resolve(""));
    target.mLayoutVipTag = ViewFinder.castView(viewLayoutVipTag, R.id.layout_vip_tag, StringResolver.resolve(""), LinearLayout.class);
    layoutVipTagView = viewLayoutVipTag;
    viewLayoutVipTag.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDescription();
      }
    });
    View viewXxMyHeadLayout = ViewFinder.findRequiredView(source, R.id.xx_my_head_layout, StringResolver.resolve(""));
    target.mXxMyHeadLayout = ViewFinder.castView(viewXxMyHeadLayout, R.id.xx_my_head_layout, StringResolver.resolve(""), RelativeLayout.class);
    xxMyHeadLayoutView = viewXxMyHeadLayout;
    viewXxMyHeadLayout.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickHeadLayout();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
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
