package com.cooaay.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds a text piece by piece; a colour set applies to the piece appended last. */
public class SpannableTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public SpannableTextBuilder append(CharSequence piece) {
        lastStart = text.length();
        text.append(piece);
        return this;
    }

    public SpannableTextBuilder setColor(int color) {
        text.setSpan(new ForegroundColorSpan(color), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
