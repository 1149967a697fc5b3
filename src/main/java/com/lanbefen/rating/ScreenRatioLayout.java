/*
 * Measuring and layout both go through place, so the row breaks used for the height always match
 * the positions given to the children. Spacing setters call requestLayout so a new gap is applied
 * on the next pass.
 */
package com.lanbefen.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, wrapping to a new line when a child no longer fits. */
public class ScreenRatioLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public ScreenRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured up to the full width, with no height limit, so each reports its
        // natural height.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        // The measured height is whatever place needs; the height spec is not consulted.
        setMeasuredDimension(width, place(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width the layout really received, which the same walk already used when
        // measuring.
        place(r - l, true);
    }

    /** Walks the children in rows within this width, laying them out if asked; returns the height used. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wider than the whole row still goes at the start of a row, because a wrap is
            // only made when the row already holds something. Example: width 100, no padding,
            // spacing 10, children 40 wide: the first two sit at 0 and 50, and the third wraps
            // because 100 + 40 exceeds 100.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                // Each new row starts below the tallest child of the previous row, plus the
                // vertical gap.
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // The gap after the last child of a row never shows, because the wrap test resets x
            // before it is used.
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no visible children this is just the top plus bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
