/*
 * Writes red 40-pixel text lines at a fixed left margin, moving down one row per call so that
 * successive messages stack.
 */
package com.lanvora.signaltracker.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws formatted text lines one below another on a canvas.
 */
public class CanvasPrinter {

    private final Canvas canvas;
    private final Paint paint;
    private static final int TEXT_SIZE = 40;
    private static final int ROW_HEIGHT = TEXT_SIZE;
    private static final int LEFT_PADDING = 20;
    /**
     * Starts at one row height because drawText treats y as the text baseline; the first line sits
     * at 40, the next at 80.
     */
    private int position = ROW_HEIGHT;

    public CanvasPrinter(Canvas canvas) {
        this.canvas = canvas;
        paint = new Paint();

        paint.setColor(Color.RED);
        paint.setTextSize(TEXT_SIZE);
    }

    public void print(String message, Object... args) {
        // message is a String.format pattern filled with args.
        canvas.drawText(String.format(message, args), LEFT_PADDING, position, paint);
        position += ROW_HEIGHT;
    }
}
