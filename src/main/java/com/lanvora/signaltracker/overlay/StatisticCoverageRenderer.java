/*
 * Draws statistic coverage tiles as 256-pixel bitmaps, filling one rectangle per coverage area
 * with a translucent color chosen by signal strength. Colors run from blue at strength 0 through
 * yellow at 60 to green at 120. They are built once into a static table of 121 Paint objects,
 * which onRenderTile indexes directly by strength.
 */
package com.lanvora.signaltracker.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanvora.signaltracker.overlay.model.RelativeCoverageArea;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;

import javax.inject.Inject;

public class StatisticCoverageRenderer extends AbstractTileRenderer<StatisticCoverageOverlayTile> {

    private static final int BITMAP_SIZE_PX = 256;
    private static final int MAX_COLOR_VALUE = 255;
    private static final double MAX_STRENGTH_VALUE = 120;

    private static final int COVERAGE_ALPHA = 100;

    private static final int VALUE_RANGE = 121;

    /**
     * The index equals the signal strength, so strengths must lie in 0..120.
     */
    private static final Paint[] PAINTS = new Paint[VALUE_RANGE];

    static {
        for (int i = 0; i < PAINTS.length; i++) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getColorFromStrength(i));
            PAINTS[i] = paint;
        }
    }

    @Inject
    StatisticCoverageRenderer() {
        super(BITMAP_SIZE_PX);
    }

    @Override
    protected void onRenderTile(StatisticCoverageOverlayTile tile, Canvas canvas) {
        for (RelativeCoverageArea coverageArea : tile) {
            // EMPTY is compared by reference and skipped, so nothing is drawn for it.
            if (coverageArea == RelativeCoverageArea.EMPTY) {
                continue;
            }
            int strength = coverageArea.signalStrength;

            // Area edges are fractions of the tile, scaled to pixels; for example, left 0.25 and
            // right 0.5 span x 64 to 128.
            canvas.drawRect(
                    (float) (coverageArea.left) * BITMAP_SIZE_PX,
                    (float) (coverageArea.top) * BITMAP_SIZE_PX,
                    (float) (coverageArea.right) * BITMAP_SIZE_PX,
                    (float) (coverageArea.bottom) * BITMAP_SIZE_PX,
                    PAINTS[strength]
            );
        }
    }

    /**
     * This function provides color of coverage rect depending on its strength
     * zero strength is blue, half of the maximum is yellow, maximum is green
     * colors between are interpolated
     */
    private static int getColorFromStrength(int strength) {
        // Example: strength 30 gives 0.25, which becomes 0.5 on the blue–yellow leg, about
        // (127,127,127). Strength 60 gives 0.5, which falls into the second leg at 0, pure yellow.
        // Strength 120 gives green.
        double fraction = strength / MAX_STRENGTH_VALUE;
        if (fraction < 0.5) {
            fraction = fraction / 0.5;
            return interpolate(Color.BLUE, Color.YELLOW, fraction);
        } else
        {
            fraction = (fraction * 2) - 1;
            return interpolate(Color.YELLOW, Color.GREEN, fraction);
        }
    }

    /**
     * Interpolates a color at {@code fraction} between {@code color1} and {@code
     * color2}.
     */
    public static int interpolate(int color1, int color2, double fraction) {
        int r = Color.red(color2) - Color.red(color1);
        int g = Color.green(color2) - Color.green(color1);
        int b = Color.blue(color2) - Color.blue(color1);

        // Every result has alpha 100 of 255, whatever the alpha of the input colors.
        return Color.argb(
                COVERAGE_ALPHA,
                clamp(Color.red(color1) + r * fraction),
                clamp(Color.green(color1) + g * fraction),
                clamp(Color.blue(color1) + b * fraction));
    }

    private static int clamp(double v) {
        // Clamping keeps each channel in 0..255 if fraction leaves 0..1; the cast truncates, so
        // 127.5 becomes 127.
        return (int) (v < 0 ? 0 : (v > MAX_COLOR_VALUE ? MAX_COLOR_VALUE : v));
    }
}
