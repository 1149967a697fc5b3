/*
 * A footer shown while a list loads more items. It spins an image during loading, and once loading
 * finishes or fails it hides itself and scrolls the RecyclerView back by its own height. The
 * caller calls startAnimation when loading begins and loadMoreComplete or loadMoreFail when it
 * ends; both of these stop the spin.
 */
package com.zaldetec.kaifaban.guagua.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.lanbefen.R;

public class LoadMoreView extends LinearLayout {
    private ImageView imageLoadMore;
    private RelativeLayout activityMain;
    private TextView textTip;
    private ValueAnimator animator;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with a null parent drops the layout root's layout_ attributes; the inflated
        // view is then added as the only child with default LinearLayout params.
        View rootView = LayoutInflater.from(getContext()).
                inflate(R.layout.layout_load_more_view, null);
        imageLoadMore = (ImageView) rootView.findViewById(R.id.imageLoadMore);
        activityMain = (RelativeLayout) rootView.findViewById(R.id.activity_main);
        textTip = (TextView) rootView.findViewById(R.id.textTip);
        // The tip text starts hidden and is toggled only inside loadMoreFail.
        textTip.setVisibility(View.GONE);
        addView(rootView);
    }


    public void activityMainShow() {
        activityMain.setVisibility(View.VISIBLE);
    }

    public void activityMainGone() {
        activityMain.setVisibility(View.GONE);
    }


    public void setLoadMoreResource(int loadMoreResource) {
        imageLoadMore.setImageResource(loadMoreResource);
    }

    public void startAnimation() {
        // Two rotations run together: this animator turns the rotation property from its current
        // angle to 359 degrees further each second, while the RotateAnimation below spins the
        // drawn image about its centre over the same period.
        animator = ValueAnimator.ofFloat(imageLoadMore.getRotation(), imageLoadMore.getRotation() + 359);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageLoadMore.setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        RotateAnimation animation = new RotateAnimation(0, 359
                , RotateAnimation.RELATIVE_TO_SELF, 0.5f
                , RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        imageLoadMore.startAnimation(animation);
    }

    public void stopAnimation() {
        if (animator != null) {
            // end() jumps the property animator to its final value and clearAnimation removes the
            // view animation, so both spins stop.
            animator.end();
        }
        imageLoadMore.clearAnimation();
    }

    public void loadMoreComplete(RecyclerView rv) {
        setVisibility(View.GONE);
        stopAnimation();
        // getHeight still reports the last laid-out height right after GONE, so the list scrolls
        // up by the footer's former height, for example 120 px when it was 120 px tall.
        rv.scrollBy(0, -getHeight());
    }

    public void loadMoreFail(RecyclerView rv) {
        textTip.setVisibility(View.VISIBLE);
        imageLoadMore.setVisibility(View.INVISIBLE);
        setVisibility(View.GONE);
        stopAnimation();
        rv.scrollBy(0, -getHeight());
        textTip.setVisibility(View.INVISIBLE);
        imageLoadMore.setVisibility(View.VISIBLE);
    }

}
