package com.lanvora.signaltracker.overlay.util;

import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.tile.SubtileIndex;

/**
 * Geo calculation helper.
 *
 * Provides different ways of converting location to planar coordinates
 */
public class GeoUtils {
    /**
     * Meters per micro-degree along the equator: 2π·6378137 / 360e6 ≈ 0.1113195.
     */
    private static final double MICRO_DEGREE_LENGTH = 0.11131949079327358;
    private static final double SUB_TILE_SIZE = 43.00;
    /**
     * Exactly SUB_TILES_PER_TILE × SUB_TILE_SIZE = 256 × 43 = 11008 meters per server tile.
     */
    private static final double TILE_SIZE = 11000.00 + 8;
    private static final int SUB_TILES_PER_TILE = 256;
    /**
     * Web Mercator latitude cut-off, about 85.0511 degrees, in micro-degrees.
     */
    private static final long MAX_LATITUDE = 85051100L;
    private static final long MAX_LONGITUDE = 180000000L;
    private static final double EARTH_RADIUS = 6378137;
    private static final int MICRO = 1000000;
    private final double initialResolution;

    public GeoUtils(int width){
        // π·R ≈ 20037508 m is half the projected equator. With width 256, initialResolution ≈
        // 156543.03 m per pixel at zoom 0.
        double originShift = 2 * Math.PI * EARTH_RADIUS / 2.0;
        initialResolution = 2 * originShift / width;
    }

    /**
     * Converts <code>meters</code> value to pixels at specific latitude and zoom
     */
    public int metersToPixels(double latitude, double streetWidthInMeters, int zoom) {
        // The result truncates toward zero, so widths under one pixel give 0.
        return (int) (streetWidthInMeters / resolution(latitude, zoom));
    }

    /**
     * Converts <code>pixels</code> value to meters at specific latitude and zoom
     */
    public double pixelsToMeters(double latitude, int pixels, int zoom){
        return pixels*resolution(latitude, zoom);
    }

    private double resolution( double latitude, int zoom ){
        // Halves with each zoom level and shrinks with cos(latitude). For width 256, zoom 1 and
        // latitude 60 it is about 39135.8 m per pixel.
        return initialResolution * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }

    /**
     * @param tileY vertical tile position in slippy-matrix
     * @param zoom  zoom level of tile
     * @return latitude degrees, increases going up
     */
    public static double tileToLatitude(int tileY, int zoom)
    {
        // Inverse Web Mercator: row 0 gives about 85.0511, row 2^zoom about -85.0511, and row
        // 2^(zoom-1) gives 0.
        double n = Math.PI - tileY / Math.pow(2.0, zoom) * 2.0 * Math.PI;
        return Math.atan(Math.sinh(n)) * 180.0 / Math.PI;
    }

    /**
     * @param tileX horizontal tile position in slippy-matrix
     * @param zoom zoom level of tile
     * @return longitude degrees, increases going right
     */
    public static double tileToLongitude(int tileX, int zoom)
    {
        // Column 0 gives -180 and column 2^zoom gives 180. Values outside that range are not
        // wrapped.
        return tileX / Math.pow(2.0, zoom) * 360.0 - 180;
    }

    /**
     * Converts location in latitude degrees at specific zoom level to planar coordinates
     * @param latitude latitude in degrees
     * @param zoom zoom level
     * @return slippy-matrix vertical coordinate (decimal number)
     */
    public static double latitudeToTile(double latitude, int zoom){
        double latitudeRad = latitude * Math.PI / 180;
        // Inverse of tileToLatitude. The result is fractional, so latitude 0 at zoom 1 gives 1.0,
        // and the integer part is the row.
        return (1 - Math.log(Math.tan(latitudeRad) + 1 / Math.cos(latitudeRad)) / Math.PI) * (Math.pow(2, zoom - 1));
    }

    /**
     * Converts location in longitude degrees at specific zoom level to planar coordinates
     * @param longitude longitude in degrees
     * @param zoom zoom level
     * @return slippy-matrix horizontal coordinate (decimal number)
     */
    public static double longitudeToTile(double longitude, int zoom){
        return (longitude + 180) / 360 * Math.pow(2, zoom);
    }

