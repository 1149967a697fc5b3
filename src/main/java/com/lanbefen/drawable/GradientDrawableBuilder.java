/*
 * Acts as both builder and Drawable: setters change fields and return this, and draw reads them on
 * every call, so changes take effect on the next redraw. Each corner's radius is the larger of a
 * shared rounding (5 dp, or half the height when fully rounded) and that corner's own radius.
 * Fill, overlay, stroke and text are drawn in that order over one path.
 */
package com.lanbefen.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded-rectangle drawable built by chained setters: a solid fill or a left-to-right gradient,
 * an optional pressed overlay, an optional (dashed) stroke and an optional centred text.
 */
public class GradientDrawableBuilder extends Drawable {
    private final float density;
    /**
     * One paint is reused for every layer, so draw resets style and path effect before each.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Per-corner radii in pixels, clockwise: top-left, top-right, bottom-right, bottom-left; draw
     * uses each as both the x and the y radius.
     */
    private final float[] radii = new float[4];
    private boolean rounded;
    private boolean fullRounded;
    private boolean gradient;
    /**
     * filled starts true and stroked false, so a new drawable fills with color, which is
     * transparent until set.
     */
    private boolean filled = true;
    private boolean stroked;
    private int color = Color.TRANSPARENT;
    private int startColor = Color.TRANSPARENT;
    private int endColor = Color.TRANSPARENT;
    private int overlayColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private float strokeWidth;
    private float dashGap;
    private float dashWidth;
    private String text;
    private float textSize;
    private int padding;
    /**
     * -1 means no intrinsic size until onBoundsChange records one.
     */
    private int width = -1, height = -1;

    public GradientDrawableBuilder(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public GradientDrawableBuilder setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public GradientDrawableBuilder setRoundCorner(boolean rounded) {
        return setRounded(rounded);
    }

    /** Ends are half circles (a pill). */
    public GradientDrawableBuilder setFullRounded(boolean fullRounded) {
        this.fullRounded = fullRounded;
        return this;
    }

    public GradientDrawableBuilder setRoundTop(boolean round) {
        // 5 dp in pixels; passing false zeroes corners set earlier by topLeftRadius and
        // topRightRadius.
        radii[0] = radii[1] = round ? 5 * density : 0;
        return this;
    }

    public GradientDrawableBuilder setRoundBottom(boolean round) {
        radii[2] = radii[3] = round ? 5 * density : 0;
        return this;
    }

    public GradientDrawableBuilder topLeftRadius(int radius) {
        // Raw pixels, unlike the dp-scaled 5 used by setRoundTop and setRoundBottom.
        radii[0] = radius;
        return this;
    }

    public GradientDrawableBuilder topRightRadius(int radius) {
        radii[1] = radius;
        return this;
    }

    public GradientDrawableBuilder bottomRightRadius(int radius) {
        radii[2] = radius;
        return this;
    }

    public GradientDrawableBuilder bottomLeftRadius(int radius) {
        radii[3] = radius;
        return this;
    }

    public GradientDrawableBuilder radius(int radius) {
        radii[0] = radii[1] = radii[2] = radii[3] = radius;
        return this;
    }

    public GradientDrawableBuilder setGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public GradientDrawableBuilder setGradientEnabled(boolean gradient) {
        return setGradient(gradient);
    }

    public GradientDrawableBuilder setStartColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; setting
        // either colour turns the gradient on.
        startColor = Color.parseColor(color);
        gradient = true;
        return this;
    }

    public GradientDrawableBuilder setEndColor(String color) {
        endColor = Color.parseColor(color);
        gradient = true;
        return this;
    }

    public GradientDrawableBuilder setColors(int start, int end) {
        startColor = start;
        endColor = end;
        gradient = true;
        return this;
    }

    /** The gradient with {@code pressed} laid over it. */
    public GradientDrawableBuilder setColors(int start, int end, int pressed) {
        // Stored as overlayColor and drawn over the fill on every draw; this drawable keeps no
        // pressed state of its own.
        overlayColor = pressed;
        return setColors(start, end);
    }

    public GradientDrawableBuilder setColor(int color) {
        // Also the stroke colour while strokeColor is left transparent.
        this.color = color;
        return this;
    }

    public GradientDrawableBuilder setSolidColor(int color) {
        return setColor(color);
    }

