package com.lanvora.signaltracker;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Message;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.SubtileIndex;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/**
 * The stub server for the tests that talk to it: one instance a test class (its ports are fixed),
 * empty and accepting every version at the start of each test. A test that stops it calls
 * {@link #startServer()} again.
 */
public abstract class WithStubServer {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(8000, 80, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearServer() {
        server.clear();
        server.minVersion = 0;
    }

    /** Posts a protobuf set to an upload endpoint of the content server, e.g. "basestations/addset". */
    protected static void upload(String endpoint, Message set) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://tracker-server.example:8000/api/v1/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            set.writeTo(out);
        }
        assertEquals(200, connection.getResponseCode());
    }

    protected static ServerApiModel.WifiHotspot hotspot(String bssid, String ssid, double latitude,
            double longitude) {
        return ServerApiModel.WifiHotspot.newBuilder()
                .setBssid(bssid).setSsid(ssid).setFrequency(2412).setCapabilities("[WPA2-PSK-CCMP]")
                .setLocation(new GeoLocation(latitude, longitude).asProtocolMessage())
                .build();
    }

    protected static ServerTileIndex tileIndexOf(double latitude, double longitude) {
        return new ServerTileIndex(GeoUtils.latitudeDegreesToSubtileIndex(latitude).getOwnerTileIndex(),
                GeoUtils.longitudeDegreesToSubtileIndex(longitude).getOwnerTileIndex());
    }

    protected static int subtileOf(double latitude, double longitude) {
        SubtileIndex row = GeoUtils.latitudeDegreesToSubtileIndex(latitude);
        SubtileIndex column = GeoUtils.longitudeDegreesToSubtileIndex(longitude);
        return row.getSubtileIndex() * 256 + column.getSubtileIndex();
    }
}
