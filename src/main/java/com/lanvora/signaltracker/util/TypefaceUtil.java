/*
 * Loads a TrueType font from the app's assets and sets it on a TextView; two public helpers pick
 * the font file name.
 */
package com.lanvora.signaltracker.util;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceUtil {

    private TypefaceUtil() {
    }

    public static void applyRobotoTypeface(final TextView tv) {
        applyTypeface(tv, "Roboto-Light");
    }

    public static void applyRobotoCondensedTypeface(final TextView tv) {
        applyTypeface(tv, "RobotoCondensed-Regular");
    }

    private static void applyTypeface(final TextView tv, final String typeFaceName) {
        // The file must exist at fonts/<name>.ttf; each call creates a new Typeface rather than
        // reusing one.
        Typeface tf = Typeface.createFromAsset(tv.getContext().getAssets(), "fonts/" + typeFaceName + ".ttf");
        tv.setTypeface(tf);
    }
}
