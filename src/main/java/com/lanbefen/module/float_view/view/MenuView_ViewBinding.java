/*
 * Connects MenuView's fields to the views in source and wires each clickable view to its MenuView
 * handler through a debouncing click listener. Missing or wrongly typed views make the constructor
 * throw, so a bad layout fails at bind time. Both text_charge and icon_charge_right call
 * onClickCharge. unbind sets the target fields to null, removes every listener it set and marks
 * the binding as cleared. A second call to unbind throws IllegalStateException.
 */
package com.lanbefen.module.float_view.view;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.constraint.RootLayout;
import android.support.v4.view.ViewPager;

public class MenuView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null so that a repeated unbind can
   * be detected.
   */
  private MenuView target;

  /**
   * Each clickable view is kept in its own field, so unbind can remove the listeners after the
   * MenuView fields are already null.
   */
  private View questionIconView;

  private View settingIconView;

  private View shrinkIconView;

  private View chargeTextView;

  private View chargeRightIconView;

  private View chooseZoneView;

  private View rootMenuView;

  public MenuView_ViewBinding(MenuView target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception that is thrown when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.icon_question, "field 'mIconQuestion' and method 'onClickQuestion'");
    target.mIconQuestion = Utils.castView(view, R.id.icon_question, "field 'mIconQuestion'", ImageView.class);
    questionIconView = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot run a presenter
    // action twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener uses the constructor's target parameter, not this.target, so it still
        // reaches the menu after unbind. This is why unbind also removes the listeners.
        target.onClickQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_setting, "field 'mIconSetting' and method 'onClickSetting'");
    target.mIconSetting = Utils.castView(view, R.id.icon_setting, "field 'mIconSetting'", ImageView.class);
    settingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_shrink, "field 'mIconShrink' and method 'onClickShrink'");
    target.mIconShrink = Utils.castView(view, R.id.icon_shrink, "field 'mIconShrink'", ImageView.class);
    shrinkIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShrink();
      }
    });
    // Views without a click handler are found and cast in one call, and no reference to them is
    // kept here.
    target.mTextRemainMoney = Utils.findRequiredViewAsType(source, R.id.text_remain_money, "field 'mTextRemainMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_charge, "field 'mTextCharge' and method 'onClickCharge'");
    target.mTextCharge = Utils.castView(view, R.id.text_charge, "field 'mTextCharge'", TextView.class);
    chargeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCharge();
      }
    });
    // The second view for onClickCharge, so tapping either the text or the arrow opens the store.
    view = Utils.findRequiredView(source, R.id.icon_charge_right, "field 'mIconChargeRight' and method 'onClickCharge'");
    target.mIconChargeRight = Utils.castView(view, R.id.icon_charge_right, "field 'mIconChargeRight'", ImageView.class);
    chargeRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCharge();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.button_choose_zone, "field 'mButtonChooseZone' and method 'onClickChooseZone'");
    target.mButtonChooseZone = Utils.castView(view, R.id.button_choose_zone, "field 'mButtonChooseZone'", TextView.class);
    chooseZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseZone();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // Wiring the root to its empty handler makes the root view clickable.
    view = Utils.findRequiredView(source, R.id.root_menu, "field 'mRootMenu' and method 'onMenuRootClick'");
    target.mRootMenu = Utils.castView(view, R.id.root_menu, "field 'mRootMenu'", RootLayout.class);
    rootMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuRootClick();
      }
    });
  }

  @Override
  public void unbind() {
    MenuView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconQuestion = null;
    target.mIconSetting = null;
    target.mIconShrink = null;
    target.mTextRemainMoney = null;
    target.mTextCharge = null;
    target.mIconChargeRight = null;
    target.mTabLayout = null;
    target.mButtonChooseZone = null;
    target.mViewPager = null;
    target.mRootMenu = null;

    // The stored views are used here because the target's fields were set to null above. Removing
    // the listeners stops the click listeners, which still hold the MenuView, from reaching it
    // after unbinding.
    questionIconView.setOnClickListener(null);
    questionIconView = null;
    settingIconView.setOnClickListener(null);
    settingIconView = null;
    shrinkIconView.setOnClickListener(null);
    shrinkIconView = null;
    chargeTextView.setOnClickListener(null);
    chargeTextView = null;
    chargeRightIconView.setOnClickListener(null);
    chargeRightIconView = null;
    chooseZoneView.setOnClickListener(null);
    chooseZoneView = null;
    rootMenuView.setOnClickListener(null);
    rootMenuView = null;
  }
}
