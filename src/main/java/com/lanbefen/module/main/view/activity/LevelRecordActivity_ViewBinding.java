/*
 * Binds the level record screen's views from a root view into the activity's fields and clears the
 * same fields on unbind; no listeners are attached, so unbind only drops references. Every lookup
 * is required, so the constructor throws on the first missing or wrongly typed view.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;

public class LevelRecordActivity_ViewBinding implements Unbinder {
  private LevelRecordActivity target;

  public LevelRecordActivity_ViewBinding(LevelRecordActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, StringResolver.resolve(""), TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringResolver.resolve(""), RecyclerView.class);
    target.mTextLevelNameCombined = Utils.findRequiredViewAsType(source, R.id.text_level_name_combined, StringResolver.resolve(""), TextView.class);
    target.mProgressLevel = Utils.findRequiredViewAsType(source, R.id.progress_level, StringResolver.resolve(""), SeekBar.class);
    // End point markers are fetched with findRequiredView, so any view class is accepted as long
    // as the id exists.
    target.mEndPointLeft = Utils.findRequiredView(source, R.id.end_point_left, StringResolver.resolve(""));
    target.mEndPointRight = Utils.findRequiredView(source, R.id.end_point_right, StringResolver.resolve(""));
    target.mTextLevelInEnglish = Utils.findRequiredViewAsType(source, R.id.text_level_in_english, StringResolver.resolve(""), TextView.class);
    target.mTextLevelExp = Utils.findRequiredViewAsType(source, R.id.text_level_exp, StringResolver.resolve(""), TextView.class);
    // ConstraintLayout comes from the support constraint package, so the inflated layout must use
    // that class or a subclass, or the type check fails.
    target.mLayoutCurrentLevelDetail = Utils.findRequiredViewAsType(source, R.id.layout_current_level_detail, StringResolver.resolve(""), android.support.constraint.ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LevelRecordActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException(StringResolver.resolve(""));
    }
    // Nulling the stored target before the fields makes a second unbind throw at the check above
    // rather than repeat the clearing.
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mTextLevelNameCombined = null;
    target.mProgressLevel = null;
    target.mEndPointLeft = null;
    target.mEndPointRight = null;
    target.mTextLevelInEnglish = null;
    target.mTextLevelExp = null;
    target.mLayoutCurrentLevelDetail = null;
  }
}
