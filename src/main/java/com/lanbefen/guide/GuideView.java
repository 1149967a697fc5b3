/*
 * Full-screen overlay that paints a translucent mask into a screen-sized offscreen bitmap and
 * draws that bitmap in onDraw. The mask gets transparent holes over target views, dashed gradient
 * outlines and icon images. Each drawing call paints into the bitmap at once using the targets'
 * current window coordinates, so targets must already be laid out. show attaches the view to the
 * activity's decor view and hide removes it, but both act only after a cut-out or icon has been
 * drawn.
 */
package com.lanbefen.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanbefen.util.DisplayUtils;

/**
 * 绘制一个遮罩层，在遮罩层上显示相应的View
 */
public class GuideView extends RelativeLayout
{

    private Paint clearPaint;  //抠图笔刷
    private Paint strokePaint; //描边笔刷
    /**
     * Wraps bitmap; every drawing method paints here rather than on the view's own canvas.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    //filter Color
    private int maskColor = 0x65000000;//背景色
    //default is false
    private boolean hasDrawn = false;  //为 false 时，show() 不显示遮罩层
    /**
     * Tracks whether the view is in the decor view, so repeated show or hide calls add or remove
     * it only once.
     */
    private boolean attached = false;

    private int[] gradientColors = {Color.parseColor("#796df5"), Color.parseColor("#bf7af7")};

    private Activity activity;
    private View decorView;

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The view can only be attached, and icons decoded, when it is built with an Activity
        // context.
        if (context instanceof Activity)
        {
            this.activity = (Activity) context;
            decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }

        // 获取屏幕宽高
        bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888);
        // The bitmap is sized to the screen once and filled with the mask once, so holes and
        // drawings accumulate for the view's lifetime.
        canvas = new Canvas(bitmap);
        // 填充背景色
        canvas.drawColor(maskColor);
        // 抠图笔刷
        clearPaint = new Paint();
        // Alpha 0 with DST_IN multiplies the mask's alpha by zero wherever this paint draws,
        // clearing those pixels to transparent; the RGB values have no effect.
        clearPaint.setARGB(0, 255, 0, 0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // 描边笔刷
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(activity, 2.0f));
        strokePaint.setAntiAlias(true);
        // Outlines are stroked, not filled, 2dp wide, with 20-pixel dashes and 10-pixel gaps
        // starting 2 pixels into the pattern.
        strokePaint.setStyle(Paint.Style.STROKE);
        // 设置虚线
        strokePaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 2));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //If this ViewGroup doesn't draw, setting this to false may cause significant optimizations in the drawing pipeline
        setWillNotDraw(false); //for viewGroup
    }

    public GuideView(Context context)
    {
        this(context,null);
    }

    public GuideView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Only the prepared bitmap is drawn here; any child views draw on top of it afterwards.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 绘制一个圆角矩形
     *
     * @param view 目标view
     */
    public void cutOutView(View view, int margin, int corner)
    {
        drawShape(2, view, margin, corner);
    }

    /**
     * 绘制一个渐变色的圆角矩形轮廓
     *
     * @param view   目标view
     * @param corner 圆角角度
     */
    public void drawGradientOutline(View view, int corner, int margin)
    {
        // An outline alone does not set hasDrawn, so it cannot make show attach the view.
        if (view == null)
        {
            throw new NullPointerException("view = null ");
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        RectF rectf = new RectF();
        // The gradient runs horizontally across the view's own width from the first colour to the
        // second and is clamped beyond it.
        LinearGradient shader = new LinearGradient(location[0], 0, location[0] + view.getWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP);
        strokePaint.setShader(shader);
        // The rectangle grows by margin on every side, with left and top clamped at 0. For
        // example, a view at (10, 300) sized 100x50 with margin 15 gives left 0, top 285, right
        // 125 and bottom 365.
        rectf.left = (location[0] - margin) < 0 ? 0 : (location[0] - margin);
        rectf.top = (location[1] - margin) < 0 ? 0 : (location[1] - margin);
        rectf.right = location[0] + view.getWidth() + margin;
        rectf.bottom = location[1] + view.getHeight() + margin;
        canvas.drawRoundRect(rectf, corner, corner, strokePaint);
    }

    /**
     * 在遮罩层的指定位置绘制图标
     *
     * @param resId 图标资源
     */
    public void drawIconAt(int resId, float iconX, float iconY)
    {
        // Draws the icon at its natural pixel size with its top-left corner at (iconX, iconY) in
        // window coordinates; the decoded bitmap is not kept.
        Bitmap iconBitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        canvas.drawBitmap(iconBitmap, iconX, iconY, null);
        hasDrawn = true;
    }

    /**
     * Kind 1 clears the exact view bounds and ignores margin. Kind 2 adds margin and uses value[0]
     * as the corner radius, so value must not be empty. Any other kind only sets hasDrawn.
     */
    private void drawShape(int kind, View targetView, int margin, float... value)
    {
        if (targetView == null)
        {
            throw new NullPointerException("view = null ");
        }
        hasDrawn = true;
        int[] location = new int[2];
        targetView.getLocationInWindow(location);  //返回相对窗口的坐标
        switch (kind)
        {
            case 1: //Square Shape
                int locationX = location[0];            //View左顶点 相对窗口的X坐标
                int locationY = location[1];            //View左顶点 相对窗口的Y坐标
                int targetWidth = targetView.getWidth();       //View 宽
                int targetHeight = targetView.getHeight();     //View 高
                int right = locationX + targetWidth;    //右顶点 相对X轴位置
                int bottom = locationY + targetHeight;  //下边线 相对Y轴位置
                canvas.drawRect(locationX, locationY, right, bottom, clearPaint);
                break;

            case 2: //Round Rectangle
                RectF rectf = new RectF();
                // Uses the same margin growth and clamping at 0 as drawGradientOutline.
                rectf.left = (location[0] - margin) < 0 ? 0 : (location[0] - margin);
                rectf.top = (location[1] - margin) < 0 ? 0 : (location[1] - margin);
                rectf.right = location[0] + targetView.getWidth() + margin;
                rectf.bottom = location[1] + targetView.getHeight() + margin;
                // The single radius is used for both the x and y rounding.
                canvas.drawRoundRect(rectf, value[0], value[0], clearPaint);
                break;
        }
    }

    public void show()
    {
        // Without a drawn cut-out or icon, the call does nothing.
        if (!hasDrawn) return;
        // postInvalidate can be called from any thread, and it repaints the bitmap even when the
        // view is already attached.
        postInvalidate();
        if (!attached && activity != null)
        {
            attached = true;
            final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.addView(GuideView.this);
        }
    }

    public void hide()
    {
        if (!hasDrawn) return;
        // Clearing attached lets a later show add the view again with the same painted bitmap.
        if (attached)
        {
            attached = false;
            final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.removeView(GuideView.this);
        }
    }
}
