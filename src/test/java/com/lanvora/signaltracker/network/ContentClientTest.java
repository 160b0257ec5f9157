/*
 * Checks ContentClient against the stub server. The version check follows the server's minimum
 * version, and it counts as valid when the server cannot be reached or answers without a body. An
 * HTTP error status reaches the caller as ServerFailureException and leaves the tile empty. A test
 * that stops the stub server starts it again in finally, so later tests still have a server.
 */
package com.lanvora.signaltracker.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.network.exception.ServerFailureException;
import com.lanvora.signaltracker.WithStubServer;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.operator.Operators;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentClientTest extends WithStubServer {

    private ContentClient contentClient;

    @Before
    public void setUp() {
        contentClient = ContentClient_Factory.newInstance(
                ClientId_Factory.newInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void versionIsValidOnlyFromTheServersMinimum() {
        // With a minimum of 0, any app version is valid. With Integer.MAX_VALUE, no version
        // reaches the minimum.
        server.minVersion = 0;
        assertTrue(contentClient.isVersionValid());

        server.minVersion = Integer.MAX_VALUE;
        assertFalse(contentClient.isVersionValid());
    }

    @Test
    public void versionCountsAsValidWhenTheServerCannotBeReached() throws IOException {
        server.minVersion = Integer.MAX_VALUE;
        // The server is stopped, so the request fails, and the client still reports the version as
        // valid despite the impossible minimum.
        server.stop();
        try {
            assertTrue(contentClient.isVersionValid());
        } finally {
            startServer();
        }
    }

    @Test
    public void versionCountsAsValidWhenTheServerAnswersWithoutABody() throws IOException {
        server.stop();
        // This replaces the stub server on the same address with one that answers every path
        // without a body. It uses the stub server's SSL context, so the TLS handshake still
        // succeeds.
        HttpsServer bodiless = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        bodiless.setHttpsConfigurator(new HttpsConfigurator(StubServer.sslContext()));
        // The status is kept in an array so the handler lambda reads the value changed between the
        // two calls.
        int[] status = {200};
        bodiless.createContext("/", exchange -> {
            // A response length of -1 tells HttpExchange that no body follows.
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        bodiless.start();
        try {
            assertTrue(contentClient.isVersionValid());
            status[0] = 204;
            assertTrue(contentClient.isVersionValid());
        } finally {
            // Calling stop(0) frees the port at once, so startServer can bind to it again.
            bodiless.stop(0);
            startServer();
        }
    }

    @Test
    public void httpErrorStatusReachesTheCallerAsServerFailure() throws NetworkException {
        // The grid has no tile 4000; the server answers 400.
        StatisticCoverageTile tile = new StatisticCoverageTile(new ServerTileIndex(4000, 0),
                Operators.getOperator(255, 1));
        try {
            contentClient.loadCoverageTileData(tile);
            fail("the 400 answer must fail the download");
        } catch (ServerFailureException expected) {
        }
        // The failed download leaves the tile empty.
        assertTrue(tile.isEmpty());
    }
}
