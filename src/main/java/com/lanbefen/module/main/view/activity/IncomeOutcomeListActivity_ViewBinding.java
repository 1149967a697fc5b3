package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.strings.StringResolver;
import com.cooaay.bind.ViewFinder;

public class IncomeOutcomeListActivity_ViewBinding implements Unbinder {
  private IncomeOutcomeListActivity target;

  public IncomeOutcomeListActivity_ViewBinding(IncomeOutcomeListActivity target, View source) {
    this.target = target;

    target.mTopBar = ViewFinder.findViewAsType(source, R.id.top_bar, StringResolver.resolve(""), TitleBar.class);
    target.mRecyclerView = ViewFinder.findViewAsType(source, R.id.recycler_view, StringResolver.resolve(""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    IncomeOutcomeListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException(StringResolver.resolve(""));
    }
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerView = null;
  }
}
