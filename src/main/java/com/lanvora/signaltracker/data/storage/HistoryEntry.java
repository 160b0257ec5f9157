/*
 * Row of the "tile_history" table that records when a server tile of a given type was stored.
 */
package com.lanvora.signaltracker.data.storage;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.TableName;
import cb.databaselib.annotation.UniqueSet;
import cb.databaselib.misc.IModel;

import com.lanvora.signaltracker.data.tile.ServerTile;

/**
 * The unique set allows at most one row per pair of tile type and tile id.
 */
@TableName("tile_history")
@UniqueSet(columns = {HistoryEntry.TILE_TYPE, HistoryEntry.TILE_ID})
class HistoryEntry implements IModel {

	static final String TABLE_NAME = "tile_history";
	static final String TILE_TYPE = "tile_type";
	static final String TIMESTAMP = "timestamp";
	static final String TILE_ID = "tile_id";

	@Column(TILE_TYPE)
	private String tileType;

	@Column(TIMESTAMP)
	private long timestamp;

	@Column(TILE_ID)
	private String tileId;

	HistoryEntry() {
	}

	// The timestamp is wall-clock milliseconds at construction, and the tile id is the tile's own
	// id string.
	HistoryEntry(String tileType, ServerTile serverTile) {
		this.tileType = tileType;
		this.timestamp = System.currentTimeMillis();
		this.tileId = serverTile.getTileIdString();
	}

	String getTileType() {
		return tileType;
	}

	long getTimestamp() {
		return timestamp;
	}

	String getTileId() {
		return tileId;
	}

}
