package com.lanvora.signaltracker.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;

import cb.databaselib.TypeSerializer;
import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.NotNull;
import cb.databaselib.annotation.PrimaryKey;
import cb.databaselib.annotation.TableName;
import cb.databaselib.misc.ColumnType;
import cb.databaselib.misc.IModel;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.sync.IProtocolMessageConvertible;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.ui.layer.markers.Poi;
import com.google.android.gms.maps.model.LatLng;

@TableName(MobileCell.TABLE_NAME)
public final class MobileCell implements IModel, Poi, IProtocolMessageConvertible<ServerApiModel.BaseStation> {

    public static final String TABLE_NAME = "cells";

    public static final String ID = "id";

    @Column(ID)
    @PrimaryKey
    @NotNull
    private MobileCellId id;

    /**
     * Stores the id in one TEXT column as "lac;cellId;mcc;mnc". For example, cell 5678 in area
     * 1234 with codes 250 and 1 becomes "1234;5678;250;1".
     */
    public static final TypeSerializer<MobileCellId> ID_SERIALIZER = new TypeSerializer<MobileCellId>() {

        // These indexes must follow the join order in idToString, or rows are read back with their
        // fields swapped.
        private static final int LAC_INDEX = 0;
        private static final int CELL_ID_INDEX = 1;
        private static final int MCC_INDEX = 2;
        private static final int MNC_INDEX = 3;

        @Override
        public void putValue(ContentValues values, String key, MobileCellId value) {
            values.put(key, idToString(value));
        }

        public String idToString(MobileCellId value) {
            MobileOperator operator = value.getOperator();
            return TextUtils.join(";", new Object[]{
                    value.getLac(),
                    value.getCellId(),
                    operator.getMcc(),
                    operator.getMnc()
            });
        }

        @Override
        public MobileCellId getValue(Cursor cursor, int columnIndex) {

            String value = cursor.getString(columnIndex);

            // A null or empty column yields a null id. A non-numeric part, or fewer than four
            // parts, throws while parsing.
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            String[] values = value.split(";");

            return new MobileCellId(
                    Integer.parseInt(values[LAC_INDEX]),
                    Integer.parseInt(values[CELL_ID_INDEX]),
                    Operators.getOperator(
                            Integer.parseInt(values[MCC_INDEX]),
                            Integer.parseInt(values[MNC_INDEX])
                    )
            );
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.TEXT;
        }

        @Override
        public String convertValue(Object value) {
            // Gives MobileCellId values the same text that putValue writes, so they compare equal
            // to stored column values. Other types use the base conversion.
            if (value instanceof MobileCellId) {
                return idToString((MobileCellId) value);
            } else {
                return super.convertValue(value);
            }
        }
    };

    public static final String OPERATOR = "operator";

    // Operator ID.
    @Column(value = OPERATOR)
    private MobileOperator operator;

    /**
     * The coordinates are null while the tower position is unknown, which is what hasLocation()
     * checks.
     */
    public static final String LATITUDE = "latitude";

    /**
     * Latitude of cell tower in micro degrees.
     */
    @Column(value = LATITUDE)
    private Integer latitude;

    public static final String LONGITUDE = "longitude";

    /**
     * Longitude of cell tower in micro degrees.
     */
    @Column(value = LONGITUDE)
    private Integer longitude;

    public static final String COVERAGE_RADIUS = "coverage_radius";

    /**
     * Coverage radius of the cell tower in meters.
     */
    @Column(value = COVERAGE_RADIUS)
    private int coverageRadius;

    /**
     * Whether the cell info is synchronized with the server.
     */
    public static final String SYNCHRONIZED = "synchronized";
    @Column(value = SYNCHRONIZED)
    private boolean synchronyzed;

    public static final String NETWORK_TYPE = "network_type";

    /**
     * Network type of the cell.
     */
    @Column(value = NETWORK_TYPE)
    private int networkType;

    private MobileCell() {

    }

    /**
     * Returns cell's location area code.
     */
    public int getLac() {
        return id.getLac();
    }

    /**
     * Returns cell's ID.
     */
    public int getCellId() {
        return id.getCellId();
    }

    /**
     * Returns cell's operator object.
     */
    public MobileOperator getOperator() {
        return operator;
    }

    /**
     * Returns cell's latitude in micro degrees.
     */
    public int getLatitude() {
        // Unboxes the field, so call it only when hasLocation() is true. The same holds for
        // getLongitude and getLocation.
        return latitude;
    }

    /**
     * Returns cell's longitude in micro degrees.
     */
    public int getLongitude() {
        return longitude;
    }

    /**
     * Returns cell's network type.
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * Returns cell's coverage radius in meters. 0 for the beginning.
     */
    public int getCoverageRadius() {
        return coverageRadius;
    }

