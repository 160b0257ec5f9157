/*
 * Contract for storing server-supplied tiles (statistic coverage, Wi-Fi hotspot and cell tiles),
 * reading back known data for an area, and reporting a DataStatus for each kind of tile.
 */
package com.lanvora.signaltracker.data.storage;

import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.IStatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.List;

public interface ITileDataStorage {

	void store(StatisticCoverageTile tile);

	/**
	 * The return type is the interface, not StatisticCoverageTile, so an implementation can return
	 * a tile without any stored data.
	 */
	IStatisticCoverageTile getStatisticCoverageTile(ServerTileIndex tileIndex, MobileOperator mobileOperator);

	void store(WifiHotspotTile tile);

	void store(CellTile tile);

	List<WifiHotspotPoi> getKnownWifiHotspots(LocationSpan tileLocationSpan);

	/**
	 * Cells are filtered by operator as well as by area, while the Wi-Fi hotspot lookup above
	 * takes only the area.
	 */
	List<MobileCell> getKnownMobileCells(LocationSpan tileLocationSpan, MobileOperator mobileOperator);

	DataStatus getWifiTileStatus(WifiHotspotTile tile);

	DataStatus getCellTileStatus(CellTile tile);

	DataStatus getCoverageTileStatus(StatisticCoverageTile tile);

}
