package com.lanbefen.module.float_view.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.complaint.DotIndicatorContract;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.config.AppConfig;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.log.Logger;
import com.lanbefen.module.float_view.model.DockSide;
import com.lanbefen.presenter.SmallPointPresenter;

/**
 * 小圆点
 */
public class SmallPointView extends BaseFloatView implements DotIndicatorContract.DotIndicatorView {

    /**
     * 悬浮窗上次展示的位置
     */
    public static int savedX = -1;
    /**
     * Both values at -1 means no position is stored yet, and initLayoutParams then puts the dot at
     * the right edge, just below mid-height.
     */
    public static int savedY = -1;

    /**
     * 上次靠拢吸附的边
     */
    private static DockSide currentEdge = DockSide.none;
    /**
     * 悬浮图标
     */
    @BindView(R.id.icon_float) ImageView mIconFloat;

    Unbinder unbinder;
    /**
     * This is the dot's size in dp, and every edge bound uses it. At density 3 it is 135 px, so on
     * a 1080 px wide screen x stays within 0..945.
     */
    private final int sizeDp = 45;
    /**
     * While this is false, every finished snap schedules the idle shrink.
     */
    private boolean isStopped = false;
    /**
     * 按下时的位置
     */
    private float pressRawX;
    private float pressRawY;
    /**
     * 拖拽过程中上一个位置
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * 触摸时，触摸点和悬浮窗的偏移量
     */
    private float touchOffsetX;
    /**
     * getX/getY are relative to the view. Subtracting them from the raw point in moveWithTouch
     * keeps the grabbed spot under the finger.
     */
    private float touchOffsetY;
    /**
     * 悬浮窗是否在空闲状态
     */
    private boolean isIdle = false;
    /**
     * 靠边阈值
     */
    private int edgeThreshold = 120;
    /**
     * 移动到边缘贴边的异步任务
     */
    private SnapTask snapTask;


    /**
     * 触摸监听事件
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    pressRawX = event.getRawX();
                    pressRawY = event.getRawY();
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // Touching cancels a pending idle shrink and brings the dot back to full size
                    // and opacity at once.
                    handler.sendEmptyMessage(MSG_START);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within 20 px of the press on both axes counts as a tap. lastRaw
                    // changes only on MOVE, so a press at (500,800) ending at (515,790) is a tap,
                    // and one ending at (525,800) snaps.
                    if (pressRawX <= (lastRawX + 20) && pressRawX >= (lastRawX - 20) && pressRawY <= (lastRawY + 20) && pressRawY >= (lastRawY - 20)) {
                        presenter.onDetach();
                    } else {
                        startSnapTask();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // A drag stops a running snap, so the finger alone moves the dot.
                    if (snapTask != null) {
                        snapTask.cancel(true);
                    }
                    moveWithTouch();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // This stores the raw finger point, not the window's top-left corner.
                    savedX = (int) event.getRawX();
                    savedY = (int) event.getRawY();
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the whole gesture coming to this listener.
            return true;
        }
    };
    private static final int MSG_IDLE_DELAY = 10086;
    private static final int MSG_START = 10087;
    /**
     * The idle shrink and the reset share this set. Each one cancels a running set first, so the
     * two never drive the same properties at once.
     */
    private AnimatorSet animatorSet;

