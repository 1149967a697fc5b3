/*
 * Builds a card-like container that draws a rounded background with a soft shadow beneath it,
 * configured entirely from XML attributes read once in the constructor. The constructor resolves
 * colors, shadow offsets, margins, insets and corner radii. It then adds two tagged children: a
 * shadow strip anchored to the bottom, and a content background above it. The content background's
 * bottom margin is kept in a field so that addView can give each later, untagged child the same
 * bottom gap, leaving the shadow visible below them. Children inflated from XML arrive after the
 * constructor has set that field.
 */
package com.lanbefen.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.R;
import android.support.v4.content.ContextCompat;

/**
 * 给view添加上需要的阴影
 * <p>
 * 几个影响显示效果的属性(所有属性都可以在xml中设置)
 * 1:阴影/内容周围的空白:shadowRadius/shadowMargin等
 * 2:阴影/内容实际内容的四角圆角弧度是否,圆角通过cornerRadius设置(即X/Y弧度)
 * 3:阴影的位置:即内容距离底部的间距 bottomMargin (不需要阴影则设置为0)
 */
public class BigShadowView extends FrameLayout {
    /**
     * Sentinel default for the uniform margin, inset and radius attributes; any value of zero or
     * more counts as set and overrides the per-side attributes.
     */
    private int unsetValue = -1;
    private int defaultDimen = 0;
    /**
     * Bottom margin of the content background; it is set in the constructor before any child is
     * added, and addView copies it onto each untagged child.
     */
    private int bottomMargin;

