/*
 * Fluent wrapper that creates one GuideView for an activity and forwards cut-outs, outlines and
 * icons to it. Each call paints immediately onto the view's mask, and show or dismiss then
 * attaches or removes that view.
 */
package com.lanbefen.guide;

import android.app.Activity;
import android.view.View;

public class GuideBuilder
{

    private GuideView guideView;

    private GuideBuilder(final Activity activity)
    {
        this.guideView = new GuideView(activity);
    }

    public static GuideBuilder create(final Activity activity)
    {
        GuideBuilder builder = new GuideBuilder(activity);
        return builder;
    }


    /**
     * 显示出指定的组件
     *
     * @param corner     矩形圆角的角度
     * @param marginSize 要显示的组件距离设定的矩形的边距
     */
    public GuideBuilder cutOutView(View view, int corner, int marginSize)
    {
        // GuideView.cutOutView takes margin before corner, so the two arguments are swapped when
        // forwarded.
        guideView.cutOutView(view, marginSize, corner);
        return this;
    }

    /**
     * 绘制一个渐变色的轮廓
     */
    public GuideBuilder outlineView(View targetView, int corner, int marginSize)
    {
        guideView.drawGradientOutline(targetView, corner, marginSize);
        return this;
    }


    public GuideView getGuideView()
    {
        return guideView;
    }

    public GuideBuilder drawIcon(int iconResId, int iconX, int iconY)
    {
        guideView.drawIconAt(iconResId, iconX, iconY);
        return this;
    }

    public void show()
    {
        guideView.show();
    }

    public void dismiss()
    {
        guideView.hide();
    }
}
