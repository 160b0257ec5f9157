/*
 * Builds each file's name from the operator's MCC and MNC and the tile's latitude and longitude
 * indices. For example, MCC 100, MNC 2 and indices 10 and 20 give "100_2_10_20.dat". That name is
 * also the lock name, so separate instances for the same tile and operator share one lock. Reads
 * return null for a missing, empty or unreadable file, and writes ignore null or empty input.
 */
package com.lanvora.signaltracker.data.storage;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.thread.NamedLocks;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the file-backed data for one tile and operator. Existence checks, reads and writes hold a
 * lock named after the file.
 */
class StatisticsFileStorage {

	/**
	 * Sets both the chunk size for each read call and the starting capacity of the output buffer
	 * (64 KiB).
	 */
	private static final int BUFFER_SIZE = 64 * 1024;

	private final File file;
	private final String key;

	public StatisticsFileStorage(File rootDir, ServerTileIndex serverTileIndex, MobileOperator mobileOperator) {
		this.key = generateKey(serverTileIndex, mobileOperator);
		this.file = new File(rootDir, key);
	}

	private static String generateKey(ServerTileIndex serverTileIndex, MobileOperator mobileOperator) {
		return String.format("%d_%d_%d_%d.dat",
				mobileOperator.getMcc(),
				mobileOperator.getMnc(),
				serverTileIndex.latitudeIndex,
				serverTileIndex.longitudeIndex);
	}

	private void acquireLock() {
		NamedLocks.lock(key);
	}

	private void releaseLock() {
		NamedLocks.unlock(key);
	}

	boolean hasServerData() {
		acquireLock();
		try {
			return file.exists();
		} finally {
			releaseLock();
		}
	}

	byte[] getTileData() {
		acquireLock();
		try {
			return readData();
		} finally {
			releaseLock();
		}
	}

	void storeServerTileData(byte[] serverData) {
		// Null or empty input returns before the lock is taken, which leaves any existing file
		// untouched.
		if ((serverData != null) && (serverData.length > 0)) {
			acquireLock();
			try {
				saveTile(serverData);
			} finally {
				releaseLock();
			}
		}
	}

	private void saveTile(byte[] data) {
		// The old file is deleted and recreated while the lock is held. If the write then fails,
		// the file can remain empty, and readData reports an empty file as null.
		file.delete();
		OutputStream os = null;
		try {
			file.createNewFile();
			if ((data != null) && (data.length > 0)) {
				os = new FileOutputStream(file);
				os.write(data);
			}
		} catch (IOException e) {
			DebugLog.logException(e);
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch(IOException e) {
					DebugLog.logException(e);
				}
			}
		}
	}

	private byte[] readData() {
		// A missing or zero-length file gives null, the same result as an IOException further
		// down.
		if (!file.exists() || (file.length() == 0)) {
			return null;
		}
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			return readStream(is);
		} catch (IOException e) {
			DebugLog.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					DebugLog.logException(e);
				}
			}
		}
		return null;
	}

	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE);

		byte[] buffer = new byte[BUFFER_SIZE];
		int bytesRead;
		// The loop copies chunks until read returns -1 at end of file.
		while ((bytesRead = is.read(buffer)) > 0) {
			bos.write(buffer, 0, bytesRead);
		}
		return bos.toByteArray();
	}

}
