/*
 * Fetches map tile data and cell locations from the tracker server, and checks whether this client
 * version is still accepted. Each tile loader builds a URL with UriBuilder, downloads a
 * gzip-compressed body through downloadRawData, parses it as the matching protobuf message and
 * copies it into the caller's tile, so results arrive by changing the argument. Cell-location and
 * version checks fetch JSON and map it with Gson onto the small nested response classes, whose
 * field names must match the JSON keys.
 */
package com.lanvora.signaltracker.network;

import com.lanvora.baselib.network.CompressionMode;
import com.lanvora.baselib.network.NetworkRequest;
import com.lanvora.baselib.network.ServerResponse;
import com.lanvora.baselib.network.exception.InvalidServerResponseException;
import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.update.IVersionValidator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.InvalidProtocolBufferException;

import javax.inject.Inject;

public class ContentClient implements IContentClient, IVersionValidator {
  private final Gson gson = new Gson();
  /**
   * Built once from the client identifier, so every request that carries a clientId sends the same
   * value.
   */
  private final UriBuilder uriBuilder;

  @Inject
  ContentClient(ClientId clientId) {
    uriBuilder = new UriBuilder(clientId.getClientIdString());
  }

  @Override
  public void loadCoverageTileData(StatisticCoverageTile tile) throws NetworkException {
    String url = uriBuilder.getCoverageTileUri(tile).toString();
    byte[] data = downloadRawData(url, CompressionMode.GZIP_COMPRESSED);

    ServerApiModel.SignalStrengthsTile tileData = null;
    try {
      tileData = ServerApiModel.SignalStrengthsTile.parseFrom(data);
    } catch (InvalidProtocolBufferException e) {
      // Rewraps the protobuf parse error so callers see a server-response error instead of a
      // protobuf exception.
      throw new InvalidServerResponseException(e);
    }

    tile.copyFrom(tileData);
  }

  @Override
  public void loadCellTileData(CellTile tile) throws NetworkException {
    String url = uriBuilder.getCellTileUri(tile).toString();
    byte[] data = downloadRawData(url, CompressionMode.GZIP_COMPRESSED);

    ServerApiModel.BaseStationsTile tileData = null;
    try {
      tileData = ServerApiModel.BaseStationsTile.parseFrom(data);
    } catch (InvalidProtocolBufferException e) {
      throw new InvalidServerResponseException(e);
    }

    tile.copyFrom(tileData);
  }

  /**
   * Shared by all three tile loaders. It issues a GET with the requested compression, lets the
   * response raise for error statuses, and returns the raw body bytes.
   */
  private byte[] downloadRawData(String url, CompressionMode compressionMode)
      throws NetworkException {
    NetworkRequest request =
        NetworkRequest.Builder.getRequest(url).setCompressionMode(compressionMode).build();
    ServerResponse response = request.execute();

    // Runs before the body is read, so an error status is raised as an exception instead of its
    // body being parsed as tile data.
    response.throwStatusExceptionIfNeeded();

    return response.getAsByteArray();
  }

  @Override
  public GeoLocation obtainCellLocation(MobileCell cell) throws NetworkException {
    String url = uriBuilder.getCellLocationUri(cell).toString();
    NetworkRequest request = NetworkRequest.Builder.getRequest(url).build();
    ServerResponse response = request.execute();

    response.throwStatusExceptionIfNeeded();

    String responseString = response.getAsString();

    return extractLocation(gson.fromJson(responseString, LocationResponse.class), cell);
  }

  /**
   * Turns a missing response, or exists set to false, into a NetworkException. Otherwise it
   * converts the cell's coordinates into a GeoLocation.
   */
  private GeoLocation extractLocation(LocationResponse response, MobileCell cell)
      throws NetworkException {
    if (response == null) {
      throw new NetworkException("response is empty");
    } else if (!response.existsOnServer()) {
      throw new NetworkException("the requested cell doesn't exist on the server");
    }

    ServerCellLocation serverCell = response.cell;

    // The JSON carries the coordinates as integers, and they are handed to GeoUtils.toLocation
    // unchanged.
    return GeoUtils.toLocation(serverCell.latitude, serverCell.longitude);
  }

  @Override
  public void loadWifiTileData(WifiHotspotTile tile) throws NetworkException {
    String url = uriBuilder.getWifiTileUri(tile).toString();
    byte[] data = downloadRawData(url, CompressionMode.GZIP_COMPRESSED);

    ServerApiModel.WifiHotspotTile tileData;
    try {
      tileData = ServerApiModel.WifiHotspotTile.parseFrom(data);
    } catch (InvalidProtocolBufferException e) {
      throw new InvalidServerResponseException(e);
    }
    tile.copyFrom(tileData);
  }

  @Override
  public boolean isVersionValid() {
    String url = uriBuilder.getCheckClientVersionUri().toString();
    NetworkRequest request = NetworkRequest.Builder.getRequest(url).build();
    try {
      ServerResponse response = request.execute();
      response.throwStatusExceptionIfNeeded();

      String responseString = response.getAsString();
      // Example: a body of {} keeps the default valid=true, while {"valid":false} yields false.
      VersionValidationResponse versionResponse =
          new Gson().fromJson(responseString, VersionValidationResponse.class);
      // An empty body parses to null and counts as valid too.
      return versionResponse == null || versionResponse.valid;
    } catch (NetworkException | JsonSyntaxException e) {
      // Consider version is valid if something went wrong while processing request
      // (e.g. json syntax exceptions or network failures).
      DebugLog.logException(e);
    }
    // Reached only after one of the caught exceptions.
    return true;
  }

  /**
   * Latitude and longitude are read straight from the JSON as integers.
   */
  private static final class ServerCellLocation {
    int latitude;
    int longitude;
  }

  /**
   * Only exists is read in this class; it gates extractLocation.
   */
  private static final class LocationResponse {
    boolean exists;
    boolean trusted;
    ServerCellLocation cell;

    boolean existsOnServer() {
      return exists;
    }
  }

  private static final class VersionValidationResponse {
    /**
     * Defaults to true, so a response that omits valid counts as accepted.
     */
    boolean valid = true;
  }
}
