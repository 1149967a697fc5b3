/*
 * Binds the level detail screen. The constructor resolves each view by id from the root view,
 * stores it in the activity, and wires the refresh button so that its clicks call the activity's
 * onClickLogin. unbind reverses this by nulling every bound field and detaching the click
 * listener. The constructor must run before unbind, and unbind succeeds only once because it
 * clears the stored target first.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.en.StringResolver;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LevelDetailActivity_ViewBinding implements Unbinder {
  private LevelDetailActivity target;

  // kept so the click listener can be detached on unbind
  private View viewButtonRefresh;

  public LevelDetailActivity_ViewBinding(final LevelDetailActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, StringResolver.resolve(""), TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringResolver.resolve(""), RecyclerView.class);
    target.mTextNoNet = Utils.findRequiredViewAsType(source, R.id.text_no_net, StringResolver.resolve(""), TextView.class);
    // The refresh button is looked up as a plain view first, so the same reference can both be
    // cast into the activity's field and be kept for removing the listener later.
    View view = Utils.findRequiredView(source, R.id.button_refresh, StringResolver.resolve(""));
    // castView throws if the view found above is not a TextView.
    target.mButtonRefresh = Utils.castView(view, R.id.button_refresh, StringResolver.resolve(""), TextView.class);
    viewButtonRefresh = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable callback it posts after
    // a click has run, so a rapid double tap reaches onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // This uses the final constructor parameter rather than this.target, so clicks still reach
        // the activity until unbind removes the listener.
        target.onClickLogin();
      }
    });
    target.mLayoutNoLogin = Utils.findRequiredViewAsType(source, R.id.layout_no_login, StringResolver.resolve(""), LinearLayout.class);
    target.mTextLevelNameCombined = Utils.findRequiredViewAsType(source, R.id.text_level_name_combined, StringResolver.resolve(""), TextView.class);
    target.mProgressLevel = Utils.findRequiredViewAsType(source, R.id.progress_level, StringResolver.resolve(""), SeekBar.class);
    // The two end points are bound as plain views, with no type check beyond the id being present.
    target.mEndPointLeft = Utils.findRequiredView(source, R.id.end_point_left, StringResolver.resolve(""));
    target.mEndPointRight = Utils.findRequiredView(source, R.id.end_point_right, StringResolver.resolve(""));
    target.mTextLevelInEnglish = Utils.findRequiredViewAsType(source, R.id.text_level_in_english, StringResolver.resolve(""), TextView.class);
    target.mTextLevelExp = Utils.findRequiredViewAsType(source, R.id.text_level_exp, StringResolver.resolve(""), TextView.class);
    target.mLayoutCurrentLevelDetail = Utils.findRequiredViewAsType(source, R.id.layout_current_level_detail, StringResolver.resolve(""), android.support.constraint.ConstraintLayout.class);
    target.mTextLevelDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.text_level_description_title, StringResolver.resolve(""), TextView.class);
    target.mTextLevelDescriptionMain = Utils.findRequiredViewAsType(source, R.id.text_level_description_main, StringResolver.resolve(""), TextView.class);
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, StringResolver.resolve(""), android.support.constraint.ConstraintLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, StringResolver.resolve(""), LinearLayout.class);
    target.mTextDescriptionForExpSource = Utils.findRequiredViewAsType(source, R.id.text_description_for_exp_source, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    LevelDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException(StringResolver.resolve(""));
    }
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mTextNoNet = null;
    target.mButtonRefresh = null;
    target.mLayoutNoLogin = null;
    target.mTextLevelNameCombined = null;
    target.mProgressLevel = null;
    target.mEndPointLeft = null;
    target.mEndPointRight = null;
    target.mTextLevelInEnglish = null;
    target.mTextLevelExp = null;
    target.mLayoutCurrentLevelDetail = null;
    target.mTextLevelDescriptionTitle = null;
    target.mTextLevelDescriptionMain = null;
    target.mLayoutHeader = null;
    target.mRoot = null;
    target.mTextDescriptionForExpSource = null;

    // The listener is removed after the fields are cleared; it captured the activity directly, so
    // leaving it on the button would keep the activity reachable from the view.
    viewButtonRefresh.setOnClickListener(null);
    viewButtonRefresh = null;
  }
}
