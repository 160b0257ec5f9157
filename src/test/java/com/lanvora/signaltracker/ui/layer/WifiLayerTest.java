package com.lanvora.signaltracker.ui.layer;

import static com.lanvora.signaltracker.ui.layer.MapScreen.LATITUDE;
import static com.lanvora.signaltracker.ui.layer.MapScreen.LONGITUDE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.model.GeoLocation;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The Wi-Fi layer: the hotspots the server knows as markers, and the SSID of a tapped one in the
 * header. It needs no SIM, so the phone here has none.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLayerTest {

    private static final int ZOOM = 14;
    private static final double WEST = LONGITUDE - 0.008;
    private static final double EAST = LONGITUDE + 0.008;

    private static StubServer server;

    @Rule
    public final FreshProcess process = new FreshProcess();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(8000, 80, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void uploadHotspots() throws Exception {
        server.clear();
        MapScreen.upload("wifiaccesspoints/addset", ServerApiModel.WifiHotspotSet.newBuilder()
                .addHotspots(hotspot("00:11:22:33:44:55", "cafe", WEST))
                .addHotspots(hotspot("00:11:22:33:44:66", "library", EAST))
                .build());
    }

    @Test
    public void tappedHotspotShowsItsSsidUntilTheMapIsTapped() throws Exception {
        MapScreen screen = new MapScreen(null);
        try {
            screen.selectLayer(MapScreen.WIFI_BUTTON);
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);
            screen.idleUntil(() -> screen.map.getMarkers().size() == 2);
            // The layer's name leaves the header after 2 s.
            screen.idleFor(Duration.ofSeconds(3));

            screen.map.clickMarker(screen.markerAt(LATITUDE, WEST));
            screen.idleFor(Duration.ofMillis(500));

            TextView ssid = screen.activity.findViewById(R.id.wifiDescription);
            assertTrue(ssid.isShown());
            assertEquals("cafe", ssid.getText().toString());

            screen.tapMap();

            assertFalse(ssid.isShown());
        } finally {
            screen.close();
        }
    }

    @Test
    public void zoomingOutWarnsAndRemovesTheHotspots() throws Exception {
        MapScreen screen = new MapScreen(null);
        try {
            screen.selectLayer(MapScreen.WIFI_BUTTON);
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);
            screen.idleUntil(() -> screen.map.getMarkers().size() == 2);

            screen.moveCamera(LATITUDE, LONGITUDE, 11);
            screen.idleUntil(() -> screen.map.getMarkers().isEmpty());

            assertEquals(screen.activity.getString(R.string.out_of_zoom_warning), screen.permanentToast());
        } finally {
            screen.close();
        }
    }

    private static ServerApiModel.WifiHotspot hotspot(String bssid, String ssid, double longitude) {
        return ServerApiModel.WifiHotspot.newBuilder()
                .setBssid(bssid).setSsid(ssid).setFrequency(2412).setCapabilities("[WPA2-PSK-CCMP]")
                .setLocation(new GeoLocation(LATITUDE, longitude).asProtocolMessage())
                .build();
    }
}
