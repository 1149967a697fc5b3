package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.strings.StringResolver;
import com.cooaay.bind.ClickListener;
import com.cooaay.bind.ViewFinder;

public class LevelDetailActivity_ViewBinding implements Unbinder {
  private LevelDetailActivity target;

  // kept so the click listener can be detached on unbind
  private View viewButtonRefresh;

  public LevelDetailActivity_ViewBinding(final LevelDetailActivity target, View source) {
    this.target = target;

    target.mTopBar = ViewFinder.findViewAsType(source, R.id.top_bar, StringResolver.resolve(""), TitleBar.class);
    target.mRecyclerView = ViewFinder.findViewAsType(source, R.id.recycler_view, StringResolver.resolve(""), RecyclerView.class);
    target.mTextNoNet = ViewFinder.findViewAsType(source, R.id.text_no_net, StringResolver.resolve(""), TextView.class);
    View view = ViewFinder.findView(source, R.id.button_refresh, StringResolver.resolve(""));
    target.mButtonRefresh = ViewFinder.castView(view, R.id.button_refresh, StringResolver.resolve(""), TextView.class);
    viewButtonRefresh = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onClickLogin();
      }
    });
    target.mLayoutNoLogin = ViewFinder.findViewAsType(source, R.id.layout_no_login, StringResolver.resolve(""), LinearLayout.class);
    target.mTextLevelNameCombined = ViewFinder.findViewAsType(source, R.id.text_level_name_combined, StringResolver.resolve(""), TextView.class);
    target.mProgressLevel = ViewFinder.findViewAsType(source, R.id.progress_level, StringResolver.resolve(""), SeekBar.class);
    target.mEndPointLeft = ViewFinder.findView(source, R.id.end_point_left, StringResolver.resolve(""));
    target.mEndPointRight = ViewFinder.findView(source, R.id.end_point_right, StringResolver.resolve(""));
    target.mTextLevelInEnglish = ViewFinder.findViewAsType(source, R.id.text_level_in_english, StringResolver.resolve(""), TextView.class);
    target.mTextLevelExp = ViewFinder.findViewAsType(source, R.id.text_level_exp, StringResolver.resolve(""), TextView.class);
    target.mLayoutCurrentLevelDetail = ViewFinder.findViewAsType(source, R.id.layout_current_level_detail, StringResolver.resolve(""), android.support.constraint.ConstraintLayout.class);
    target.mTextLevelDescriptionTitle = ViewFinder.findViewAsType(source, R.id.text_level_description_title, StringResolver.resolve(""), TextView.class);
    target.mTextLevelDescriptionMain = ViewFinder.findViewAsType(source, R.id.text_level_description_main, StringResolver.resolve(""), TextView.class);
    target.mLayoutHeader = ViewFinder.findViewAsType(source, R.id.layout_header, StringResolver.resolve(""), android.support.constraint.ConstraintLayout.class);
    target.mRoot = ViewFinder.findViewAsType(source, R.id.root, StringResolver.resolve(""), LinearLayout.class);
    target.mTextDescriptionForExpSource = ViewFinder.findViewAsType(source, R.id.text_description_for_exp_source, StringResolver.resolve(""), TextView.class);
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

    viewButtonRefresh.setOnClickListener(null);
    viewButtonRefresh = null;
  }
}
