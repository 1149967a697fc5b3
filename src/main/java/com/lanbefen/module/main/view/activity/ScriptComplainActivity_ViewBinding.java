/*
 * Binds the complaint screen's six views by id and checks each type: title bar, reason container,
 * content and contact fields, contact row and complaint title. The contact row is looked up once,
 * both for its field and for a debouncing click listener that calls onClickContact. unbind nulls
 * all six fields and detaches that listener, and it throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.lanbefen.module.main.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.widget.TitleBar;

public class ScriptComplainActivity_ViewBinding implements Unbinder {
  private ScriptComplainActivity holder;

  /**
   * Stored only so unbind can remove its click listener after the field is nulled.
   */
  private View contactView;

  public ScriptComplainActivity_ViewBinding(final ScriptComplainActivity target, View source) {
    holder = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mFlowLayoutComplainType = Utils.findRequiredViewAsType(source, R.id.flow_layout_complain_type, "field 'mFlowLayoutComplainType'", ScreenRatioLayout.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", EditText.class);
    target.mTextContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'mTextContact'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_contact, "field 'mLayoutContact' and method 'onClickContact'");
    target.mLayoutContact = Utils.castView(view, R.id.layout_contact, "field 'mLayoutContact'", LinearLayout.class);
    contactView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a burst of taps
    // opens the contact action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickContact();
      }
    });
    target.mTextComplainTitle = Utils.findRequiredViewAsType(source, R.id.text_complain_title, "field 'mTextComplainTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ScriptComplainActivity target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.mTitleBar = null;
    target.mFlowLayoutComplainType = null;
    target.mTextContent = null;
    target.mTextContact = null;
    target.mLayoutContact = null;
    target.mTextComplainTitle = null;

    contactView.setOnClickListener(null);
    contactView = null;
  }
}
