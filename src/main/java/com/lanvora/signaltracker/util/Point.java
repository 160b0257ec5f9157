package com.lanvora.signaltracker.util;

/**
 * A mutable point in pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @return the left edge of a circle of the given diameter centred on this point
     */
    public float getLeft(int diameter) {
        return x - diameter / 2f;
    }

    /**
     * @return the top edge of a circle of the given diameter centred on this point
     */
    public float getTop(int diameter) {
        return y - diameter / 2f;
    }
}
