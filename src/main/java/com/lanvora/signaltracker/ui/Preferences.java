package com.lanvora.signaltracker.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvora.signaltracker.ui.activity.MapMode;
import com.lanvora.signaltracker.ui.layer.LayerType;

/**
 * Application preferences wrapper.
 */
public final class Preferences {

    /**
     * Values saved under this file name are read back only under this name, so renaming it drops
     * every saved flag, layer and map mode.
     */
    private static final String PREFERENCES_NAME = "com.lanvora.signaltracker.ui.activity";

    private static final String FIRST_LAUNCH_PREF = "firstLaunch";

    private static final String LAYER_PREF = "layer";

    private static final String MAP_MODE_PREF = "map_mode";

    private Preferences() {
    }

    /**
     * Returns whether the application is launched first time after installation,
     * and marks the application as already "launched" (so that subsequent calls
     * will return {@code false}).
     *
     * @return whether this is the first launch of the application
     */
    public static boolean getAndMarkFirstLaunchFlag(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // A missing key reads as true, so a fresh install, or one with cleared app data, counts as
        // a first launch.
        boolean isFirstLaunch = preferences.getBoolean(FIRST_LAUNCH_PREF, true);
        if (isFirstLaunch) {
            // commit() writes synchronously, so the flag is stored before this method returns.
            preferences.edit().putBoolean(FIRST_LAUNCH_PREF, false).commit();
        }
        return isFirstLaunch;
    }

    /**
     * Save last selected layer type.
     */
    public static void saveLastLayerType(Context context, LayerType layer) {
        // The enum ordinal is stored, not its name, so the saved value depends on the declaration
        // order in LayerType.
        getPreferences(context).edit().putInt(LAYER_PREF, layer.ordinal()).commit();
    }

    /**
     * Get last selected layer type. If there is no such save
     * than return default value {@link LayerType#MOBILE_HEATMAP}.
     * <p/>
     * WARN. This method will work incorrect if you change order of
     * the layers inside {@link LayerType} class.
     */
    public static LayerType getLastLayerType(Context context) {
        int defaultLayer = LayerType.MOBILE_HEATMAP.ordinal();
        // MOBILE_HEATMAP is used only when nothing was saved; a saved number is used as is.
        int number = getPreferences(context).getInt(LAYER_PREF, defaultLayer);
        return LayerType.values()[number];
    }

    /**
     * Save last selected map mode.
     */
    public static void saveLastMapMode(Context context, MapMode mode) {
        getPreferences(context).edit().putInt(MAP_MODE_PREF, mode.ordinal()).commit();
    }

    /**
     * Get last selected map mode. If there is no such save
     * return default value {@link MapMode#TERRAINIAN}.
     * <p/>
     * WARN. This method will work incorrect if you change order of
     * the modes inside {@link MapMode} class.
     */
    public static MapMode getLastMapMode(Context context) {
        int defaultMode = MapMode.TERRAINIAN.ordinal();
        int number = getPreferences(context).getInt(MAP_MODE_PREF, defaultMode);
        return MapMode.values()[number];
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this application.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
