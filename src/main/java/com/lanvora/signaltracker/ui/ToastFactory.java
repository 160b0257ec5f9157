/*
 * Builds the app's short toasts from a string resource, using the inflated toast layout with the
 * Roboto Condensed typeface and anchoring them to the bottom of the screen.
 */
package com.lanvora.signaltracker.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.util.TypefaceUtil;

/**
 * Factory to create any SignalTracker application toast.
 */
public final class ToastFactory {

    private ToastFactory() {
    }

    public static Toast create(Context ctx, int textId, int yOffset) {
        Toast toast = new Toast(ctx);
        TextView view = (TextView) LayoutInflater.from(ctx).inflate(R.layout.toast, null);
        TypefaceUtil.applyRobotoCondensedTypeface(view);
        view.setText(textId);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The bottom offset is the toast_margin_bottom dimension plus yOffset. For example, a 48
        // px margin and a yOffset of 20 place the toast 68 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, ctx.getResources()
                .getDimensionPixelOffset(R.dimen.toast_margin_bottom) + yOffset);
        return toast;
    }

    /**
     * Uses no extra offset, so the toast sits exactly at the dimension-resource margin.
     */
    public static Toast create(Context ctx, int textId) {
        return create(ctx, textId, 0);
    }
}
