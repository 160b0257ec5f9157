/*
 * Saves and loads raw statistic coverage tile data as files under the "statistics" files folder,
 * one file per tile index and operator. Each call creates a fresh StatisticsFileStorage, which
 * names the file and locks around each access. This class keeps only the root directory and is a
 * singleton built from the first context.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import com.lanvora.baselib.util.file.FileUtils;
import com.lanvora.signaltracker.data.tile.IStatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.io.File;

final class FilesManager {

	private static FilesManager instance;

	static FilesManager getInstance(Context context) {
		if (instance == null) {
			instance = new FilesManager(context);
		}
		return instance;
	}

	private final File rootDir;

	private FilesManager(Context context) {
		rootDir = FileUtils.getFilesFolder(context, "statistics");
	}

	void saveStatisticsTile(StatisticCoverageTile tile) {
		createStatisticsStorage(tile.getTileIndex(), tile.getOperator())
				.storeServerTileData(tile.getRawData());
	}

	IStatisticCoverageTile getStatisticCoverageTile(ServerTileIndex tileIndex, MobileOperator mobileOperator) {
		StatisticsFileStorage fileStorage = createStatisticsStorage(tileIndex, mobileOperator);
		byte[] serverData = fileStorage.getTileData();
		// A missing or empty file gives null here, which leads to an empty tile built from the
		// index and operator. Otherwise the tile is parsed from the bytes, and the operator is set
		// afterwards because that constructor does not take one.
		if (serverData == null) {
			return new StatisticCoverageTile(tileIndex, mobileOperator);
		} else {
			StatisticCoverageTile tile = new StatisticCoverageTile(tileIndex, serverData);
			tile.setOperator(mobileOperator);
			return tile;
		}
	}

	boolean hasCoverageTile(ServerTileIndex tileIndex, MobileOperator mobileOperator) {
		// This checks only whether the file exists, so a zero-length file counts as present here,
		// while getStatisticCoverageTile treats it as having no data.
		return createStatisticsStorage(tileIndex, mobileOperator).hasServerData();
	}

	private StatisticsFileStorage createStatisticsStorage(ServerTileIndex tileIndex, MobileOperator mobileOperator) {
		return new StatisticsFileStorage(rootDir, tileIndex, mobileOperator);
	}

}
