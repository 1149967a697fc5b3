/*
 * Connects a FloatSettingView to its inflated layout: every annotated field is filled by id, and
 * four views get click listeners that call onStopByVolumeSwitchClick,
 * onHideWhenRunningSwitchClick, onClickOcr and onClickRoot. Each required lookup throws if its id
 * is missing or of the wrong class, and names the field in the message. The four clickable views
 * are also held here so unbind can detach their listeners after clearing the target's fields.
 * unbind may run only once.
 */
package com.lanbefen.module.float_view.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.widget.TitleBar;

public class FloatSettingView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null to detect a repeated call.
   */
  private FloatSettingView target;

  /**
   * Held apart from the target's fields so unbind can still reach this view after nulling them.
   * The next three fields serve the same purpose.
   */
  private View stopScriptSwitchView;

  private View hideWhenRunningSwitchView;

  private View ocrTextView;

  private View rootView;

  public FloatSettingView_ViewBinding(final FloatSettingView target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mTextStopScript = Utils.findRequiredViewAsType(source, R.id.text_stop_script, "field 'mTextStopScript'", TextView.class);
    target.mTextStopScriptTips = Utils.findRequiredViewAsType(source, R.id.text_stop_script_tips, "field 'mTextStopScriptTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_one_key_stop_script, "field 'mImageOneKeyStopScript' and method 'onStopByVolumeSwitchClick'");
    target.mImageOneKeyStopScript = Utils.castView(view, R.id.image_one_key_stop_script, "field 'mImageOneKeyStopScript'", ImageView.class);
    stopScriptSwitchView = view;
    // The debouncing listener ignores a second tap that comes before the first is handled, so a
    // quick double tap flips the stored switch once instead of back to where it was.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopByVolumeSwitchClick();
      }
    });
    target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
    target.mTextShowControlByVolume = Utils.findRequiredViewAsType(source, R.id.text_show_control_by_volume, "field 'mTextShowControlByVolume'", TextView.class);
    target.mTextShowControlByVolumeTips = Utils.findRequiredViewAsType(source, R.id.text_show_control_by_volume_tips, "field 'mTextShowControlByVolumeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_show_control_by_volume, "field 'mImageShowControlByVolume' and method 'onHideWhenRunningSwitchClick'");
    target.mImageShowControlByVolume = Utils.castView(view, R.id.image_show_control_by_volume, "field 'mImageShowControlByVolume'", ImageView.class);
    hideWhenRunningSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideWhenRunningSwitchClick();
      }
    });
    target.mView3 = Utils.findRequiredView(source, R.id.view3, "field 'mView3'");
    view = Utils.findRequiredView(source, R.id.text_ocr, "field 'mTextOcr' and method 'onClickOcr'");
    target.mTextOcr = Utils.castView(view, R.id.text_ocr, "field 'mTextOcr'", TextView.class);
    ocrTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOcr();
      }
    });
    target.mView4 = Utils.findRequiredView(source, R.id.view4, "field 'mView4'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mView5 = Utils.findRequiredView(source, R.id.view5, "field 'mView5'");
    // The root is a required view too, and its listener routes every tap to the empty onClickRoot.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClickRoot'");
    // mRoot is typed View, so the raw lookup is assigned without a castView check.
    target.mRoot = view;
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRoot();
      }
    });
  }

  @Override
  public void unbind() {
    FloatSettingView target = this.target;
    // Throws on a second call before reaching the listener fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mView = null;
    target.mTextStopScript = null;
    target.mTextStopScriptTips = null;
    target.mImageOneKeyStopScript = null;
    target.mView2 = null;
    target.mTextShowControlByVolume = null;
    target.mTextShowControlByVolumeTips = null;
    target.mImageShowControlByVolume = null;
    target.mView3 = null;
    target.mTextOcr = null;
    target.mView4 = null;
    target.mImageView = null;
    target.mView5 = null;
    target.mRoot = null;

    // Listeners are detached before the references are dropped, since each anonymous listener
    // holds the target.
    stopScriptSwitchView.setOnClickListener(null);
    stopScriptSwitchView = null;
    hideWhenRunningSwitchView.setOnClickListener(null);
    hideWhenRunningSwitchView = null;
    ocrTextView.setOnClickListener(null);
    ocrTextView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
