/*
 * Converts a radius and an angle in degrees into x and y offsets from a circle's centre.
 */
package com.lanvora.signaltracker.util;

public final class ArcUtil {

    private ArcUtil() {
    }

    public static final double RIGHT_ANGLE_DEG = 90.0;

    public static Point getPointAt(final float radius, final double angleDeg) {

        // For example, radius 10 at 90 degrees yields about (0, 10).
        float x = (float)Math.cos(Math.toRadians(angleDeg)) * radius;
        float y = (float)Math.sin(Math.toRadians(angleDeg)) * radius;
        return new Point(x, y);
    }
}
