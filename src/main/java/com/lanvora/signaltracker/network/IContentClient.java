/*
 * Abstracts loading content from the server. Three methods fill a caller-supplied tile in place,
 * and one returns a cell's location; all of them report failures as NetworkException.
 */
package com.lanvora.signaltracker.network;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;

public interface IContentClient {
  /**
   * Fills the given tile in place; nothing is returned.
   */
  void loadCoverageTileData(StatisticCoverageTile tile) throws NetworkException;

  void loadCellTileData(CellTile tile) throws NetworkException;

  GeoLocation obtainCellLocation(MobileCell cell) throws NetworkException;

  void loadWifiTileData(WifiHotspotTile tile) throws NetworkException;
}
