/*
 * A persisted reading of one cell's signal strength at one location, mapped by annotations to
 * table cell_measurements. Latitude and longitude are stored as GeoUtils subtile indices, not as
 * degrees. The getters rebuild int coordinates from those indices, so they return the stored grid
 * value, not the original input. The columns cell, latitude and longitude form a declared unique
 * set. asProtocolMessage converts the reading into the server API message.
 */
package com.lanvora.signaltracker.data.collection;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.NotNull;
import cb.databaselib.annotation.Reference;
import cb.databaselib.annotation.TableName;
import cb.databaselib.annotation.UniqueSet;
import cb.databaselib.misc.UniqueObject;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.sync.IProtocolMessageConvertible;
import com.lanvora.signaltracker.data.tile.SubtileIndex;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@TableName(SignalStrengthMeasurement.TABLE_NAME)
@UniqueSet(columns = {SignalStrengthMeasurement.CELL, SignalStrengthMeasurement.LATITUDE, SignalStrengthMeasurement.LONGITUDE})
public class SignalStrengthMeasurement extends UniqueObject implements IProtocolMessageConvertible<ServerApiModel.SignalMeasurement> {
    public static final String TABLE_NAME = "cell_measurements";
    public static final String DATE = "date";
    public static final String SIGNAL_STRENGTH = "signal_strength";
    public static final String CELL = "cell";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    // Wall-clock milliseconds taken when the measurement was constructed.
    @Column(DATE)
    private long date;

    @NotNull
    @Column(CELL)
    @Reference
    private MobileCell cell;

    @Column(SIGNAL_STRENGTH)
    private int signalStrength;

    // Stored as a subtile index built from the latitude in degrees; getLatitude converts it back.
    @NotNull
    @Column(LATITUDE)
    private SubtileIndex latitudeTileIndex;

    @NotNull
    @Column(LONGITUDE)
    private SubtileIndex longitudeTileIndex;

    /**
     * Do not use. For database purposes only.
     */
    private SignalStrengthMeasurement() {
    }

    // location must be non-null because both of its coordinates are read at once; the timestamp is
    // the moment of construction.
    public SignalStrengthMeasurement(MobileCell cell, GeoLocation location, int signalStrength) {
        this.cell = cell;
        this.longitudeTileIndex = GeoUtils.longitudeDegreesToSubtileIndex(location.getLongitude());
        this.latitudeTileIndex = GeoUtils.latitudeDegreesToSubtileIndex(location.getLatitude());
        this.signalStrength = signalStrength;
        this.date = System.currentTimeMillis();
    }

    @Override
    public ServerApiModel.SignalMeasurement asProtocolMessage() {
        // SimpleDateFormat uses the default time zone, and the pattern carries no zone, so the
        // string is local time.
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));
        // Coordinates come from the getters, so the server receives the values rebuilt from the
        // tile indices; MCC and MNC come from the cell's operator.
        return ServerApiModel.SignalMeasurement.newBuilder().setCellId(cell.getCellId())
                .setLatitude(getLatitude()).setLongitude(getLongitude())
                .setMcc(cell.getOperator().getMcc()).setMnc(cell.getOperator().getMnc())
                .setStrength(signalStrength).setDate(dateString).build();
    }

    public MobileCell getCell() {
        return cell;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public long getDate() {
        return date;
    }

    public int getLongitude() {
        // Combines the owner tile and subtile indices through GeoUtils; the cast to int truncates
        // any fractional part.
        return (int)GeoUtils.longitudeTileIndexToMicroDegrees(longitudeTileIndex.getOwnerTileIndex(), longitudeTileIndex.getSubtileIndex());
    }

    public int getLatitude() {
        return (int)GeoUtils.latitudeTileIndexToMicroDegrees(latitudeTileIndex.getOwnerTileIndex(), latitudeTileIndex.getSubtileIndex());
    }

    public GeoLocation getLocation() {
        return GeoUtils.toLocation(getLatitude(), getLongitude());
    }

    public SubtileIndex getLongitudeTileIndex() {
        return longitudeTileIndex;
    }

    public SubtileIndex getLatitudeTileIndex() {
        return latitudeTileIndex;
    }

}
