/*
 * Fills a rounded rectangle using a white, anti-aliased paint whose shadow layer supplies the
 * blurred shadow. Each shadow setter stores its value and reapplies all four shadow values to the
 * paint at once, so these setters can be called in any order. The radius and margin setters only
 * store values that are read at draw time. The shape spans the full canvas width and stops
 * bottomMargin pixels above the canvas bottom.
 */
package com.lanbefen.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private Paint paint;
    /**
     * Pixels trimmed from the bottom of the filled shape.
     */
    private int bottomMargin;
    private int shadowColor = 0;
    private float shadowRadius = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;

    public ShadowDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, 0, 1, shadowColor);
        // Reapplies the stored defaults, leaving a zero radius, zero offsets and color 0 until the
        // setters change them.
        applyShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        applyShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        applyShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
        applyShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        applyShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void draw(Canvas canvas) {
        // Corner radii are passed in the order top-left, top-right, bottom-right, bottom-left, so
        // the path is rebuilt from the current fields on every draw.
        canvas.drawPath(ShadowPath.createRoundRectPath(0, 0,
                canvas.getWidth(), canvas.getHeight() - bottomMargin,
                topLeftRadius, topRightRadius,
                bottomRightRadius, bottomLeftRadius), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the blurred shadow and the rounded corners leave partly
        // transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Each call replaces the paint's previous shadow layer, so all four values must be passed
     * together.
     */
    private void applyShadow(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

}
