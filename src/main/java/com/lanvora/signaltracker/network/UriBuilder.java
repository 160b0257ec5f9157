/*
 * Builds the HTTPS endpoint URIs of the tracker server. Every URI starts from baseUriBuilder,
 * which fixes the scheme, the authority from ServerConfiguration.SERVER and the api/v1 prefix;
 * each public method then appends its endpoint path and query parameters. Tile URIs carry the
 * tile's grid indices, and mobile tiles also carry their operator's MCC and MNC. The per-instance
 * clientId goes on tile and version-check requests, but not on uploads or the cell-location
 * lookup.
 */
package com.lanvora.signaltracker.network;

import android.net.Uri;

import com.lanvora.signaltracker.app.config.ServerConfiguration;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.tile.MobileServerTile;
import com.lanvora.signaltracker.data.tile.ServerTile;

public final class UriBuilder {
  private static final String SERVER_SCHEME = "https";
  /**
   * Resolved once, when the class initializes, and fixed for this class from then on.
   */
  private static final String SERVER_AUTHORITY =
      ServerConfiguration.SERVER.getServerAuthority();

  private static final String BASE_PATH = "api/v1";
  private static final String GET_CELL_TILE_PATH = "tile/basestations";
  private static final String GET_HEATMAP_TILE_PATH = "tile/heatmaps";
  private static final String UPLOAD_SIGNAL_MEASUREMENTS_PATH = "signalstrengths/addset";
  private static final String UPLOAD_CELLS_PATH = "basestations/addset";
  private static final String UPLOAD_WIFI_HOTSPOTS_PATH = "wifiaccesspoints/addset";
  private static final String UPLOAD_WIFI_SNAPSHOTS_PATH = "wifiaccesspoints/addsnapshotset";
  private static final String GET_WIFI_TILE_PATH = "tile/wifiaccesspoints";
  /**
   * Also appended under api/v1, which gives api/v1/SignalDetectionServer/rest/Sync/gcl.
   */
  private static final String GET_CELL_LOCATION_URL_PATH = "SignalDetectionServer/rest/Sync/gcl";
  private static final String VALIDATE_CLIENT_VERSION_PATH = "client/validateversion";

  private static final String PARAM_CLIENT_ID = "clientId";
  private static final String PARAM_LAT_INDEX = "latitudeIndex";
  private static final String PARAM_LNG_INDEX = "longitudeIndex";
  private static final String PARAM_CELL_ID = "cellId";
  private static final String PARAM_MCC = "mcc";
  private static final String PARAM_MNC = "mnc";
  /**
   * Sent in upper case, unlike the other parameter names.
   */
  private static final String PARAM_LAC = "LAC";

  private final String clientId;

  public UriBuilder(String clientId) {
    this.clientId = clientId;
  }

  /**
   * Returns a fresh builder on each call, so endpoints never share appended segments or
   * parameters.
   */
  private Uri.Builder baseUriBuilder() {
    return new Uri.Builder()
        .scheme(SERVER_SCHEME)
        .encodedAuthority(SERVER_AUTHORITY)
        .appendEncodedPath(BASE_PATH);
  }

  /**
   * Example: MCC 100, MNC 5 and indices (10, 20) give
   * .../tile/basestations?mcc=100&mnc=5&latitudeIndex=10&longitudeIndex=20&clientId=..., with
   * clientId percent-encoded.
   */
  public Uri getCellTileUri(MobileServerTile tile) {
    Uri.Builder builder = baseUriBuilder().appendEncodedPath(GET_CELL_TILE_PATH);
    appendTileParameters(builder, tile);
    builder.appendQueryParameter(PARAM_CLIENT_ID, clientId);
    return builder.build();
  }

