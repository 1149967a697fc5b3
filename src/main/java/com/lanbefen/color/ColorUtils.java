/*
 * Composites two ARGB colors with the standard "over" formula and replaces the alpha byte of a
 * packed color. blendColors first combines the two alphas, then passes that combined alpha to
 * blendChannel for each of red, green and blue, so every channel is divided by the same coverage.
 */
package com.lanbefen.color;

import android.graphics.Color;

/**
 * 颜色合成与透明度设置工具
 */
public final class ColorUtils {
    private static final ThreadLocal threadLocalCache = new ThreadLocal();

    /**
     * Composite two potentially translucent colors over each other and returns the result.
     *
     * @param foreground 前景色
     * @param background 背景色
     * @return 两种颜色重叠后的颜色
     */
    public static int blendColors(int foreground, int background) {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        int blendedAlpha = combineAlpha(foregroundAlpha, backgroundAlpha);
        return Color.argb(blendedAlpha,
                blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, blendedAlpha),
                blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, blendedAlpha),
                blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, blendedAlpha));
    }

    private static int combineAlpha(int alpha1, int alpha2) {
        // Each alpha lets through (255 - a) of what lies beneath, so the two pass-throughs
        // multiply; e.g. 128 over 128 gives 255 - 127*127/255 = 255 - 63 = 192, with integer
        // division truncating.
        return 255 - (255 - alpha2) * (255 - alpha1) / 255;
    }

    private static int blendChannel(int channel1, int alpha1, int channel2, int alpha2, int newAlpha) {
        // The combined alpha is 0 only when both inputs are fully transparent, and returning 0
        // here avoids dividing by zero below.
        if (newAlpha == 0) {
            return 0;
        } else {
            // The foreground is weighted by its own alpha; the background is weighted by its alpha
            // times what the foreground lets through (255 - alpha1). The sum is then normalised by
            // the combined coverage; e.g. an opaque foreground red of 255 gives 255*255*255 /
            // (255*255) = 255.
            return (channel1 * 255 * alpha1 + channel2 * alpha2 * (255 - alpha1)) / (newAlpha * 255);
        }
    }

    /**
     * 返回带有透明度的颜色
     *
     * @param color 原颜色
     * @param alpha 透明度
     * @return 带有透明度的颜色
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // The mask is 0x00FFFFFF, keeping the RGB bits and dropping the old alpha before the
            // new one is shifted in.
            int mask = ((1 << 24) - 1);
            return (alpha << 24) | (color & mask);
        } else {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
    }

}
