/*
 * Converts density-independent pixels to physical pixels with the given metrics, for example 10 dp
 * at density 2.0 gives 20 px.
 */
package com.lanvora.baselib.util.ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class LengthUnitsUtil {
    public static float dpToPx(final float dps, final DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metrics);
    }

    private LengthUnitsUtil() {
    }
}
