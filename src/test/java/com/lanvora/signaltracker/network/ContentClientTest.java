package com.lanvora.signaltracker.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.network.exception.ServerFailureException;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.operator.Operators;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentClientTest {

    private static StubServer server;

    private ContentClient contentClient;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(8000, 80, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.clear();
        contentClient = ContentClient_Factory.newInstance(
                ClientId_Factory.newInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void versionIsValidOnlyFromTheServersMinimum() {
        server.minVersion = 0;
        assertTrue(contentClient.isVersionValid());

        server.minVersion = Integer.MAX_VALUE;
        assertFalse(contentClient.isVersionValid());
    }

    @Test
    public void versionCountsAsValidWhenTheServerCannotBeReached() throws IOException {
        server.minVersion = Integer.MAX_VALUE;
        server.stop();
        try {
            assertTrue(contentClient.isVersionValid());
        } finally {
            server = StubServer.start(8000, 80, 0);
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
        assertTrue(tile.isEmpty());
    }
}
