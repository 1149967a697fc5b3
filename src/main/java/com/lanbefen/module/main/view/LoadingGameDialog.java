/*
 * A floating loading overlay that plays a frame animation in a dimmed window. The constructor
 * inflates the layout, binds the animation view, sets the animation drawable as its background and
 * starts it if it is an AnimationDrawable. onStart makes the window 300dp wide with a
 * half-strength dim behind it, and onDestroy releases the view binding.
 */
package com.lanbefen.module.main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.util.DisplayUtils;

public class LoadingGameDialog extends BaseFloatView {
    @BindView(R.id.animation_View)
    View mAnimationView;

    Unbinder unbinder;

    public LoadingGameDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading_game);
        unbinder = ButterKnife.bind(this, contentView);
        mAnimationView.setBackground(getResources().getDrawable(R.drawable.animation_loading_game));
        // If the resource does not resolve to an AnimationDrawable, the background is still set
        // but nothing is started, so it shows without animating.
        if (mAnimationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mAnimationView.getBackground()).start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        layoutParams.width = DisplayUtils.dp2px(getContext(), 300.0F);
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
    }
}