    /**
     * Tells if the cell info is synchronized with server's database.
     *
     * @return {@code true} if all info has been sent to the server, {@code false} otherwise.
     */
    public boolean isSynchronized() {
        return synchronyzed;
    }

    /**
     * Sets coverage radius to a value no less than 0.
     *
     * @param coverageRadius Maximum distance from the cell tower where the signal has been caught.
     */
    private void setCoverageRadius(int coverageRadius) {
        // Negative input is clamped, so -15 becomes 0.
        this.coverageRadius = Math.max(coverageRadius, 0);
    }

    @Override
    public ServerApiModel.BaseStation asProtocolMessage() {
        ServerApiModel.BaseStation.Builder builder = ServerApiModel.BaseStation.newBuilder()
                .setCellId(getCellId())
                .setCoverageRadius(coverageRadius)
                .setLac(getLac())
                .setMcc(operator.getMcc())
                .setMnc(operator.getMnc())
                .setNetworkType(networkType);
        // A measured cell that no service could locate yet is sent without coordinates.
        if (hasLocation()) {
            builder.setLatitude(latitude).setLongitude(longitude);
        }
        return builder.build();
    }

    /**
     * Re-evaluates the cell coverage radius.
     *
     * @param l A geolocation as a source of new information about the cell's coverage.
     * @return {@code true} if the coverage radius has grown, {@code false} otherwise.
     */
    public boolean updateCoverageRadius(GeoLocation l) {

        // Without a tower position there is nothing to measure against, and the radius stays as it
        // is.
        if (!hasLocation()) {
            return false;
        }

        float[] distArray = new float[1];
        Location.distanceBetween(GeoUtils.toDegrees(latitude.intValue()), GeoUtils.toDegrees(longitude.intValue()),
                l.getLatitude(), l.getLongitude(), distArray);

        // Truncated to whole meters, so 412.8 m becomes 412.
        int distance = (int) distArray[0];

        // The radius only grows. With a radius of 300 and a fix 412 m away, it becomes 412 and the
        // cell has to be sent again. A fix 250 m away changes nothing.
        if (distance > coverageRadius) {
            setCoverageRadius(distance);
            synchronyzed = false;

            return true;
        }

        return false;
    }

    /**
     * Returns {@code true} if this cell has location data.
     *
     * @return {@code true} if the location is known, {@code false} otherwise.
     */
    public boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    /**
     * Returns geolocation as a {@code LatLng} object.
     *
     * @return Geolocation as a {@code LatLng} object.
     */
    @Override
    public LatLng getLocation() {
        return new LatLng(GeoUtils.toDegrees(latitude.intValue()), GeoUtils.toDegrees(longitude.intValue()));
    }

    /**
     * Updates cell geolocation. The cell is marked as not synchronized.
     *
     * @param newLocation A new cell geolocation.
     */
    public void updateLocation(GeoLocation newLocation) {
        // The int casts drop fractions of a microdegree. The cell is flagged so that the new
        // position gets sent.
        latitude = (int) GeoUtils.toMicroDegrees(newLocation.getLatitude());
        longitude = (int) GeoUtils.toMicroDegrees(newLocation.getLongitude());
        synchronyzed = false;
    }

    /**
     * Marks cell data as synchronized with server.
     */
    public void markSynchronized() {
        this.synchronyzed = true;
    }

    @Override
    public int hashCode() {
        // Hashing and equality use only the id, so the same tower seen with a different radius or
        // position still counts as the same cell.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MobileCell other = (MobileCell) obj;
        return id.equals(other.id);
    }

    /**
     * Creates an object of this class from a Base Station object received from the server.
     *
     * @param baseStation Base Station object received from the server.
     */
    public static MobileCell createFromBaseStation(ServerApiModel.BaseStation baseStation) {

        MobileOperator operator = Operators.getOperator(baseStation.getMcc(), baseStation.getMnc());
        MobileCell cell = createNewCell(baseStation.getLac(), baseStation.getCellId(), operator,
                baseStation.getNetworkType());

        // Coordinates missing from the message stay null, so hasLocation() reports the position as
        // unknown.
        cell.latitude = baseStation.hasLatitude() ? Integer.valueOf(baseStation.getLatitude()) : null;
        cell.longitude = baseStation.hasLongitude() ? Integer.valueOf(baseStation.getLongitude()) : null;
        cell.setCoverageRadius(baseStation.getCoverageRadius());
        cell.networkType = baseStation.getNetworkType();
        // Data that came from the server needs no upload until something changes it.
        cell.synchronyzed = true;

        return cell;
    }

    /**
     * Creates an empty object of this class.
     */
    public static MobileCell createNewCell(int lac, int cellId, MobileOperator operator, int networkType) {

        MobileCell cell = new MobileCell();
        cell.id = new MobileCellId(lac, cellId, operator);
        // The operator is kept twice: as its codes inside the id, and as an object here.
        cell.operator = operator;
        cell.networkType = networkType;

        return cell;
    }

}
