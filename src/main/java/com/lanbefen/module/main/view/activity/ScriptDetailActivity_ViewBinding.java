/*
 * Connects the activity's annotated fields and click methods to the views of its inflated layout.
 * The constructor looks up each view by id and stores it in the matching activity field, failing
 * if one is missing or has the wrong type. For the five buttons it keeps the view and installs a
 * listener that calls the matching activity method. unbind reverses all of this once: it nulls
 * every field, detaches the five listeners and drops its own reference to the activity.
 */
package com.lanbefen.module.main.view.activity;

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

public class ScriptDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private ScriptDetailActivity target;

  /**
   * The five clickable views are kept separately from the activity's fields so unbind can still
   * reach them to remove their listeners after those fields are nulled.
   */
  private View viewButtonComplain;

  private View viewButtonContact;

  private View viewButtonBuy;

  private View viewButtonRate;

  private View viewButtonInstallGame;

  /**
   * Each lookup passes a description of the field, and of the method for buttons, which the
   * ButterKnife helpers use in the exception message when a required view is missing or can't be
   * cast.
   */
  public ScriptDetailActivity_ViewBinding(final ScriptDetailActivity target, View source) {
    this.target = target;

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
    // Buttons are found once as plain Views so the same object can be cast into the field, kept
    // for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.button_complain, "field 'mButtonComplain' and method 'onClickComplainButton'");
    target.mButtonComplain = Utils.castView(view, R.id.button_complain, "field 'mButtonComplain'", TextView.class);
    viewButtonComplain = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the next
    // frame, so a quick double tap calls onClickComplainButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComplainButton();
      }
    });
    // Same lookup, store and debounced listener pattern as the complain button, here calling
    // onClickContactButton.
    view = Utils.findRequiredView(source, R.id.button_contact, "field 'mButtonContact' and method 'onClickContactButton'");
    target.mButtonContact = Utils.castView(view, R.id.button_contact, "field 'mButtonContact'", TextView.class);
    viewButtonContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContactButton();
      }
    });
    // Same pattern, here calling onClickBuyButton.
    view = Utils.findRequiredView(source, R.id.button_buy, "field 'mButtonBuy' and method 'onClickBuyButton'");
    target.mButtonBuy = Utils.castView(view, R.id.button_buy, "field 'mButtonBuy'", TextView.class);
    viewButtonBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuyButton();
      }
    });
    // Same pattern, here calling onClickRateButton.
    view = Utils.findRequiredView(source, R.id.button_rate, "field 'mButtonRate' and method 'onClickRateButton'");
    target.mButtonRate = Utils.castView(view, R.id.button_rate, "field 'mButtonRate'", TextView.class);
    viewButtonRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRateButton();
      }
    });
    target.mGuidelineScriptState = Utils.findRequiredView(source, R.id.guideline_script_state, "field 'mGuidelineScriptState'");
    target.mShadowViewScriptUpdateInfo = Utils.findRequiredViewAsType(source, R.id.shadow_view_script_update_info, "field 'mShadowViewScriptUpdateInfo'", BigShadowView.class);
    target.mTextTitleScriptUpdateInfo = Utils.findRequiredViewAsType(source, R.id.text_title_script_update_info, "field 'mTextTitleScriptUpdateInfo'", TitleTextView.class);
    target.mTextScriptUpdateInfo = Utils.findRequiredViewAsType(source, R.id.text_script_update_info, "field 'mTextScriptUpdateInfo'", ExpandableTextView.class);
    target.mTextTitleScriptInfo = Utils.findRequiredViewAsType(source, R.id.text_title_script_info, "field 'mTextTitleScriptInfo'", TitleTextView.class);
    target.mTextScriptInfo = Utils.findRequiredViewAsType(source, R.id.text_script_info, "field 'mTextScriptInfo'", ExpandableTextView.class);
    target.mTextTitleScreenRatio = Utils.findRequiredViewAsType(source, R.id.text_title_screen_ratio, "field 'mTextTitleScreenRatio'", TitleTextView.class);
    target.mLayoutScreenRatioList = Utils.findRequiredViewAsType(source, R.id.layout_screen_ratio_list, "field 'mLayoutScreenRatioList'", ScreenRatioLayout.class);
    target.mShadowViewInstallGame = Utils.findRequiredViewAsType(source, R.id.shadow_view_install_game, "field 'mShadowViewInstallGame'", BigShadowView.class);
    target.mIconGame = Utils.findRequiredViewAsType(source, R.id.icon_game, "field 'mIconGame'", UrlImageView.class);
    target.mTextHintInstallGame = Utils.findRequiredViewAsType(source, R.id.text_hint_install_game, "field 'mTextHintInstallGame'", TextView.class);
    // Same pattern for the last clickable view, here calling onClickInstallGameButton.
    view = Utils.findRequiredView(source, R.id.button_install_game, "field 'mButtonInstallGame' and method 'onClickInstallGameButton'");
    target.mButtonInstallGame = Utils.castView(view, R.id.button_install_game, "field 'mButtonInstallGame'", TextView.class);
    viewButtonInstallGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInstallGameButton();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // mRoot must be filled here because the activity attaches its state container to it right
    // after bind returns.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RootLayout.class);
    target.mGuidelineBottom = Utils.findRequiredView(source, R.id.guideline_bottom, "field 'mGuidelineBottom'");
    // Bound last, but each lookup is independent by id, so the order of these lookups has no
    // effect.
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.text_rate, "field 'mRateTextView'", TextView.class);
    target.mIsFitDeviceTextView = Utils.findRequiredViewAsType(source, R.id.text_is_fit_device, "field 'mIsFitDeviceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScriptDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that even if a later step throws, a repeat call still reports
    // the binding as cleared.
    this.target = null;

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
    target.mShadowViewScriptUpdateInfo = null;
    target.mTextTitleScriptUpdateInfo = null;
    target.mTextScriptUpdateInfo = null;
    target.mTextTitleScriptInfo = null;
    target.mTextScriptInfo = null;
    target.mTextTitleScreenRatio = null;
    target.mLayoutScreenRatioList = null;
    target.mShadowViewInstallGame = null;
    target.mIconGame = null;
    target.mTextHintInstallGame = null;
    target.mButtonInstallGame = null;
    target.mScrollView = null;
    target.mRoot = null;
    target.mGuidelineBottom = null;
    target.mRateTextView = null;
    target.mIsFitDeviceTextView = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable after destruction.
    viewButtonComplain.setOnClickListener(null);
    viewButtonComplain = null;
    viewButtonContact.setOnClickListener(null);
    viewButtonContact = null;
    viewButtonBuy.setOnClickListener(null);
    viewButtonBuy = null;
    viewButtonRate.setOnClickListener(null);
    viewButtonRate = null;
    viewButtonInstallGame.setOnClickListener(null);
    viewButtonInstallGame = null;
  }
}
