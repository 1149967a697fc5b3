/*
 * generate samples pixels on a grid, averages red, green and blue separately, stores the result
 * with a fixed alpha, and calls the listener at once on the calling thread, so getColor is valid
 * from the callback on.
 */
package com.lanbefen.counter;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The average colour of a bitmap, sampled on a grid of up to 32 x 32 pixels. */
public class Palette {
    private final Bitmap bitmap;
    private int color;

    public interface Listener {
        void onColorReady(Palette palette);
    }

    public Palette(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void generate(Listener listener) {
        long r = 0, g = 0, b = 0, n = 0;
        // Each step is at least 1: a 100 x 40 bitmap gives stepX 3 and stepY 1, so 34 columns by
        // 40 rows are read.
        int stepX = Math.max(1, bitmap.getWidth() / 32), stepY = Math.max(1, bitmap.getHeight() / 32);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                n++;
            }
        }
        // Alpha is 0x65 for every result; with no pixels sampled (n 0) the colour is 0.
        color = n == 0 ? 0 : Color.argb(0x65, (int) (r / n), (int) (g / n), (int) (b / n));
        listener.onColorReady(this);
    }

    public int getColor() {
        return color;
    }
}