    /**
     * Convert latitude coordinate in micro-degrees to meters.
     */
    public static double latitudeMicroDegreesToMeters(long absLatitudeMicroDegrees) {
        // Negative latitudes are accepted despite the parameter name and give negative meters.
        if (Math.abs(absLatitudeMicroDegrees) > MAX_LATITUDE)
            throw new IllegalArgumentException("Abs Latitude (micro degrees) can't be greater than " + MAX_LATITUDE);

        // log(tan(π/4)) in doubles is a tiny negative number. Without this shortcut, latitude 0
        // would take the negative branch in the callers and land in tile -1.
        if (absLatitudeMicroDegrees == 0)
            return 0;

        return Math.log(Math.tan((absLatitudeMicroDegrees / (MICRO * 2.0) + 45) * (Math.PI / 180))) * EARTH_RADIUS;
    }

    /**
     * Convert latitude tile+subtile index to microdegrees.
     */
    public static long latitudeTileIndexToMicroDegrees(int tileIndex, int subtileIndex) {
        // Inverse of latitudeMicroDegreesToMeters: meters = tile·11008 + subtile·43, and latitude
        // = 2·atan(e^(m/R)) − 90 degrees. Tile 0, subtile 0 gives 0.
        return Math.round((180 * Math.atan(Math.pow(Math.E, (((TILE_SIZE * tileIndex) + (SUB_TILE_SIZE * subtileIndex)) / EARTH_RADIUS))) / Math.PI - 45) * (MICRO*2.0));
    }

    /**
     * Convert latitude tile index to microdegrees.
     */
    public static long latitudeTileIndexToMicroDegrees(int tileIndex) {
        return latitudeTileIndexToMicroDegrees(tileIndex, 0);
    }

    /**
     * Convert longitude integer microdegrees value to meters.
     */
    public static double longitudeMicroDegreesToMeters(long absLongitudeMicroDegrees) {
        if (Math.abs(absLongitudeMicroDegrees) > MAX_LONGITUDE)
            throw new IllegalArgumentException("Abs Longitude (micro degrees) can't be greater than " + MAX_LONGITUDE);

        // Linear, with no cos(latitude) factor: 1e6 micro-degrees gives about 111319.5 m.
        return absLongitudeMicroDegrees * MICRO_DEGREE_LENGTH;
    }

    /**
     * Convert longitude tile+subtile index to microdegrees.
     */
    public static long longitudeTileIndexToMicroDegrees(int tileIndex, int subtileIndex) {
        // Tile 1, subtile 0 gives 11008 / 0.1113195 ≈ 98887 micro-degrees.
        return Math.round(((TILE_SIZE * tileIndex) + (SUB_TILE_SIZE * subtileIndex)) / MICRO_DEGREE_LENGTH);
    }

    /**
     * Convert longitude tile index to microdegrees.
     */
    public static long longitudeTileIndexToMicroDegrees(int tileIndex) {
        return longitudeTileIndexToMicroDegrees(tileIndex, 0);
    }

    /**
     * Convert latitude integer microdegrees value to the rounded down tile index.
     */
    public static int latitudeMicroDegreesToTileIndex(long absoluteLatitudeInIntMicroDegree) {
        if (Math.abs(absoluteLatitudeInIntMicroDegree) > MAX_LATITUDE)
            throw new IllegalArgumentException("Abs Latitude (micro degrees) can't be greater than " + MAX_LATITUDE);

        double latitude = latitudeMicroDegreesToMeters(absoluteLatitudeInIntMicroDegree);
        // The -1 turns truncation into rounding down for negatives: 5000 m gives tile 0 and -5000
        // m gives tile -1.
        return (int) ((latitude / TILE_SIZE) - (latitude < 0 ? 1 : 0));
    }

    /**
     * Convert latitude integer microdegrees value to tile+subtile index.
     */
    public static SubtileIndex latitudeMicroDegreesToSubtileIndex(long absoluteLatitudeInIntMicroDegree) {
        if (Math.abs(absoluteLatitudeInIntMicroDegree) > MAX_LATITUDE)
            throw new IllegalArgumentException("Abs Latitude (micro degrees) can't be greater than " + MAX_LATITUDE);

        double latitude = latitudeMicroDegreesToMeters(absoluteLatitudeInIntMicroDegree);
        int subTileIndex = (int) (latitude / SUB_TILE_SIZE);
        // For -5000 m, subTileIndex is -116, the tile is -1 and the subtile is -116 + 256 - 1 =
        // 139. That subtile covers -5031 to -4988 m.
        int tileIndex = subTileIndex / SUB_TILES_PER_TILE - (latitude < 0 ? 1 : 0);
        return new SubtileIndex(tileIndex, subTileIndex - tileIndex * SUB_TILES_PER_TILE - (latitude < 0 ? 1 : 0));
    }