    /**
     * Two-argument form used by layout inflation; it delegates with no default style attribute.
     */
    public BigShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public BigShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BigShadowView);

        // 阴影的颜色,模糊半径,x轴偏移,y轴偏移
        int shadowColor = typedArray.getColor(R.styleable.BigShadowView_b_shadowColor,
                ContextCompat.getColor(context, R.color.shadow_view_default_shadow_color));
        int backgroundColor = typedArray.getColor(R.styleable.BigShadowView_b_backgroundColor, Color.WHITE);
        float shadowDx = typedArray.getFloat(R.styleable.BigShadowView_b_shadowDx, 0f);
        float shadowDy = typedArray.getFloat(R.styleable.BigShadowView_b_shadowDy, 0f);
        // Blur radius of the shadow layer in pixels, zero when the attribute is absent.
        int shadowRadius = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowRadius, defaultDimen);

        /* 阴影距离View内容的内边距(需要看到阴影区域的,则设置不等于内容区域的边距)
         * 情况1:无阴影时:主要是toplefttright需要,bottom保持为0(不要使用bottommargin)
         * 情况2:有阴影时:则设置四个边距均需要,且bottom需要保证有空间
         */
        int shadowMargin = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowMargin, unsetValue);
        int shadowMarginTop = defaultDimen, shadowMarginLeft = defaultDimen,
                shadowMarginRight = defaultDimen, shadowMarginBottom = defaultDimen;
        // For example, a shadowMargin of 8px gives 8px on all four sides and the per-side
        // attributes are ignored; an explicit 0 also wins here, while an absent value (-1) falls
        // through to the per-side reads.
        if (shadowMargin >= 0) {
            // 四边都一样
            shadowMarginTop = shadowMarginLeft = shadowMarginRight = shadowMarginBottom = shadowMargin;
        } else {
            shadowMarginTop = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowMarginTop, defaultDimen);
            shadowMarginLeft = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowMarginLeft, defaultDimen);
            shadowMarginRight = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowMarginRight, defaultDimen);
            shadowMarginBottom = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowMarginBottom, defaultDimen);
        }

        // 阴影距离View内容的内边距(需要底部看到阴影区域的,则设置不等于默认0
        int shadowInsect = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowInsect, unsetValue);
        int shadowInsectTop = defaultDimen, shadowInsectLeft = defaultDimen,
                shadowInsectRight = defaultDimen, shadowInsectBottom = defaultDimen;
        // Of the four insets, only the left and right ones are used below, as the horizontal
        // margins of the shadow strip.
        if (shadowInsect >= 0) {
            // 四边都一样
            shadowInsectTop = shadowInsectLeft = shadowInsectRight = shadowInsectBottom = shadowInsect;
        } else {
            shadowInsectTop = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowInsectTop, defaultDimen);
            shadowInsectLeft = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowInsectLeft, defaultDimen);
            shadowInsectRight = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowInsectRight, defaultDimen);
            shadowInsectBottom = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_shadowInsectBottom, defaultDimen);
        }

        // 四个圆角
        int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_cornerRadius, unsetValue);
        int topLeft = defaultDimen, topRight = defaultDimen, bottomLeft = defaultDimen, bottomRight = defaultDimen;
        // Same rule as the margins: a uniform radius of zero or more replaces all four corners,
        // otherwise each corner is read separately and defaults to 0.
        if (cornerRadius >= 0) {
            // 四边都一样
            bottomLeft = topLeft = topRight = bottomRight = cornerRadius;
        } else {
            topLeft = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_cornerRadiusTL, defaultDimen);
            topRight = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_cornerRadiusTR, defaultDimen);
            bottomLeft = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_cornerRadiusBL, defaultDimen);
            bottomRight = typedArray.getDimensionPixelSize(R.styleable.BigShadowView_b_cornerRadiusBR, defaultDimen);
        }
        // All attribute reads must happen before this recycle.
        typedArray.recycle();

        // 用于实际显示内容的背景
        LayoutParams contentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentViewParams.leftMargin = shadowMarginLeft;
        contentViewParams.rightMargin = shadowMarginRight;
        // The field is assigned here, before the addView calls below, so the override already
        // holds the final value when later children are added.
        contentViewParams.bottomMargin = bottomMargin = shadowMarginBottom;
        contentViewParams.topMargin = shadowMarginTop;

        View contentView = new View(getContext());
        // The tag marks internal children so that the addView override leaves their layout params
        // unchanged.
        contentView.setTag("inner");
        contentView.setLayoutParams(contentViewParams);
        GradientDrawableBuilder builder = new GradientDrawableBuilder(getContext());
        contentView.setBackgroundDrawable(builder
                .topLeftRadius(topLeft)
                .topRightRadius(topRight)
                .bottomLeftRadius(bottomLeft)
                .bottomRightRadius(bottomRight)
                .buildWithColor(backgroundColor));

        // 用于实际显示阴影的容器(阴影位置居于画布底部)
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2 * bottomLeft);
        // The strip is twice the bottom-left radius tall and anchored to the bottom; for a 20px
        // radius it is 40px high.
        shadowParams.gravity = Gravity.BOTTOM;
        shadowParams.leftMargin = shadowInsectLeft;
        shadowParams.rightMargin = shadowInsectRight;

        // 显示的阴影
        View shadow = new View(getContext());
        shadow.setTag("inner");
        shadow.setLayoutParams(shadowParams);
        shadow.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//以便setShadowLayer 有效化
        ShadowDrawable drawable = new ShadowDrawable();
        // The drawable shortens its filled shape by this same margin, so with a 40px strip and an
        // 8px margin the shape covers the top 32px.
        drawable.setBottomMargin(bottomMargin);
        //底部圆角区域是阴影高度的一半(或者说阴影高度应该是底部圆角区域的2倍)
        drawable.setBottomLeftRadius(bottomLeft);
        drawable.setBottomRightRadius(bottomRight);
        drawable.setTopLeftRadius(topLeft);
        drawable.setTopRightRadius(topRight);
        drawable.setShadowColor(shadowColor);
        drawable.setShadowDx(shadowDx);
        drawable.setShadowDy(shadowDy);
        drawable.setShadowRadius(shadowRadius);
        shadow.setBackgroundDrawable(drawable);

        // 阴影固定位于底部，内容在阴影上面
        addView(shadow);
        // Adding the shadow first keeps it beneath the content background in drawing order; both
        // calls pass through the addView override, where their tag exempts them.
        addView(contentView);
    }

    /**
     * 外部添加的子view底部留出与内容背景相同的边距(用于显示阴影)
     *
     * @param child       the child view to add
     * @param index       the position at which to add the child or -1 to add last
     * @param params      the layout params
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Untagged children with FrameLayout params have their bottom margin replaced by the
        // content background's margin, which overrides any bottom margin given in XML; other param
        // types and null params pass through unchanged.
        if (child.getTag() == null || !child.getTag().equals("inner"))
            if (params != null) {
                // 只针对可以设置内部边距的容器(FrameLayout)
                if (params instanceof LayoutParams) {
                    ((LayoutParams) params).bottomMargin = bottomMargin;
                }
            }
        super.addView(child, index, params);
    }
}
