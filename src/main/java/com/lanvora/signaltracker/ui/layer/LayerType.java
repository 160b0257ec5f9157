/*
 * Lists the overlays that can be selected, each paired with the string resource id that describes
 * it.
 */
package com.lanvora.signaltracker.ui.layer;

import com.lanvora.signaltracker.R;

public enum LayerType {

    MOBILE_CELLS(R.string.mobile_cells),
    MOBILE_HEATMAP(R.string.mobile_heatmap),
    WIFI(R.string.wifi);

    private final int descriptionId;

    LayerType(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public int getDescriptionId() {
        return descriptionId;
    }
}
