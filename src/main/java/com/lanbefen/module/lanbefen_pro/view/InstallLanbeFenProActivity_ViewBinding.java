/*
 * Binds four views of the layout shown by InstallLanbeFenProActivity to its fields: a top bar, a
 * download button and two linear layouts. The constructor finds each view by resource id under the
 * source view and casts it. Calling unbind releases them again, and no click listeners are
 * attached here.
 */
package com.lanbefen.module.lanbefen_pro.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cooaay.gamedownload.GameDownloadButton;
import com.cooaay.en.StringResolver;
import butterknife.internal.Utils;
import com.lanbefen.R;
import com.lanbefen.widget.XxTopbar;

public class InstallLanbeFenProActivity_ViewBinding implements Unbinder {
  private InstallLanbeFenProActivity target;

  public InstallLanbeFenProActivity_ViewBinding(InstallLanbeFenProActivity target, View source) {
    this.target = target;

    // XxTopbar is taken as the top bar's type, so a layout using another class under this id fails
    // binding with an exception.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.install_lanbefen_pro_top_bar, StringResolver.resolve(""), XxTopbar.class);
    target.mProDownloadBtn = Utils.findRequiredViewAsType(source, R.id.install_lanbefen_pro_download_btn, StringResolver.resolve(""), GameDownloadButton.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.install_lanbefen_pro_root, StringResolver.resolve(""), LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.install_lanbefen_pro_content, StringResolver.resolve(""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    InstallLanbeFenProActivity target = this.target;
    // Throws on a repeated unbind, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException(StringResolver.resolve(""));
    this.target = null;

    target.mTopBar = null;
    target.mProDownloadBtn = null;
    target.mRootView = null;
    target.mContent = null;
  }
}