  /**
   * Sends the same parameters in the same order as getCellTileUri, differing only in the heatmaps
   * path.
   */
  public Uri getCoverageTileUri(MobileServerTile tile) {
    Uri.Builder builder = baseUriBuilder().appendEncodedPath(GET_HEATMAP_TILE_PATH);
    appendTileParameters(builder, tile);
    builder.appendQueryParameter(PARAM_CLIENT_ID, clientId);
    return builder.build();
  }

  /**
   * The upload endpoints take no query parameters, not even clientId.
   */
  public Uri getUploadSignalMeasurementsUri() {
    Uri.Builder builder = baseUriBuilder().appendEncodedPath(UPLOAD_SIGNAL_MEASUREMENTS_PATH);

    return builder.build();
  }

  public Uri getUploadCellsUri() {
    Uri.Builder builder = baseUriBuilder().appendEncodedPath(UPLOAD_CELLS_PATH);
    return builder.build();
  }

  public Uri getUploadWifiHotspotsUri() {
    Uri.Builder builder = baseUriBuilder().appendEncodedPath(UPLOAD_WIFI_HOTSPOTS_PATH);
    return builder.build();
  }

  public Uri getUploadWifiSnapshotsUri() {
    Uri.Builder builder = baseUriBuilder().appendEncodedPath(UPLOAD_WIFI_SNAPSHOTS_PATH);
    return builder.build();
  }

  /**
   * No MCC or MNC is sent here, only the grid indices and clientId.
   */
  public Uri getWifiTileUri(ServerTile tile) {
    Uri.Builder builder =
        baseUriBuilder()
            .appendEncodedPath(GET_WIFI_TILE_PATH)
            .appendQueryParameter(PARAM_LAT_INDEX, String.valueOf(tile.getTileIndex().latitudeIndex))
            .appendQueryParameter(PARAM_LNG_INDEX, String.valueOf(tile.getTileIndex().longitudeIndex))
            .appendQueryParameter(PARAM_CLIENT_ID, clientId);
    return builder.build();
  }

  /**
   * Appends the operator parameters, then the grid parameters, in a fixed order. It changes the
   * builder it is given and returns it, so the tile URI methods can ignore the return value.
   */
  private Uri.Builder appendTileParameters(Uri.Builder builder, MobileServerTile tile) {
    return builder
        .appendQueryParameter(PARAM_MCC, String.valueOf(tile.getOperator().getMcc()))
        .appendQueryParameter(PARAM_MNC, String.valueOf(tile.getOperator().getMnc()))
        .appendQueryParameter(PARAM_LAT_INDEX, String.valueOf(tile.getTileIndex().latitudeIndex))
        .appendQueryParameter(PARAM_LNG_INDEX, String.valueOf(tile.getTileIndex().longitudeIndex));
  }

  /**
   * Example: cell 1234 on MCC 100, MNC 5 and LAC 42 gives ...gcl?cellId=1234&mcc=100&mnc=5&LAC=42,
   * with no clientId.
   */
  public Uri getCellLocationUri(MobileCell cell) {
    Uri.Builder builder = baseUriBuilder();
    builder.appendEncodedPath(GET_CELL_LOCATION_URL_PATH);

    builder.appendQueryParameter(PARAM_CELL_ID, String.valueOf(cell.getCellId()));
    builder.appendQueryParameter(PARAM_MCC, String.valueOf(cell.getOperator().getMcc()));
    builder.appendQueryParameter(PARAM_MNC, String.valueOf(cell.getOperator().getMnc()));
    builder.appendQueryParameter(PARAM_LAC, String.valueOf(cell.getLac()));

    return builder.build();
  }

  /**
   * Sends only clientId, which embeds the app's version name and code;
   * ContentClient.isVersionValid requests this URI.
   */
  public Uri getCheckClientVersionUri() {
    Uri.Builder builder =
        baseUriBuilder()
            .appendEncodedPath(VALIDATE_CLIENT_VERSION_PATH)
            .appendQueryParameter(PARAM_CLIENT_ID, clientId);
    return builder.build();
  }
}
