/*
 * Draws cluster icons by copying a base bitmap from resources onto a new bitmap and writing the
 * cluster count on it in white bold text. The text is centered inside a box whose left edge,
 * baseline and width come from dimension resources. Each call sets the shared text paint's size
 * before measuring and drawing.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanvora.signaltracker.R;

public class ClusterIconGenerator {
    private final Paint bmpPaint;
    private final Paint textPaint;

    private final float textPaddingLeft;
    private final float textPaddingTop;
    private final float maxTextWidth;
    private final float upTo2digitTextSize;
    private final float threeDigitTextSize;

    private final Bitmap icon;

    public ClusterIconGenerator(Context context, int iconResId) {
        Resources res = context.getResources();

        // The base icon also sets the size of every generated bitmap.
        icon = BitmapFactory.decodeResource(res, iconResId);

        textPaddingLeft = res.getDimension(R.dimen.new_cluster_left_padding);
        textPaddingTop = res.getDimension(R.dimen.new_cluster_top_padding);
        maxTextWidth = res.getDimension(R.dimen.new_cluster_width);

        upTo2digitTextSize = res.getDimension(R.dimen.new_cluster_1or2digit_text_size);
        threeDigitTextSize = res.getDimension(R.dimen.new_cluster_3digit_text_size);

        textPaint = createTextPaint(context, res);
        bmpPaint = new Paint();
    }

    private static Paint createTextPaint(Context context, Resources res) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return paint;
    }

    private float adjustTextSize(String text) {
        // Labels longer than two characters, such as "100" or "9K+", use the smaller size. "1K" to
        // "9K" keep the larger one.
        float textSize = (text.length() > 2) ? threeDigitTextSize : upTo2digitTextSize;
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text);
    }

    public Bitmap generateIcon(int size){
        String text = resolveClusterText(size);

        int width = icon.getWidth();
        int height = icon.getHeight();

        // Drawing on a fresh ARGB_8888 copy leaves the decoded base icon unchanged.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        canvas.drawBitmap(icon, 0, 0, bmpPaint);

        float textWidth = adjustTextSize(text);
        // Centers the text in the box, for example box width 40, text width 20 and padding 5 give
        // x = 15. ypos is the text baseline.
        float xpos = (maxTextWidth - textWidth) / 2 + textPaddingLeft;
        float ypos = textPaddingTop;
        canvas.drawText(text, xpos, ypos, textPaint);

        return bmp;
    }

    private String resolveClusterText(int size) {
        String text;
        // Any count of 10,000 or more shows the same capped label.
        if (size >= 10_000) {
            text = "9K+";
        } else if (size >= 1_000) {
            // Integer division truncates, so 2,750 becomes "2K".
            text = String.valueOf(size / 1000) + "K";
        } else {
            text = String.valueOf(size);
        }
        return text;
    }
}
