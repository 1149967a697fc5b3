/*
 * Binds the views of a game detail activity's layout to the activity's fields and wires the script
 * count text to a click handler. The constructor resolves every view under the source view by
 * resource id. The script count view is also kept in a field of this binding so that unbind can
 * detach the listener it attached. Calling unbind nulls the seventeen view fields, removes that
 * listener, and may only be called once after construction.
 */
package com.lanbefen.module.game_detail.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.gamedownload.GameDownloadButton;
import com.lanbefen.rating.ExpandableTextView;
import com.cooaay.en.StringResolver;
import com.lanbefen.widget.UrlImageView;
import com.lanbefen.rating.TitleTextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

public class GameDetailActivity_ViewBinding implements Unbinder {
  private GameDetailActivity target;

  /**
   * Holds the script count view separately from the target's field because unbind clears the
   * target's fields before it detaches the click listener, and still needs a reference to do so.
   */
  private View scriptCountView;

  public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.game_detail_title_bar, StringResolver.resolve(""), TitleBar.class);
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.game_detail_download_btn, StringResolver.resolve(""), GameDownloadButton.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.game_detail_name, StringResolver.resolve(""), TextView.class);
    // The script count view is found and cast in two steps, rather than one, because the untyped
    // view is needed afterwards to store and to attach a listener to.
    View view = Utils.findRequiredView(source, R.id.game_detail_script_count, StringResolver.resolve(""));
    target.mScriptCount = Utils.castView(view, R.id.game_detail_script_count, StringResolver.resolve(""), TextView.class);
    scriptCountView = view;
    // Butter Knife's debouncing listener drops further clicks until the pending one has been
    // handled, so a fast double tap calls onScriptClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener holds the target through the final constructor parameter, so the activity
        // stays reachable from the view until the listener is removed in unbind.
        target.onScriptClicked();
      }
    });
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.game_detail_version, StringResolver.resolve(""), TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.game_detail_size, StringResolver.resolve(""), TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.game_detail_icon, StringResolver.resolve(""), UrlImageView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.game_detail_preview, StringResolver.resolve(""), RecyclerView.class);
    target.mGameType = Utils.findRequiredViewAsType(source, R.id.game_detail_type, StringResolver.resolve(""), TextView.class);
    target.mDownloadCount = Utils.findRequiredViewAsType(source, R.id.game_detail_download_count, StringResolver.resolve(""), TextView.class);
    target.mLanguage = Utils.findRequiredViewAsType(source, R.id.game_detail_language, StringResolver.resolve(""), TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.game_detail_update_time, StringResolver.resolve(""), TextView.class);
    target.mDescTitle = Utils.findRequiredViewAsType(source, R.id.game_detail_desc_title, StringResolver.resolve(""), TitleTextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.game_detail_desc, StringResolver.resolve(""), ExpandableTextView.class);
    target.mUpdateTitle = Utils.findRequiredViewAsType(source, R.id.game_detail_update_title, StringResolver.resolve(""), TitleTextView.class);
    target.mUpdateDesc = Utils.findRequiredViewAsType(source, R.id.game_detail_update, StringResolver.resolve(""), ExpandableTextView.class);
    target.mGameDetailRoot = Utils.findRequiredViewAsType(source, R.id.game_detail_root, StringResolver.resolve(""), RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GameDetailActivity target = this.target;
    // Throws when the binding was already unbound, since the target field is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mTitleBar = null;
    target.mDownloadBtn = null;
    target.mName = null;
    target.mScriptCount = null;
    target.mVersion = null;
    target.mSize = null;
    target.mIcon = null;
    target.mPreview = null;
    target.mGameType = null;
    target.mDownloadCount = null;
    target.mLanguage = null;
    target.mUpdateTime = null;
    target.mDescTitle = null;
    target.mDesc = null;
    target.mUpdateTitle = null;
    target.mUpdateDesc = null;
    target.mGameDetailRoot = null;

    // Removing the listener releases the anonymous class and with it the activity it captured;
    // skipping this would keep the activity reachable from the view after unbinding.
    scriptCountView.setOnClickListener(null);
    scriptCountView = null;
  }
}
