/*
 * Connects the views in a download manager activity's layout to the activity's fields and later
 * clears them. The constructor looks up each required view under the source view by resource id,
 * casts it to the declared type and stores it on the target. Calling unbind drops those references
 * and must come after construction, at most once.
 */
package com.lanbefen.module.download.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity target;

  /**
   * Each lookup fails with an exception if the id is absent under source or the view has another
   * type, so a layout missing any of the five views cannot be bound partially.
   */
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.download_manager_title_bar, StringResolver.resolve(""), TitleBar.class);
    target.mProcessNum = Utils.findRequiredViewAsType(source, R.id.download_manager_process_num, StringResolver.resolve(""), TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.download_manager_recycler_view, StringResolver.resolve(""), RecyclerView.class);
    target.mDownloadContentView = Utils.findRequiredViewAsType(source, R.id.download_content_view, StringResolver.resolve(""), LinearLayout.class);
    target.mDownloadRootView = Utils.findRequiredViewAsType(source, R.id.download_root_view, StringResolver.resolve(""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadManagerActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so double unbinding is reported
    // rather than ignored.
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mTitleBar = null;
    target.mProcessNum = null;
    target.mRecyclerView = null;
    target.mDownloadContentView = null;
    target.mDownloadRootView = null;
  }
}
