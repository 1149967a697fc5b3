/*
 * Fills the view fields of a FloatScriptDetailView from an inflated layout, routes taps on five
 * buttons to its click methods, and undoes all of that on unbind. The constructor looks up each id
 * under the given source view, checks its type and assigns it directly into the target's fields,
 * so those fields must be reachable from this class. The five clickable views are also kept in
 * this binding's own fields, because unbind needs them to remove the listeners after the target's
 * fields are nulled. The binding holds the target until unbind, and a second unbind call throws.
 */
package com.lanbefen.module.float_view.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.constraint.RootLayout;
import com.lanbefen.rating.ExpandableTextView;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.rating.TitleTextView;
import com.lanbefen.shadow.BigShadowView;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.widget.UrlImageView;

/**
 * Implements ButterKnife's Unbinder, so the holder of this object can later call unbind() to
 * release every reference taken here.
 */
public class FloatScriptDetailView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Its null state is what marks the binding as
   * already released.
   */
  private FloatScriptDetailView target;

  /**
   * Kept separately from target.mButtonComplain because unbind nulls the target's field first and
   * still needs this view to detach its click listener. The same holds for the four fields below.
   */
  private View complainButtonView;

  private View contactButtonView;

  private View buyButtonView;

  private View rateButtonView;

  private View bottomBuyButtonView;

  /**
   * Every lookup is required. If the source has no view with the id, or the view has the wrong
   * class, Utils throws an IllegalStateException whose message includes the quoted field
   * description, so a layout that drops any of these ids fails at bind time.
   */
  public FloatScriptDetailView_ViewBinding(final FloatScriptDetailView target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the raw lookup so the same instance can be cast
    // into the target field, stored for unbind and given a listener.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mShadowViewUpper = Utils.findRequiredViewAsType(source, R.id.shadow_view_upper, "field 'mShadowViewUpper'", BigShadowView.class);
    target.mIconScript = Utils.findRequiredViewAsType(source, R.id.icon_script, "field 'mIconScript'", UrlImageView.class);
    target.mTextNormalState = Utils.findRequiredViewAsType(source, R.id.text_normal_state, "field 'mTextNormalState'", TextView.class);
    target.mTextExamining = Utils.findRequiredViewAsType(source, R.id.text_examining, "field 'mTextExamining'", TextView.class);
    target.mTextAdvance = Utils.findRequiredViewAsType(source, R.id.text_advance, "field 'mTextAdvance'", TextView.class);
    target.mTextScriptTitle = Utils.findRequiredViewAsType(source, R.id.text_script_title, "field 'mTextScriptTitle'", TextView.class);
    target.mTextScriptDescription = Utils.findRequiredViewAsType(source, R.id.text_script_description, "field 'mTextScriptDescription'", TextView.class);
    target.mButtonScriptAction = Utils.findRequiredViewAsType(source, R.id.button_script_action, "field 'mButtonScriptAction'", TextView.class);
    // Plain findRequiredView is used where the target field is typed View, so no class check is
    // made.
    target.mDividerUpper = Utils.findRequiredView(source, R.id.divider_upper, "field 'mDividerUpper'");
    target.mTextGameName = Utils.findRequiredViewAsType(source, R.id.text_game_name, "field 'mTextGameName'", TextView.class);
    target.mTextScriptVersion = Utils.findRequiredViewAsType(source, R.id.text_script_version, "field 'mTextScriptVersion'", TextView.class);
    target.mTextScreenRatioUsability = Utils.findRequiredViewAsType(source, R.id.text_screen_ratio_usability, "field 'mTextScreenRatioUsability'", TextView.class);
    target.mGuidelineUpper = Utils.findRequiredView(source, R.id.guideline_upper, "field 'mGuidelineUpper'");
    target.mTextAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'mTextAuthor'", TextView.class);
    target.mTextUpdateTime = Utils.findRequiredViewAsType(source, R.id.text_update_time, "field 'mTextUpdateTime'", TextView.class);
    target.mGuidelineUpper2 = Utils.findRequiredView(source, R.id.guideline_upper_2, "field 'mGuidelineUpper2'");
    target.mShadowViewScriptState = Utils.findRequiredViewAsType(source, R.id.shadow_view_script_state, "field 'mShadowViewScriptState'", BigShadowView.class);
    target.mTextTitleScriptState = Utils.findRequiredViewAsType(source, R.id.text_title_script_state, "field 'mTextTitleScriptState'", TitleTextView.class);
    target.mTextScriptState = Utils.findRequiredViewAsType(source, R.id.text_script_state, "field 'mTextScriptState'", TextView.class);
    target.mDividerScriptState = Utils.findRequiredView(source, R.id.divider_script_state, "field 'mDividerScriptState'");
    // The description names both the field and the click method, so a missing id reports both
    // bindings at once.
    view = Utils.findRequiredView(source, R.id.button_complain, "field 'mButtonComplain' and method 'onClickComplainButton'");
    target.mButtonComplain = Utils.castView(view, R.id.button_complain, "field 'mButtonComplain'", TextView.class);
    complainButtonView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a re-enable step it posts after a click has run. A quick double tap therefore calls
    // onClickComplainButton once. The other buttons are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the target captured from the constructor's final parameter, not this.target, so
        // the listener keeps the view reachable. unbind removes these listeners for that reason.
        target.onClickComplainButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_contact, "field 'mButtonContact' and method 'onClickContactButton'");
    target.mButtonContact = Utils.castView(view, R.id.button_contact, "field 'mButtonContact'", TextView.class);
    contactButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContactButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy, "field 'mButtonBuy' and method 'onClickBuyButton'");
    target.mButtonBuy = Utils.castView(view, R.id.button_buy, "field 'mButtonBuy'", TextView.class);
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBuyButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rate, "field 'mButtonRate' and method 'onClickRateButton'");
    target.mButtonRate = Utils.castView(view, R.id.button_rate, "field 'mButtonRate'", TextView.class);
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRateButton();
      }
    });
    target.mGuidelineScriptState = Utils.findRequiredView(source, R.id.guideline_script_state, "field 'mGuidelineScriptState'");
    target.mTextTitleScriptUpdateInfo = Utils.findRequiredViewAsType(source, R.id.text_title_script_update_info, "field 'mTextTitleScriptUpdateInfo'", TitleTextView.class);
    target.mTextScriptUpdateInfo = Utils.findRequiredViewAsType(source, R.id.text_script_update_info, "field 'mTextScriptUpdateInfo'", ExpandableTextView.class);
    target.mTextTitleScriptInfo = Utils.findRequiredViewAsType(source, R.id.text_title_script_info, "field 'mTextTitleScriptInfo'", TitleTextView.class);
    target.mTextScriptInfo = Utils.findRequiredViewAsType(source, R.id.text_script_info, "field 'mTextScriptInfo'", ExpandableTextView.class);
    target.mTextTitleScreenRatio = Utils.findRequiredViewAsType(source, R.id.text_title_screen_ratio, "field 'mTextTitleScreenRatio'", TitleTextView.class);
    target.mLayoutScreenRatioList = Utils.findRequiredViewAsType(source, R.id.layout_screen_ratio_list, "field 'mLayoutScreenRatioList'", ScreenRatioLayout.class);
    target.mGuidelineScriptUpdateInfo = Utils.findRequiredView(source, R.id.guideline_script_update_info, "field 'mGuidelineScriptUpdateInfo'");
    target.mShadowViewScriptUpdateInfo = Utils.findRequiredViewAsType(source, R.id.shadow_view_script_update_info, "field 'mShadowViewScriptUpdateInfo'", BigShadowView.class);
    // The bottom buy button has its own handler, separate from the upper buy button's
    // onClickBuyButton.
    view = Utils.findRequiredView(source, R.id.button_buy_bottom, "field 'mButtonBuyBottom' and method 'onClickBottomBuyButton'");
    target.mButtonBuyBottom = Utils.castView(view, R.id.button_buy_bottom, "field 'mButtonBuyBottom'", TextView.class);
    bottomBuyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBottomBuyButton();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RootLayout.class);
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.text_rate, "field 'mRateTextView'", TextView.class);
    target.mIsFitDeviceTextView = Utils.findRequiredViewAsType(source, R.id.text_is_fit_device, "field 'mIsFitDeviceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method still reaches the
    // target while the binding already reads as released.
    FloatScriptDetailView target = this.target;
    // A second unbind call stops here, before it would call setOnClickListener on view fields that
    // were set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields inside the target gets null, so the target must not
    // touch its bound views once unbind has run.
    target.mTitleBar = null;
    target.mShadowViewUpper = null;
    target.mIconScript = null;
    target.mTextNormalState = null;
    target.mTextExamining = null;
    target.mTextAdvance = null;
    target.mTextScriptTitle = null;
    target.mTextScriptDescription = null;
    target.mButtonScriptAction = null;
    target.mDividerUpper = null;
    target.mTextGameName = null;
    target.mTextScriptVersion = null;
    target.mTextScreenRatioUsability = null;
    target.mGuidelineUpper = null;
    target.mTextAuthor = null;
    target.mTextUpdateTime = null;
    target.mGuidelineUpper2 = null;
    target.mShadowViewScriptState = null;
    target.mTextTitleScriptState = null;
    target.mTextScriptState = null;
    target.mDividerScriptState = null;
    target.mButtonComplain = null;
    target.mButtonContact = null;
    target.mButtonBuy = null;
    target.mButtonRate = null;
    target.mGuidelineScriptState = null;
    target.mTextTitleScriptUpdateInfo = null;
    target.mTextScriptUpdateInfo = null;
    target.mTextTitleScriptInfo = null;
    target.mTextScriptInfo = null;
    target.mTextTitleScreenRatio = null;
    target.mLayoutScreenRatioList = null;
    target.mGuidelineScriptUpdateInfo = null;
    target.mShadowViewScriptUpdateInfo = null;
    target.mButtonBuyBottom = null;
    target.mScrollView = null;
    target.mRoot = null;
    target.mRateTextView = null;
    target.mIsFitDeviceTextView = null;

    // Each listener is removed before its reference is dropped, since the anonymous listeners hold
    // the target.
    complainButtonView.setOnClickListener(null);
    complainButtonView = null;
    contactButtonView.setOnClickListener(null);
    contactButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    bottomBuyButtonView.setOnClickListener(null);
    bottomBuyButtonView = null;
  }
}
