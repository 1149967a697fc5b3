/*
 * Fills the activity's top bar and recycler view fields from the given root view and releases them
 * on unbind, which may be called at most once per binding.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;

public class IncomeOutcomeListActivity_ViewBinding implements Unbinder {
  private IncomeOutcomeListActivity target;

  public IncomeOutcomeListActivity_ViewBinding(IncomeOutcomeListActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, StringResolver.resolve(""), TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, StringResolver.resolve(""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    IncomeOutcomeListActivity target = this.target;
    // Target is nulled on the first unbind, so a repeated call lands here and throws instead of
    // clearing the fields a second time.
    if (target == null) {
      throw new IllegalStateException(StringResolver.resolve(""));
    }
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerView = null;
  }
}
