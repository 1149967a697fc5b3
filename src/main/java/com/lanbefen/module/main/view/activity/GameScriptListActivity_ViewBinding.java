/*
 * Binds GameScriptListActivity's title bar and recycler by id and requires each to exist with the
 * right type. On unbind it nulls both fields and the stored activity, so a repeated unbind throws
 * IllegalStateException.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;
import com.lanbefen.widget.TitleBar;

public class GameScriptListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind, so it also serves as the already-unbound flag.
   */
  private GameScriptListActivity holder;

  public GameScriptListActivity_ViewBinding(GameScriptListActivity target, View source) {
    holder = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameScriptListActivity target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.mTitleBar = null;
    target.mRecycler = null;
  }
}
