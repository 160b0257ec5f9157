/*
 * Keeps rendered overlay tiles as files in an app cache folder, one file per tile named by its
 * cache key, and trims the folder by age when it grows too large. saveTile writes each tile as
 * height, width, byte length and the image bytes, and loadTile reads that same layout back into
 * the tile's maps Tile, so the two must change together. Every 500th save runs a size check
 * against a 20 MiB limit; when the limit is reached, the oldest files are deleted until about 16
 * MiB remain. The public methods are synchronized on the instance, so reads, writes, deletes and
 * trims of the folder do not interleave.
 */
package com.lanvora.signaltracker.overlay;

import android.content.Context;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.file.FileUtils;
import com.lanvora.baselib.util.file.FolderAbsentException;
import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;
import com.google.android.gms.maps.model.Tile;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OverlayTileCache implements ITileCache {
    private static final String OVERLAY_TILES_CACHE_DIR = "overlay-tiles";

    /**
     * 20 MiB, i.e. 20,971,520 bytes; trimming stops once the folder is at or below 80% of this,
     * about 16 MiB.
     */
    private static final long CACHE_LIMIT = 20 * 1024 * 1024;

    //amount of tiles, that should be saved before trimming check
    private static final int NUMBER_OF_SAVING_WITH_TRIM = 500;

    //after using cache needs to be trimmed, whish percent of data should be deleted
    private static final float TRIM_FACTOR = 0.2F;

    /**
     * Counts saves since the last trim check; onTrimCheck resets it to 0, so the next check comes
     * after another 500 saves.
     */
    private AtomicInteger savingsCounter = new AtomicInteger();

    private final File cacheDir;

    @Inject
    OverlayTileCache(Context context) {
        // The folder is resolved once here; saveTile and onTrimCheck recreate it with mkdirs if it
        // has gone missing.
        cacheDir = FileUtils.getCacheFolder(context, OVERLAY_TILES_CACHE_DIR);
    }

    private void cleanCache() {
        FileUtils.deleteFolderContent(cacheDir);
    }

    @Override
    public synchronized boolean hasTile(AbstractOverlayTile tile) {
        File file = getCachedFile(tile);
        return file.exists();
    }

    @Override
    public synchronized void loadTile(AbstractOverlayTile tile) {
        File file = getCachedFile(tile);
        // A missing file returns quietly without setting a maps Tile, and no exception is thrown.
        if (!file.exists()) {
            return;
        }

        DataInputStream is = null;
        try {
            is = new DataInputStream(new FileInputStream(file));
            // Read order mirrors saveTile: height first, then width, then the byte count. Tile
            // takes width before height, hence w, h.
            int h = is.readInt();
            int w = is.readInt();
            int length = is.readInt();
            byte[] buffer = new byte[length];
            is.read(buffer);
            tile.setMapsTile(new Tile(w, h, buffer));
        } catch (IOException e) {
            DebugLog.logException(e);
        } finally {
            closeSafely(is);
        }
    }

    @Override
    public synchronized void saveTile(AbstractOverlayTile tile) {
        // Counted before writing, so saves that fail also bring the trim check closer.
        savingsCounter.incrementAndGet();
        Tile mapsTile = tile.getMapsTile();
        File file = getCachedFile(tile);
        // An old file for the same key is removed before rewriting it. The folder is only created
        // when there was no file, because an existing file shows the folder exists.
        if (file.exists()) {
            file.delete();
        } else if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        DataOutputStream outputStream = null;
        try {
            outputStream = new DataOutputStream(new FileOutputStream(file));
            outputStream.writeInt(mapsTile.height);
            outputStream.writeInt(mapsTile.width);
            outputStream.writeInt(mapsTile.data.length);
            outputStream.write(mapsTile.data);
        } catch (IOException e) {
            // A partly written file would be read back with a wrong layout, so it is removed.
            file.delete();
            DebugLog.logException(e);
        } finally {
            closeSafely(outputStream);
        }

        // The check runs after the write, so the new file counts toward the folder size.
        if (savingWithTrim()) {
            onTrimCheck();
        }
    }

    private boolean savingWithTrim() {
        return savingsCounter.get() == NUMBER_OF_SAVING_WITH_TRIM;
    }

    //when cache is filled needs to be trimmed, when limit is achieved
    private void onTrimCheck() {
        // Reset first, so a check that fails still waits another 500 saves before it is retried.
        savingsCounter.set(0);
        try {
            if (needToTrimCache()) {
                trimCache();
            }
        } catch (FolderAbsentException e) {
            DebugLog.logException(e);
            // A missing folder is recreated so that later saves can write into it.
            cacheDir.mkdirs();
        }
    }

    private File getCachedFile(AbstractOverlayTile tile) {
        // The cache key is used directly as the file name, so tiles with equal keys share one
        // file.
        return new File(cacheDir, tile.getCacheKey());
    }

    private boolean needToTrimCache() throws FolderAbsentException {
        final boolean result = FileUtils.isLimitAchieved(cacheDir, CACHE_LIMIT);
        if (result) {
            DebugLog.i("it's needed to trim " + cacheDir.toString());
        } else {
            DebugLog.i("there is no need to trim " + cacheDir.toString());
        }

        return result;
    }

    private void trimCache() throws FolderAbsentException {
        File[] files = FileUtils.getFiles(cacheDir);
        // Sorts by modification time, oldest first, so the least recently written tiles go first.
        // The sign of the long difference is returned instead of casting it to int, which could
        // overflow and flip the order.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File o1, File o2) {
                long result = o1.lastModified() - o2.lastModified();
                if (result == 0) {
                    return 0;
                }

                return result > 0 ? 1 : -1;
            }
        });

        long cacheSize = getUsedCacheMemory(files);
        long currentLimit = cacheSize;

        //each boolean check and file delete requires long period of time, so now is
        //calculating the data quantity, that should be trimmed, then deleting tiles one at a time
        int counter = 0;
        // The do-while deletes at least one file. Example: 17.5 MiB used in 1 MiB files; deleting
        // two leaves 15.5 MiB, which is not above the ~16 MiB target, so the loop stops. A file
        // that cannot be deleted does not lower the running total. The loop also ends once every
        // file has been tried.
        do {
            long fileLength = files[counter].length();
            if (files[counter].delete()) {
                currentLimit -= fileLength;
            } else {
                DebugLog.w("can't delete the cached file: " + files[counter].getName());
            }

            ++counter;
        } while (currentLimit > (long) (CACHE_LIMIT * (1 - TRIM_FACTOR)) && counter < files.length);

        DebugLog.i("overlay tile cache is trimmed to " + currentLimit + " bytes");
    }

    private long getUsedCacheMemory(File[] files) {
        long result = 0;
        for (File file : files) {
            result += file.length();
        }

        DebugLog.i("overlay tile cache used " + result + " bytes");
        return result;
    }

    @Override
    public synchronized void deleteTile(AbstractOverlayTile tile) {
        File file = getCachedFile(tile);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * An IOException from close is logged, not thrown, so it does not replace the outcome of the
     * read or write.
     */
    private void closeSafely(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                DebugLog.logException(e);
            }
        }
    }
}