    /**
     * Convert latitude degree value to tile+subtile index.
     */
    public static SubtileIndex latitudeDegreesToSubtileIndex(double absoluteLatitudeInDegrees) {
        // The cast truncates toward zero. Values past the limits throw in the called method.
        return latitudeMicroDegreesToSubtileIndex((long)(absoluteLatitudeInDegrees * MICRO));
    }

    /**
     * Convert integer microdegrees value to the rounded down tile index.
     */
    public static int longitudeMicroDegreesToTileIndex(long absoluteLongitudeInIntMicroDegree) {
        if (Math.abs(absoluteLongitudeInIntMicroDegree) > MAX_LONGITUDE)
            throw new IllegalArgumentException("Abs Longitude (micro degrees) can't be greater than " + MAX_LONGITUDE);

        double longitude = longitudeMicroDegreesToMeters(absoluteLongitudeInIntMicroDegree);
        return (int) ((longitude / TILE_SIZE) - (longitude < 0 ? 1 : 0));
    }

    /**
     * Convert longitude integer microdegrees value to tile+subtile index.
     */
    public static SubtileIndex longitudeMicroDegreesToSubtileIndex(long absoluteLongitudeInIntMicroDegree) {
        if (Math.abs(absoluteLongitudeInIntMicroDegree) > MAX_LONGITUDE)
            throw new IllegalArgumentException("Abs Longitude (micro degrees) can't be greater than " + MAX_LONGITUDE);

        double longitude = longitudeMicroDegreesToMeters(absoluteLongitudeInIntMicroDegree);
        int subTileIndex = (int) (longitude / SUB_TILE_SIZE);
        int tileIndex = subTileIndex / SUB_TILES_PER_TILE - (longitude < 0 ? 1 : 0);
        return new SubtileIndex(tileIndex, subTileIndex - tileIndex * SUB_TILES_PER_TILE - (longitude < 0 ? 1 : 0));
    }

    /**
     * Convert longitude degree value to tile+subtile index.
     */
    public static SubtileIndex longitudeDegreesToSubtileIndex(double absoluteLongitudeInDegrees) {
        return longitudeMicroDegreesToSubtileIndex((long)(absoluteLongitudeInDegrees * MICRO));
    }


    /**
     * Convert meters to microdegree on given latitude
     */
    public static int metersToMicrodegrees(int meters, long absLatitudeMicrodegrees){
        // 2.0004275e7 m is half a meridian, and 4.0075e7 m is the equator circumference. For 1000
        // m at the equator this gives 8998 latitude and 8983 longitude micro-degrees.
        long microDegreesInLatitude = Math.round(meters * 1.8E08 / 2.0004275E07);

        // longitude microdegrees shrink with cos(latitude)
        long microDegreesInLongitude = Math.round(meters * 360000000L / (Math.cos(absLatitudeMicrodegrees * Math.PI / 1.8E08) * 4.0075E07));

        // The larger value is returned, so a square of that size spans at least the requested
        // meters both ways. At latitude 60, 1000 m gives about 17966.
        return (int) Math.max((double) microDegreesInLatitude, (double) microDegreesInLongitude);
    }

    public static GeoLocation toLocation(int latitudeMicroDegrees, int longitudeMicrodegrees){
        // Converts integer micro-degrees to degrees, e.g. 55750000 becomes 55.75.
        return new GeoLocation(latitudeMicroDegrees/(double)MICRO, longitudeMicrodegrees/(double)MICRO);
    }

    /**
     * @param meters offset in meters
     * @return offset in micro degrees
     */
    public static long longitudeMetersToMicroDegrees(double meters){
        // The result truncates toward zero, with no latitude correction.
        return (long)(meters / MICRO_DEGREE_LENGTH);
    }

    /**
     * @param microDegrees in micro degrees
     * @return coordinate in degrees
     */
    public static double toDegrees(long microDegrees){
        return microDegrees/(double)MICRO;
    }

    /**
     * @param degrees in degrees
     * @return coordinate in micro degrees
     */
    public static long toMicroDegrees(double degrees){
        // The result truncates toward zero, so -0.0000015 degrees gives -1, not -2.
        return (long)(degrees * MICRO);
    }
}
