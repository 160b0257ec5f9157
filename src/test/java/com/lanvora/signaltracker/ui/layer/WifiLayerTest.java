/*
 * Tests the Wi-Fi layer with two uploaded hotspots, "cafe" at WEST and "library" at EAST, on a
 * screen opened with no SIM. The tests check that a tapped marker shows its SSID in
 * wifiDescription and that tapping the map hides it. They also check that another marker can be
 * tapped after the selected one has left the map, and that zoom 11 clears the markers and shows
 * the out-of-zoom warning.
 */
package com.lanvora.signaltracker.ui.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.ui.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi layer: the hotspots the server knows as markers, and the SSID of a tapped one in the
 * header. It needs no SIM, so the phone here has none.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLayerTest extends MainScreen {

    private static final int ZOOM = 14;
    private static final double WEST = LONGITUDE - 0.008;
    private static final double EAST = LONGITUDE + 0.008;

    @Before
    public void uploadHotspotsAndOpen() throws Exception {
        // The hotspots lie 0.016° of longitude apart, so at zoom 14 each gets its own marker and
        // both are in sight.
        upload("wifiaccesspoints/addset", ServerApiModel.WifiHotspotSet.newBuilder()
                .addHotspots(hotspot("00:11:22:33:44:55", "cafe", LATITUDE, WEST))
                .addHotspots(hotspot("00:11:22:33:44:66", "library", LATITUDE, EAST))
                .build());
        // The SIM is removed after the upload but before open, so the layer works from the start
        // without one.
        setSim(null);
        open();
    }

    @Test
    public void tappedHotspotShowsItsSsidUntilTheMapIsTapped() throws Exception {
        selectLayer(WIFI_BUTTON);
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        passTimeUntil(() -> map.getMarkers().size() == 2);
        // The layer's name leaves the header after 2 s.
        idleFor(3000);

        map.clickMarker(markerAt(LATITUDE, WEST));
        // Half a second lets the click's effect reach the header before it is read.
        idleFor(500);

        TextView ssid = activity.findViewById(R.id.wifiDescription);
        assertTrue(ssid.isShown());
        assertEquals("cafe", ssid.getText().toString());

        tapMap();

        // The same view is read again after tapMap, so the check is about visibility, not about a
        // replaced view.
        assertFalse(ssid.isShown());
    }

    @Test
    public void anotherHotspotCanBeTappedOnceTheSelectedOneLeftTheMap() throws Exception {
        selectLayer(WIFI_BUTTON);
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        passTimeUntil(() -> map.getMarkers().size() == 2);
        map.clickMarker(markerAt(LATITUDE, WEST));

        // Panning east leaves the cafe far off the screen, and its marker goes.
        moveCamera(LATITUDE, EAST + 0.008, ZOOM);
        // The old selection must first leave the map, since the tap on library below only counts
        // once the cafe's marker has gone.
        passTimeUntil(() -> markerAt(LATITUDE, WEST) == null);
        map.clickMarker(markerAt(LATITUDE, EAST));
        idleFor(500);

        assertEquals("library", ((TextView) activity.findViewById(R.id.wifiDescription)).getText().toString());
    }

    @Test
    public void zoomingOutWarnsAndRemovesTheHotspots() throws Exception {
        selectLayer(WIFI_BUTTON);
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        passTimeUntil(() -> map.getMarkers().size() == 2);

        // Zoom 11 is the level at which this test expects the hotspots to clear and the warning to
        // appear.
        moveCamera(LATITUDE, LONGITUDE, 11);
        passTimeUntil(() -> map.getMarkers().isEmpty());

        assertEquals(activity.getString(R.string.out_of_zoom_warning), permanentToast());
    }
}
