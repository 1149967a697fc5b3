/*
 * Draws a blurred rounded rectangle inset by a sixth of the view's height on every side, in the
 * colour set by setShadowColor.
 */
package com.lanbefen.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A soft coloured shadow under a card: a blurred rounded rectangle in the shadow colour. */
public class ShadowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer makes sure the BlurMaskFilter is applied, since hardware drawing does
        // not support it on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Colour 0 is fully transparent, so nothing shows until setShadowColor is called.
        paint.setColor(0);
    }

    public void setShadowColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a view 60 px tall, blur is 10: the rectangle is inset 10 px on each side with 10 px
        // corners, and the blur spreads into that margin. A view of zero height draws nothing.
        float blur = getHeight() / 6f;
        if (blur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            canvas.drawRoundRect(blur, blur, getWidth() - blur, getHeight() - blur, blur, blur, paint);
        }
    }
}
