/*
 * Looks up the required animation view for LoadingGameDialog under the id animation_View. On
 * unbind it clears that field and the target reference, and a second unbind throws
 * IllegalStateException.
 */
package com.lanbefen.module.main.view;

import android.view.View;

import butterknife.Unbinder;

import com.lanbefen.R;
import butterknife.internal.Utils;

public class LoadingGameDialog_ViewBinding implements Unbinder {
  private LoadingGameDialog holder;

  public LoadingGameDialog_ViewBinding(LoadingGameDialog target, View source) {
    holder = target;

    target.mAnimationView = Utils.findRequiredView(source, R.id.animation_View, "field 'mAnimationView'");
  }

  @Override
  public void unbind() {
    LoadingGameDialog target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.mAnimationView = null;
  }
}
