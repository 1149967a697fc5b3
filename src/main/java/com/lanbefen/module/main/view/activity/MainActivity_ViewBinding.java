/*
 * Connects MainActivity to its layout. It requires the recycler and the avatar image view by id
 * and type. It puts debouncing click listeners on the avatar and the search text, which call
 * onClickAvatar and onClickSearch with the clicked view. unbind nulls the two fields, removes both
 * listeners and throws if run twice.
 */
package com.lanbefen.module.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.widget.UrlImageView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity holder;

  /**
   * The avatar and search views are kept only so unbind can detach their listeners; the avatar one
   * is the same view stored in mUserIconImageView.
   */
  private View avatarView;

  private View searchView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    holder = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a UrlImageView.
    view = Utils.findRequiredView(source, R.id.image_user_icon, "field 'mUserIconImageView' and method 'onClickAvatar'");
    target.mUserIconImageView = Utils.castView(view, R.id.image_user_icon, "field 'mUserIconImageView'", UrlImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAvatar(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_search, "method 'onClickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.mRecycler = null;
    target.mUserIconImageView = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
