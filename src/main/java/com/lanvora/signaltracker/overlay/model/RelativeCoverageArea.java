package com.lanvora.signaltracker.overlay.model;

/**
 * Area that unites locations with same signal strength.
 *
 * Instances can be reused by refilling them with {@link #fillData}.
 */
public class RelativeCoverageArea {

    /**
     * <code>EMPTY</code> signifies that end of coverage data it reached
     */
    public static final RelativeCoverageArea EMPTY = null;

    /**
     * Left edge of the area
     */
    public double left;
    /**
     * Right edge of the area
     */
    public double right;
    /**
     * Bottom edge of the area
     */
    public double bottom;
    /**
     * Top edge of the area
     */
    public double top;
    /**
     * Signal strength within the area
     */
    public int signalStrength;

    /**
     * Fills all the fields at once
     *
     */
    public RelativeCoverageArea fillData(double left,
                                         double right,
                                         double bottom,
                                         double top,
                                         int signalStrength){
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
        this.signalStrength = signalStrength;
        // Returns this so a reused instance can be filled and handed on in one expression. Earlier
        // holders of the same instance see the new values.
        return this;
    }
}
