/*
 * Fills the activity's title bar and recycler fields from a root view, then nulls them on unbind;
 * the binding holds the activity only between those two calls.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;

public class CommonTypeScriptListActivity_ViewBinding implements Unbinder {
  private CommonTypeScriptListActivity target;

  public CommonTypeScriptListActivity_ViewBinding(CommonTypeScriptListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the requested class,
    // so a layout without either view fails here.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, StringResolver.resolve(""), TitleBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, StringResolver.resolve(""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonTypeScriptListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException(StringResolver.resolve(""));
    }
    this.target = null;

    target.mTitleBar = null;
    target.mRecycler = null;
  }
}