    public GradientDrawableBuilder fillColor(int color) {
        return setColor(color);
    }

    public GradientDrawableBuilder setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public GradientDrawableBuilder setStroked(boolean stroked) {
        this.stroked = stroked;
        return this;
    }

    public GradientDrawableBuilder setStrokeWidth(float width) {
        // Widths below 1 are drawn as 1, and the shape is inset by half the width.
        strokeWidth = width;
        stroked = true;
        return this;
    }

    public GradientDrawableBuilder strokeWidth(float width) {
        return setStrokeWidth(width);
    }

    public GradientDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        stroked = true;
        return this;
    }

    public GradientDrawableBuilder strokeColor(int color) {
        return setStrokeColor(color);
    }

    public GradientDrawableBuilder setDashGap(int gap) {
        // Used only when dashWidth is positive.
        dashGap = gap;
        return this;
    }

    public GradientDrawableBuilder setDashWidth(int width) {
        dashWidth = width;
        return this;
    }

    public GradientDrawableBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public GradientDrawableBuilder setTextSize(int px) {
        // Pixels, passed straight to Paint.setTextSize.
        textSize = px;
        return this;
    }

    public GradientDrawableBuilder padding(int padding) {
        this.padding = padding;
        return this;
    }

    public GradientDrawableBuilder setVisible(boolean visible) {
        // Calls Drawable.setVisible without restart and drops its result to keep the chain.
        setVisible(visible, false);
        return this;
    }

    public Drawable build(int color) {
        // Sets the fill colour and returns this drawable; buildWithColor does the same.
        return setColor(color);
    }

    public Drawable buildWithColor(int color) {
        return setColor(color);
    }

    /** Bounds given before the drawable is shown (a badge's size) are its own size. */
    @Override
    protected void onBoundsChange(Rect bounds) {
        // Example: setBounds(0, 0, 40, 20) before the drawable is attached makes getIntrinsicWidth
        // 40 and getIntrinsicHeight 20; once it has a callback, new bounds leave both as they
        // were.
        if (getCallback() == null) {
            width = bounds.width();
            height = bounds.height();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public boolean getPadding(Rect rect) {
        rect.set(padding, padding, padding, padding);
        // Same padding on all four sides; returns false for 0, which Drawable.getPadding treats as
        // no padding.
        return padding != 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Keeps the stroke inside the bounds: width 4 moves each edge in by 2.
        float inset = stroked ? Math.max(strokeWidth, 1) / 2 : 0;
        RectF rect = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Full rounding wins over rounded; a 30 px high rect gives r 15.
        float r = fullRounded ? rect.height() / 2 : rounded ? 5 * density : 0;
        Path path = new Path();
        path.addRoundRect(rect, new float[]{
                Math.max(r, radii[0]), Math.max(r, radii[0]), Math.max(r, radii[1]), Math.max(r, radii[1]),
                Math.max(r, radii[2]), Math.max(r, radii[2]), Math.max(r, radii[3]), Math.max(r, radii[3])}, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (filled) {
            // The gradient spans the inset rect from left to right and clamps beyond its ends; the
            // paint colour is set opaque because a shader replaces the colour but keeps its alpha.
            paint.setShader(gradient ? new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP) : null);
            paint.setColor(gradient ? Color.BLACK : color);
            canvas.drawPath(path, paint);
            // Cleared so the overlay is drawn in its own flat colour.
            paint.setShader(null);
            if (overlayColor != Color.TRANSPARENT) {
                paint.setColor(overlayColor);
                canvas.drawPath(path, paint);
            }
        }
        if (stroked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(strokeWidth, 1));
            // Falls back to the fill colour when no stroke colour was set.
            paint.setColor(strokeColor != Color.TRANSPARENT ? strokeColor : color);
            // Dash pattern: dashWidth on, dashGap off, in pixels.
            paint.setPathEffect(dashWidth > 0 ? new DashPathEffect(new float[]{dashWidth, dashGap}, 0) : null);
            canvas.drawPath(path, paint);
        }
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the glyphs' vertical middle on the
            // rect's centre; ascent is negative, so the baseline moves down.
            canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
        }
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
        // Always reported as translucent, whatever the colours are.
        return PixelFormat.TRANSLUCENT;
    }
}
