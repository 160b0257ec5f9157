/*
 * Checks how TileDownloader shares downloads of the same tile between threads. One thread's
 * download is still running when a second request for the same tile arrives. When that download
 * fails, both calls must throw TileUnavailableException, and the tile must have been downloaded
 * only once. The storage adapter always reports ABSENT and stores nothing. The overridden download
 * counts its calls, signals that it has started, blocks until the test releases it, and then
 * throws.
 */
package com.lanvora.signaltracker.overlay;

import static org.junit.Assert.assertEquals;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TileDownloaderTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    /** A span inside one server tile. */
    private static final LocationSpan SPAN = new LocationSpan(55750000, 55750001, 37620000, 37620001);

    @Test
    public void spanWaitingForAFailedDownloadOfItsTileIsUnavailableToo() throws Exception {
        final CountDownLatch downloading = new CountDownLatch(1);
        final CountDownLatch fail = new CountDownLatch(1);
        final AtomicInteger downloads = new AtomicInteger();
        final TileDownloader<CellTile> downloader = new TileDownloader<CellTile>(
                new TileDownloader.ITileStorageAdapter<CellTile>() {
                    @Override
                    public DataStatus getTileDataStatus(CellTile tile) {
                        // ABSENT means every request needs the tile, so a second download happens
                        // unless the request is shared.
                        return DataStatus.ABSENT;
                    }

                    @Override
                    public void storeServerTile(CellTile tile) {
                    }
                }) {
            @Override
            protected void downloadServerTile(CellTile tile) throws NetworkException {
                downloads.incrementAndGet();
                downloading.countDown();
                try {
                    // The download blocks here until the test releases the fail latch.
                    fail.await();
                } catch (InterruptedException e) {
                    throw new NetworkException(e);
                }
                throw new NetworkException("offline");
            }
        };
        // Each load returns null on success or the class of the TileUnavailableException it
        // caught, so both futures can be compared by value.
        Callable<Class<?>> load = () -> {
            try {
                downloader.loadRequiredServerData(SPAN, index -> {
                    CellTile tile = new CellTile(index);
                    tile.setOperator(Operators.getOperator(250, 1));
                    return tile;
                });
                return null;
            } catch (TileUnavailableException e) {
                return e.getClass();
            }
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        Future<Class<?>> first = threads.submit(load);
        // The second load is submitted only after the first download has started, so it arrives
        // while that download is in progress.
        downloading.await();
        Future<Class<?>> waiting = threads.submit(load);
        // The 300 ms pause gives the second call time to reach its wait before the download fails.
        // Without it, the second call could arrive after the failure and start its own download.
        Thread.sleep(300);
        fail.countDown();

        assertEquals(TileUnavailableException.class, first.get());
        assertEquals(TileUnavailableException.class, waiting.get());
        // The download ran exactly once for both callers.
        assertEquals(1, downloads.get());
        threads.shutdown();
    }
}
