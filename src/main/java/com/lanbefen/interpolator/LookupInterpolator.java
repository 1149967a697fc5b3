package com.lanbefen.interpolator;

import android.view.animation.Interpolator;

/**
 * Maps x in 0..1 onto evenly spaced samples. With 5 values the step is 0.25, so x = 0.6 gives
 * position 2 and weight 0.4. Needs at least two values.
 */
abstract class LookupInterpolator implements Interpolator {
    private final float[] values;
    private final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        step = 1f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        if (x >= 1) {
            return 1;
        }
        if (x <= 0) {
            return 0;
        }

        // Calculate index - We use min with length - 2 to avoid
        // IndexOutOfBoundsException when we lookup values[index + 1]
        int position = Math.min((int) (x * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float diff = x - quantized;
        float weight = diff / step;

        // Linear interpolate between the sample and the next one
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
