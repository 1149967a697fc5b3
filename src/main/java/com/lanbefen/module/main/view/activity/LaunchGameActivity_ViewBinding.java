/*
 * Binds the views of the launch layout into the activity's fields by id and nulls the same fields
 * on unbind. Each lookup throws when its id is absent or the view has another class, so the layout
 * must contain every one of them before the activity can use the fields.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.cooaay.en.StringResolver;
import com.cooaay.widget.IconView;
import butterknife.internal.Utils;

public class LaunchGameActivity_ViewBinding implements Unbinder {
  private LaunchGameActivity target;

  public LaunchGameActivity_ViewBinding(LaunchGameActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.launch_game_title, StringResolver.resolve(""), TitleBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.launch_game_icon, StringResolver.resolve(""), IconView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.launch_game_name, StringResolver.resolve(""), TextView.class);
    target.mToolList = Utils.findRequiredViewAsType(source, R.id.launch_game_tool_list, StringResolver.resolve(""), RecyclerView.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.launch_game_action, StringResolver.resolve(""), TextView.class);
  }

  @Override
  public void unbind() {
    LaunchGameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException(StringResolver.resolve(""));
    }
    // Clearing the stored target first makes any later unbind hit the exception above, while the
    // fields below are released so the activity no longer holds the views.
    this.target = null;

    target.mTitleBar = null;
    target.mIcon = null;
    target.mName = null;
    target.mToolList = null;
    target.mAction = null;
  }
}