    /**
     * 处理隐藏小圆点的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_IDLE_DELAY:
                    // 长时间不动，吸附到边缘，只显示一点点
                    int offsetX = contentView.getWidth() / 2;
                    int offsetY = contentView.getHeight() / 2;
                    ObjectAnimator slideToEdge;
                    // Shifting by half the view's size leaves half the dot past the docked edge.
                    // bottom and none both slide down.
                    switch (currentEdge) {
                        case left:
                            slideToEdge = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, -offsetX);
                            break;
                        case top:
                            slideToEdge = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, -offsetY);
                            break;
                        case right:
                            slideToEdge = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, offsetX);
                            break;
                        case bottom:
                        default:
                            slideToEdge = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, offsetY);
                            break;
                    }
                    slideToEdge.setDuration(400);
                    if (animatorSet != null && animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            slideToEdge,
                            ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0.3f),
                            ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1f, 0.8f),
                            ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1f, 0.8f)
                    );
                    // The shrink runs only while the presenter hasNext. With the
                    // hide-while-running pref on, the dot is hidden instead of shrunk.
                    if (presenter.hasNext()) {
                        if (Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY)) {
                            showPrevious();
                        } else {
                            animatorSet.start();
                        }
                    }
                    break;
                case MSG_START:
                    contentView.clearAnimation();
                    handler.removeMessages(MSG_IDLE_DELAY);
                    // These zero-duration animators put translation, alpha and scale back to the
                    // values the idle shrink changed. clearAnimation does not undo property
                    // animators.
                    ObjectAnimator resetTranslationX = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0f, 0f);
                    resetTranslationX.setDuration(0);
                    ObjectAnimator resetTranslationY = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0f, 0f);
                    resetTranslationY.setDuration(0);
                    ObjectAnimator resetAlpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 1f);
                    resetAlpha.setDuration(0);
                    ObjectAnimator resetScaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1f, 1f);
                    resetScaleX.setDuration(0);
                    ObjectAnimator resetScaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1f, 1f);
                    resetScaleY.setDuration(0);
                    if (animatorSet != null && animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            resetTranslationX, resetTranslationY, resetAlpha, resetScaleX, resetScaleY
                    );
                    animatorSet.start();
                    break;
                default:
                    break;
            }
        }
    };
    private DotIndicatorContract.DotIndicatorPresenter presenter;

    public SmallPointView(Context context) {
        super(context);
        setContentView(R.layout.view_small_float);
        unbinder = ButterKnife.bind(this, rootView);
        bindListeners();
        this.presenter = new SmallPointPresenter(this);
        this.presenter.onAttach();
    }

    private void bindListeners() {
        contentView.setOnClickListener(null);
        contentView.setOnTouchListener(touchListener);
        rootView.setOnClickListener(null);
    }

    @Override
    public boolean isWindowFocusable() {
        // The dot never takes focus, so key input stays with the window underneath.
        return false;
    }

    @Override
    public void initLayoutParams() {
        super.initLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Touches outside the dot pass through to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // With LEFT|TOP, x and y are offsets from the top-left corner, which all the clamp and
        // snap maths assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The prefs overwrite the statics on every call, including the one from finishSnap.
        savedX = Prefs.getInt("SMALL_POINT_VIEW_X", -1);
        savedY = Prefs.getInt("SMALL_POINT_VIEW_Y", -1);
        // The default placement is used only when both values are negative. A single negative
        // value is clamped to 0 instead.
        if (savedX < 0 && savedY < 0) {
            // Stepping by 5 px from whatever x super set can overshoot the right bound by up to 4
            // px, and clampX pulls it back.
            while(layoutParams.x < FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp)) {
                //每次递增5像素
                layoutParams.x = layoutParams.x + 5;
            }
            // The dot starts one dot-size below mid-height. On a 1920 px screen with a 135 px dot,
            // that gives y = 960 + 135 = 1095.
            layoutParams.y = FloatWindowManager.getInstance().getDisplayInfo().height / 2 + DisplayUtils.dp2px(context,sizeDp);
            layoutParams.x = clampX(layoutParams.x);
            layoutParams.y = clampY(layoutParams.y);
            savedX = clampX(layoutParams.x);
            savedY = clampY(layoutParams.y);
        } else {
            savedX = clampX(savedX);
            savedY = clampY(savedY);
            layoutParams.x = savedX;
            layoutParams.y = savedY;
        }
    }

    /**
     * A move is pushed to the window only if the whole dot stays on screen. Otherwise layoutParams
     * keeps the out-of-range value until the next snap clamps it.
     */
    private void moveWithTouch() {
        //更新浮动窗口位置参数
        layoutParams.x = (int) (lastRawX - touchOffsetX);
        layoutParams.y = (int) (lastRawY - touchOffsetY);
        // Exceptions are dropped, so a failed update leaves the window where it was.
        try {
            if (layoutParams.x <= FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp) && layoutParams.x >= 0 && layoutParams.y <= FloatWindowManager.getInstance().getDisplayInfo().height - DisplayUtils.dp2px(context,sizeDp) && layoutParams.y >= 0) {//不允许出界
                savedX = layoutParams.x;
                savedY = layoutParams.y;
                FloatWindowManager.getInstance().getDisplayInfo().updateView(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreate() {
        Logger.d("SmallPointView", "onViewCreate");
        // The dot is restored before the snap, so it moves at full size.
        handler.sendEmptyMessage(MSG_START);
        // 开启异步任务，以动画的方式移动到离最近的边
        startSnapTask();
    }

    @Override
    public void onViewDestroy() {
        unbinder.unbind();
        // Only a running task is cancelled. A finished one needs nothing.
        if (snapTask != null && snapTask.getStatus() == AsyncTask.Status.RUNNING) {
            snapTask.cancel(true);
        }
        presenter.onPageChanged();
        if (null != handler) {
            // This also drops a pending MSG_IDLE_DELAY and any posted snap runnables.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onScreenChanged() {
        super.onScreenChanged();
        if (null != handler) {

            // 横竖屏切换
            if (FloatWindowManager.getInstance().getDisplayInfo().dockEnabled) {
                // The dot is repositioned only while idle, which means after a snap ends and
                // before the next snap frame.
                if (isIdle) {
                    int x = 0;
                    int y;
                    // Integer maths multiplies first. A saved y of 600 on 1080x1920 becomes 600 *
                    // 1080 / 1920 = 337 once rotated to 1920x1080.
                    switch (currentEdge) {
                        case left:
                            // 简单竖向横向切换就互换x、y就好，复杂的再说吧
                            y = savedY * FloatWindowManager.getInstance().getDisplayInfo().height / FloatWindowManager.getInstance().getDisplayInfo().width;
                            break;
                        case top:
                            x = savedX * FloatWindowManager.getInstance().getDisplayInfo().width / FloatWindowManager.getInstance().getDisplayInfo().height;
                            y = 0;
                            break;
                        case bottom:
                            x = savedX * FloatWindowManager.getInstance().getDisplayInfo().width / FloatWindowManager.getInstance().getDisplayInfo().height;
                            y = FloatWindowManager.getInstance().getDisplayInfo().height - DisplayUtils.dp2px(context,sizeDp);
                            break;
                        case right:
                            x = FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp);
                            y = savedY * FloatWindowManager.getInstance().getDisplayInfo().height / FloatWindowManager.getInstance().getDisplayInfo().width;
                            break;
                        default:
                            x = savedX;
                            y = savedY;
                            break;
                    }
                    try {
                        layoutParams.x = clampX(x);
                        layoutParams.y = clampY(y);
                        FloatWindowManager.getInstance().getDisplayInfo().updateView(this);
                        savedX = clampX(layoutParams.x);
                        savedY = clampY(layoutParams.y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Restore and re-snap run on every screen change, docked or not.
            handler.sendEmptyMessage(MSG_START);
            startSnapTask();
        }
    }

    private void startSnapTask() {
        if (handler != null) {
            // Posting creates and starts the task on the handler's thread. AsyncTask.execute has
            // to be called from the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (snapTask == null) {
                        snapTask = new SnapTask();
                    }
                    if (snapTask.getStatus() == AsyncTask.Status.RUNNING) {
                        snapTask.cancel(true);
                    }
                    // An AsyncTask instance runs only once, so every snap gets a new one.
                    snapTask = new SnapTask();
                    snapTask.execute();
                }
            });
        }
    }

    @Override
    public void setSmallPointIcon(int id) {
        mIconFloat.setImageResource(id);
    }

    @Override
    public void reset() {
        // This toggles visibility. Restore and snap run only when the dot becomes visible.
        setVisibility(getVisibility() != VISIBLE ? VISIBLE : GONE);
        if (getVisibility() == VISIBLE) {
            handler.sendEmptyMessage(MSG_START);
            startSnapTask();
        }
    }

    @Override
    public void showNext() {
        setVisibility(VISIBLE);
        handler.sendEmptyMessage(MSG_START);
        startSnapTask();
    }

    @Override
    public void showPrevious() {
        // Hiding leaves any pending handler messages in place.
        setVisibility(GONE);
    }


    private void scheduleIdle() {

        // isIdle stays true until the next snap frame, and onScreenChanged relies on that.
        isIdle = true;
        // The shrink comes 5 s after a snap unless MSG_START removes it first.
        handler.sendEmptyMessageDelayed(MSG_IDLE_DELAY, 5 * 1000);
    }


    /**
     * 横坐标始终保持在合理范围内
     */
    private int clampX(int x) {
        // x is kept within 0..width minus the dot size, so the whole dot stays on screen.
        if (x <= 0) {
            x = 0;
        } else if (x >= FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp)) {
            x = FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp);
        }
        return x;
    }

    /**
     * 纵坐标始终保持在合理范围内
     */
    private int clampY(int y) {
        // y is kept within 0..height minus the dot size.
        if (y <= 0) {
            y = 0;
        } else if (y >= FloatWindowManager.getInstance().getDisplayInfo().height - DisplayUtils.dp2px(context,sizeDp)) {
            y = FloatWindowManager.getInstance().getDisplayInfo().height - DisplayUtils.dp2px(context,sizeDp);
        }
        return y;
    }

    /**
     * Represents an asynchronous snap task
     */
    private class SnapTask extends AsyncTask<Void, Void, Void> {
        private long lastFrameTime = 0;
        private long frameDelta = 0;

        @Override
        protected Void doInBackground(Void... params) {
            return snapInBackground(params);
        }


        @Override
        protected void onPostExecute(final Void result) {
            finishSnap(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(values);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread, so layoutParams are clamped before the background loop
            // reads them.
            try {
                layoutParams.x = clampX(layoutParams.x);
                layoutParams.y = clampY(layoutParams.y);
                FloatWindowManager.getInstance().getDisplayInfo().updateView(SmallPointView.this);
                savedX = clampX(layoutParams.x);
                savedY = clampY(layoutParams.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * The side is picked by the nearest distance. The bottom and top 120 px bands compare
         * against that edge, and elsewhere the dot's centre picks left or right.
         */
        protected Void snapInBackground(Void[] params) {
            lastFrameTime = System.currentTimeMillis();
            // With height 1920 and a 135 px dot, this band is y >= 1665. Left wins if x is below
            // the bottom gap, then right if its gap is smaller, otherwise bottom.
            if (layoutParams.y >= FloatWindowManager.getInstance().getDisplayInfo().height - edgeThreshold - DisplayUtils.dp2px(context,sizeDp)) {
                // 触碰底边缘
                if (layoutParams.x < FloatWindowManager.getInstance().getDisplayInfo().height - layoutParams.y - DisplayUtils.dp2px(context,sizeDp)) {
                    currentEdge = DockSide.left;
                } else if (FloatWindowManager.getInstance().getDisplayInfo().width - layoutParams.x - DisplayUtils.dp2px(context,sizeDp) < FloatWindowManager.getInstance().getDisplayInfo().height - layoutParams.y - DisplayUtils.dp2px(context,sizeDp)) {
                    currentEdge = DockSide.right;
                } else {
                    currentEdge = DockSide.bottom;
                }
            } else if (layoutParams.y <= edgeThreshold) {
                // 触碰到顶边缘（没有考虑状态栏）
                if (layoutParams.x < layoutParams.y) {
                    // In the top band, x and y themselves are the gaps to the left and top edges.
                    currentEdge = DockSide.left;
                } else if (FloatWindowManager.getInstance().getDisplayInfo().width - layoutParams.x - DisplayUtils.dp2px(context,sizeDp) < layoutParams.y) {
                    currentEdge = DockSide.right;
                } else {
                    currentEdge = DockSide.top;
                }
            } else {
                // 只要中心超过一半，就贴右边
                if (layoutParams.x + DisplayUtils.dp2px(context,sizeDp) / 2 > FloatWindowManager.getInstance().getDisplayInfo().width / 2) {
                    // Here x + size/2 > width/2. On 1080 px with a 135 px dot that means x > 473.
                    currentEdge = DockSide.right;
                } else {
                    currentEdge = DockSide.left;
                }
            }
            // 贴边
            switch (currentEdge) {
                case left:
                    // Each frame moves 5 px and busy-waits until more than 2 ms have passed. x can
                    // go below 0, e.g. 13, 8, 3, -2, and updateProgress clamps it to 0.
                    while (!isCancelled() && layoutParams.x > 0) {
                        layoutParams.x = layoutParams.x - 5;
                        this.publishProgress();
                        do {
                            frameDelta = System.currentTimeMillis() - lastFrameTime;
                        } while (frameDelta <= 2);
                        lastFrameTime = System.currentTimeMillis();
                    }
                    break;
                case top:
                    while (!isCancelled() && layoutParams.y > 0) {
                        layoutParams.y = layoutParams.y - 5;
                        this.publishProgress();
                        do {
                            frameDelta = System.currentTimeMillis() - lastFrameTime;
                        } while (frameDelta <= 2);
                        lastFrameTime = System.currentTimeMillis();
                    }
                    break;
                case right:
                    while (!isCancelled() && layoutParams.x < FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp)) {
                        layoutParams.x = layoutParams.x + 5;
                        this.publishProgress();
                        do {
                            frameDelta = System.currentTimeMillis() - lastFrameTime;
                        } while (frameDelta <= 2);
                        lastFrameTime = System.currentTimeMillis();
                    }
                    break;
                case bottom:
                    while (!isCancelled() && layoutParams.y < FloatWindowManager.getInstance().getDisplayInfo().height - DisplayUtils.dp2px(context,sizeDp)) {
                        layoutParams.y = layoutParams.y + 5;
                        this.publishProgress();
                        do {
                            frameDelta = System.currentTimeMillis() - lastFrameTime;
                        } while (frameDelta <= 2);
                        lastFrameTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
            return null;
        }


        protected void updateProgress(Void... values) {
            // Any snap frame marks the dot as not idle.
            isIdle = false;
            try {
                layoutParams.x = clampX(layoutParams.x);
                layoutParams.y = clampY(layoutParams.y);
                FloatWindowManager.getInstance().getDisplayInfo().updateView(SmallPointView.this);
                savedX = clampX(layoutParams.x);
                savedY = clampY(layoutParams.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressUpdate(values);
        }


        protected void finishSnap(Void result) {
            // Only the docked coordinate is forced to the edge. The other coordinate keeps its
            // clamped saved value.
            super.onPostExecute(result);
            switch (currentEdge) {
                case left:
                    Prefs.putInt("SMALL_POINT_VIEW_X", 0);
                    Prefs.putInt("SMALL_POINT_VIEW_Y", clampY(savedY));
                    break;
                case top:
                    Prefs.putInt("SMALL_POINT_VIEW_X", clampX(savedX));
                    Prefs.putInt("SMALL_POINT_VIEW_Y", 0);
                    break;
                case right:
                    Prefs.putInt("SMALL_POINT_VIEW_X", FloatWindowManager.getInstance().getDisplayInfo().width - DisplayUtils.dp2px(context,sizeDp));
                    Prefs.putInt("SMALL_POINT_VIEW_Y", clampY(savedY));
                    break;
                case bottom:
                    Prefs.putInt("SMALL_POINT_VIEW_X", clampX(savedX));
                    Prefs.putInt("SMALL_POINT_VIEW_Y", FloatWindowManager.getInstance().getDisplayInfo().height - DisplayUtils.dp2px(context,sizeDp));
                    break;
                default:
                    break;
            }
            try {
                // initLayoutParams reloads the position from the prefs just written.
                initLayoutParams();
                FloatWindowManager.getInstance().getDisplayInfo().updateView(SmallPointView.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!isStopped) {
                scheduleIdle(); // 开启减小到边缘的handler
            }
        }
    }
}
