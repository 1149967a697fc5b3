/*
 * Builds rounded-rectangle paths that can have a different radius at each corner.
 */
package com.lanbefen.shadow;

import android.graphics.Path;
import android.graphics.RectF;

public class ShadowPath {
    /** A rectangle whose corners are rounded by their own radii, taken clockwise from the top left. */
    public static Path createRoundRectPath(float left, float top, float right, float bottom,
                                           float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Path path = new Path();
        // Each corner's radius is given once for x and once for y, so every corner is a circular
        // arc: topLeft 8 gives an 8 by 8 corner.
        path.addRoundRect(new RectF(left, top, right, bottom),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                Path.Direction.CW);
        return path;
    }
}
