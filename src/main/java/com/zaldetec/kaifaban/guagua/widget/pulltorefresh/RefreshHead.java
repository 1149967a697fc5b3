/*
 * A pull-to-refresh header whose visible height is the layout height of its inflated content view,
 * starting at 0. The owner feeds drag distance to onMove, calls checkRefresh when the finger
 * lifts, and later reports the outcome through setRefreshComplete or setRefreshFail. setState
 * moves between the STATE_ constants, animates the height with smoothScrollTo and calls the
 * listener's onRefresh on entering STATE_REFRESHING. Crossing refreshLimitHeight during a drag
 * flips the arrow and the tip text between the pull and release hints.
 */
package com.zaldetec.kaifaban.guagua.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbefen.R;
import com.drasalia.basecommonlib.widget.refreshload.CommonProgressBar;

import java.util.Date;

/**
 * 刷新头部
 */
public class RefreshHead extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAIL = 4;
    /**
     * onMove only toggles this between STATE_NORMAL and STATE_RELEASE_TO_REFRESH; the other values
     * are set by checkRefresh, setRefreshing and setState.
     */
    private int refreshState = STATE_NORMAL;
    private TextView textTip;
    private TextView textLastRefreshTime;
    private ImageView imageArrow;
    private Date lastRefreshDate;
    private int refreshLimitHeight;
    private LinearLayout headViewTexts;
    private CommonProgressBar commonProgressBar;
    private RelativeLayout activityMain;
    private View refreshContentView;
    private PullToRefreshListener pullToRefreshListener;
    private boolean showLastRefreshTime;

    public RefreshHead(Context context) {
        this(context, null);
    }

    public RefreshHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drag distance that arms a refresh is a tenth of the screen height, for example 192
        // px on a 1920 px screen.
        refreshLimitHeight = getScreenHeight() / 10;
        refreshContentView = LayoutInflater.from(getContext()).
                inflate(R.layout.layout_refresh_head_view, null, false);
        activityMain = (RelativeLayout) refreshContentView.findViewById(R.id.activity_main);
        commonProgressBar = (CommonProgressBar) refreshContentView.findViewById(R.id.progressbar);
        commonProgressBar.startProgress();
        textTip = (TextView) refreshContentView.findViewById(R.id.textTip);
        textLastRefreshTime = (TextView) refreshContentView.findViewById(R.id.textLastRefreshTime);
        imageArrow = (ImageView) refreshContentView.findViewById(R.id.imageArrow);
        headViewTexts = (LinearLayout) refreshContentView.findViewById(R.id.refresh_head_view_texts);
        // Height 0 keeps the content hidden until a drag grows it, and bottom gravity places the
        // content at the header's bottom edge.
        addView(refreshContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
    }

    public void activityMainShow(){
        activityMain.setVisibility(View.VISIBLE);
    }

    public void activityMainGone(){
        activityMain.setVisibility(View.GONE);
    }


    public void setRefreshingResource(int refreshingResource){

    }
    public void setRefreshArrowResource(int refreshArrowResource){
        imageArrow.setImageResource(refreshArrowResource);
    }

    public void displayLastRefreshTime(boolean display) {
        showLastRefreshTime = display;
    }

    /**
     * 下滑时调用此方法
     */
    public void onMove(int delta) {
        // 可见头部高度+偏移量
        final int visibleHeight = getVisibleHeight() + delta;
        // 当下滑距离达到指定距离后
        if (visibleHeight >= refreshLimitHeight && refreshState != STATE_RELEASE_TO_REFRESH) {
            if (imageArrow.getVisibility() != View.VISIBLE) {
                imageArrow.setVisibility(View.VISIBLE);
            }
            // Reached only on the drag that first crosses the limit, because the enclosing test
            // requires the state to differ; with a 192 px limit, going from 150 to 200 px switches
            // to release mode once, and later drags only resize.
            refreshState = STATE_RELEASE_TO_REFRESH;
            textTip.setText(R.string.release_refresh);
            rotationAnimator(180);
        }
        if (visibleHeight < refreshLimitHeight && refreshState != STATE_NORMAL) {//未处于未刷新状态，更新箭头
            if (imageArrow.getVisibility() != View.VISIBLE) {
                imageArrow.setVisibility(View.VISIBLE);
            }
            // Dropping back under the limit restores the pull hint. If a refresh has completed
            // before and showLastRefreshTime is on, it also shows how long ago that was.
            refreshState = STATE_NORMAL;
            textTip.setText(R.string.pull_to_refresh);
            if (lastRefreshDate == null) {
                textLastRefreshTime.setVisibility(View.GONE);
            } else {
                {
                    if (showLastRefreshTime) {
                        textLastRefreshTime.setVisibility(View.VISIBLE);
                        textLastRefreshTime.setText(friendlyTime(lastRefreshDate));
                    }
                }
            }
            rotationAnimator(0);
        }
        // setVisibleHeight clamps the new height at 0, so an upward drag cannot make it negative.
        setVisibleHeight(getVisibleHeight() + delta);
    }

    /**
     * 手指松开时调用这个方法
     */
    public void checkRefresh() {
        if (getVisibleHeight() <= 0) return;//是否可见高 ，可见高=0 说明还未下滑
        int destHeight = 0;
        // On release below the limit the header collapses to 0 and is marked STATE_DONE, and when
        // armed the refresh starts through setState; in any other state, such as an ongoing
        // refresh, release does nothing.
        if (refreshState == STATE_NORMAL) {
            smoothScrollTo(destHeight);
            refreshState = STATE_DONE;
        } else if (refreshState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
        }
    }

    public void setRefreshing() {
        // Starts a refresh from code by assigning the state directly rather than through setState,
        // so it runs even when already refreshing; unlike the setState branch, it leaves
        // headViewTexts visible and does not call startProgress.
        refreshState = STATE_REFRESHING;
        imageArrow.setVisibility(View.GONE);
        textLastRefreshTime.setVisibility(GONE);
        commonProgressBar.setVisibility(VISIBLE);
        startRefreshingAnimation();
        textTip.setText(R.string.refreshing);
        // The refreshing height is a ninth of the screen, for example 213 px on a 1920 px screen,
        // slightly above the 192 px arming limit.
        int destHeight = getScreenHeight() / 9;
        smoothScrollTo(destHeight);
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onRefresh();
        }
    }

    /**
     * 设置状态
     */
    public void setState(int state) {
        if (getVisibleHeight() < 0) return;
        // Setting the same state again is ignored, and NORMAL or RELEASE_TO_REFRESH have no case,
        // so for them only the stored state changes.
        if (refreshState != state) {
            int destHeight = 0;
            switch (state) {
                case STATE_REFRESHING: {
                    imageArrow.setVisibility(View.GONE);
                    textLastRefreshTime.setVisibility(GONE);
                    commonProgressBar.setVisibility(VISIBLE);
                    commonProgressBar.startProgress();
                    startRefreshingAnimation();
                    textTip.setText(R.string.refreshing);
                    headViewTexts.setVisibility(View.GONE);
                    destHeight = getScreenHeight() / 9;
                    smoothScrollTo(destHeight);
                    if (pullToRefreshListener != null) {
                        pullToRefreshListener.onRefresh();
                    }
                }
                break;
                case STATE_DONE: {
                    // Success updates the view only when a refresh was running, though the state
                    // still becomes STATE_DONE otherwise; the success text stays shown for 350 ms
                    // before the header collapses to 0.
                    if (refreshState == STATE_REFRESHING) {
                        commonProgressBar.setVisibility(View.GONE);
                        headViewTexts.setVisibility(View.VISIBLE);
                        textTip.setText(R.string.refresh_success);
                        lastRefreshDate = new Date();
                        commonProgressBar.stopAnim();
                        commonProgressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0);
                            }
                        }, 350);
                    }
                }
                break;
                case STATE_FAIL: {
                    // Failure is shown when coming from either the refreshing or the armed state;
                    // it restores the arrow and collapses after the same 350 ms delay.
                    if (refreshState == STATE_REFRESHING || refreshState == STATE_RELEASE_TO_REFRESH) {
                        commonProgressBar.setVisibility(View.GONE);
                        imageArrow.setVisibility(View.VISIBLE);
                        textTip.setText(R.string.refresh_fail);
                        commonProgressBar.stopAnim();
                        commonProgressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0);
                            }
                        }, 350);
                    }
                }
                break;
            }
            refreshState = state;
        }
    }

    public int getRefreshState() {
        return refreshState;
    }

    public void setRefreshComplete() {
        setState(STATE_DONE);
    }

    public void setRefreshFail() {
        setState(STATE_FAIL);
    }

    /**
     * 获取当前header view的可见高度
     */
    public int getVisibleHeight() {
        // The content's layout height is the only record of the header's visible height, and every
        // resize goes through setVisibleHeight.
        LinearLayout.LayoutParams lp = (LayoutParams) refreshContentView.getLayoutParams();
        return lp.height;
    }

    /**
     * 设置当前可见高
     */
    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshContentView.getLayoutParams();
        lp.height = height;
        refreshContentView.setLayoutParams(lp);
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    /**
     * 小箭头旋转动画(指定角度)
     */
    private void rotationAnimator(float degress) {
        // Turns the arrow from its current angle to the target over 100 ms: 180 points it for
        // release, and 0 turns it back for pulling.
        ValueAnimator animator = ValueAnimator.ofFloat(imageArrow.getRotation(), degress);
        animator.setDuration(100).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageArrow.setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 平滑滚动
     *
     * @param height 指定高度
     */
    private void smoothScrollTo(int height) {
        // Animates the content height from its current value to the target over 200 ms, applying
        // each intermediate value through setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(200).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void startRefreshingAnimation() {

    }

    /**
     * 获取屏幕高度
     */
    @SuppressWarnings("deprecation")
    private int getScreenHeight() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's height in pixels; both the arming limit and the refreshing
        // height are derived from it.
        return manager.getDefaultDisplay().getHeight();
    }

    public static String friendlyTime(Date date) {
        // Elapsed whole seconds since date, bucketed into seconds, minutes, hours, days, 30-day
        // months and 360-day years; for example, 7300 s gives 7300 / 3600 = 2 hours, and 3888000 s
        // (45 days) gives 1 month.
        int t = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
        if (t == 0) {
            return "刚刚";
        } else if (t > 0 && t < 60) {
            return t + "秒前";
        } else if (t >= 60 && t < 3600) {
            return (Math.max(t / 60, 1)) + "分钟前";
        } else if (t >= 3600 && t < 86400) {
            return t / 3600 + "小时前";
        } else if (t >= 86400 && t < 2592000) {
            return t / 86400 + "天前";
        } else if (t >= 2592000 && t < 31104000) {
            return t / 2592000 + "月前";
        } else {
            return t / 31104000 + "年前";
        }
    }


}
