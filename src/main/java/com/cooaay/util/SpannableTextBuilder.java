/*
 * Each append records where its piece starts, and setForegroundColor spans from there to the
 * current end. Images and gaps are appended as one space character covered by an ImageSpan, so
 * they count as one piece too.
 */
package com.cooaay.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.lanbefen.util.AppContext;

/**
 * Builds styled text piece by piece: a colour call colours the piece appended last.
 */
public class SpannableTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Start of the last piece; it is 0 before any append, so an early colour call spans nothing.
     */
    private int pieceStart;

    public SpannableTextBuilder append(CharSequence piece) {
        pieceStart = text.length();
        text.append(piece);
        return this;
    }

    public SpannableTextBuilder setForegroundColor(int color) {
        // Two colour calls after one piece both cover it; a colour call after an image covers that
        // image's character.
        text.setSpan(new ForegroundColorSpan(color), pieceStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** An empty gap width pixels wide. */
    public SpannableTextBuilder space(int width) {
        // A transparent drawable, width pixels wide and one pixel tall, takes up the room.
        Drawable gap = new ColorDrawable(0);
        gap.setBounds(0, 0, width, 1);
        return appendImage(gap, ImageSpan.ALIGN_BASELINE);
    }

    /** The drawable resId as one character, aligned as verticalAlignment (ImageSpan.ALIGN_*). */
    public SpannableTextBuilder appendImage(int resId, int verticalAlignment) {
        Drawable image = AppContext.getContext().getResources().getDrawable(resId);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        return appendImage(image, verticalAlignment);
    }

    private SpannableTextBuilder appendImage(Drawable image, int verticalAlignment) {
        // The space sets pieceStart, so the ImageSpan covers exactly that one character.
        append(" ");
        text.setSpan(new ImageSpan(image, verticalAlignment), pieceStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
