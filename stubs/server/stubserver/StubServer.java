/*
 * Stand-in for two servers the app talks to:
 * - the content server (tracker-server.example:8000, the nine /api/v1/ endpoints of PROTOCOL.md §1-3),
 * - Google's cell-location service (www.google.com, POST /glm/mmap, PROTOCOL.md §8).
 * stubs/hosts points both names at 127.0.0.1. Plain HTTP on 127.0.0.1:8000 and 127.0.0.1:80.
 *
 * It keeps in memory what is uploaded and computes every answer from that store: coverage tiles
 * from the measurements (mean strength per operator and subtile, PROTOCOL.md §6), base-station
 * tiles from the cells, Wi-Fi tiles from the hotspots placed at their last snapshot's location,
 * cell positions (gcl, glm/mmap) from the cells, and version validity from the version code in the
 * client id against the minimum given with --min-version (default 0).
 *
 * Run: mvn -B test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 *          -Dexec.classpathScope=test -Dexec.args="--min-version 0"
 */
package stubserver;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StubServer {

    private static final double EARTH_RADIUS = 6378137;
    private static final double MICRO_DEGREE_LENGTH = 0.11131949079327358;
    private static final double TILE_SIZE = 11008;
    private static final double SUBTILE_SIZE = 43;
    private static final int SUBTILES = 256;
    private static final int MAX_TILE_INDEX = 1820;
    private static final int NO_DATA = 127;
    private static final int MAX_STRENGTH = 120;
    private static final int MAX_ASU = 31;
    private static final Pattern VERSION_CODE = Pattern.compile("#(\\d+)");

    /** Least version code that validateversion accepts. */
    public volatile int minVersion;

    private final HttpServer contentServer;
    private final HttpServer googleServer;

    // The store, guarded by this.
    /** "mcc;mnc;lac;cellId" -> last uploaded base station. */
    private final Map<String, ServerApiModel.BaseStation> cells = new LinkedHashMap<>();
    /** "mcc;mnc@latTile/lonTile" -> {sums, counts} of the strengths per subtile. */
    private final Map<String, int[][]> strengths = new HashMap<>();
    /** Measurements counted already: a page the client sends again is not counted twice. */
    private final Set<ServerApiModel.SignalMeasurement> measurements = new HashSet<>();
    /** bssid -> last uploaded hotspot. */
    private final Map<String, ServerApiModel.WifiHotspot> hotspots = new LinkedHashMap<>();
    /** bssid -> location of its last uploaded snapshot. */
    private final Map<String, ServerApiModel.Location> snapshotLocations = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int minVersion = 0;
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--min-version")) {
                minVersion = Integer.parseInt(args[i + 1]);
            }
        }
        start(8000, 80, minVersion);
        System.out.println("stub server: content on 127.0.0.1:8000, cell location on 127.0.0.1:80, "
                + "min version " + minVersion);
    }

    public static StubServer start(int contentPort, int googlePort, int minVersion) throws IOException {
        return new StubServer(contentPort, googlePort, minVersion);
    }

    private StubServer(int contentPort, int googlePort, int minVersion) throws IOException {
        this.minVersion = minVersion;
        contentServer = listen(contentPort);
        try {
            googleServer = listen(googlePort);
        } catch (IOException e) {
            contentServer.stop(0);
            throw e;
        }
        contentServer.createContext("/api/v1/signalstrengths/addset", handler(this::addMeasurements));
        contentServer.createContext("/api/v1/basestations/addset", handler(this::addCells));
        contentServer.createContext("/api/v1/wifiaccesspoints/addset", handler(this::addHotspots));
        contentServer.createContext("/api/v1/wifiaccesspoints/addsnapshotset", handler(this::addSnapshots));
        contentServer.createContext("/api/v1/tile/heatmaps", handler(this::coverageTile));
        contentServer.createContext("/api/v1/tile/basestations", handler(this::cellTile));
        contentServer.createContext("/api/v1/tile/wifiaccesspoints", handler(this::wifiTile));
        contentServer.createContext("/api/v1/SignalDetectionServer/rest/Sync/gcl", handler(this::cellLocation));
        contentServer.createContext("/api/v1/client/validateversion", handler(this::validateVersion));
        googleServer.createContext("/glm/mmap", handler(this::googleCellLocation));
    }

    /** Binds and starts at once: a server that never ran keeps its port after stop(). */
    private static HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.start();
        return server;
    }

    public void stop() {
        contentServer.stop(0);
        googleServer.stop(0);
    }

    /** Empties the store. */
    public synchronized void clear() {
        cells.clear();
        strengths.clear();
        measurements.clear();
        hotspots.clear();
        snapshotLocations.clear();
    }

    //////// Uploads ///////////////////////////////////////////////////////////////////////////////////

    private synchronized Reply addMeasurements(HttpExchange exchange) throws IOException {
        ServerApiModel.SignalMeasurementsSet set =
                ServerApiModel.SignalMeasurementsSet.parseFrom(exchange.getRequestBody());
        for (ServerApiModel.SignalMeasurement measurement : set.getMeasurementsList()) {
            if (!measurements.add(measurement)) {
                continue;
            }
            // The client sends the south-west corner of the subtile, rounded to micro-degrees, so
            // the subtile is found by rounding (PROTOCOL.md §6.2).
            int row = (int) Math.round(latitudeToMeters(measurement.getLatitude()) / SUBTILE_SIZE);
            int column = (int) Math.round(longitudeToMeters(measurement.getLongitude()) / SUBTILE_SIZE);
            String key = coverageTileKey(measurement.getMcc(), measurement.getMnc(),
                    Math.floorDiv(row, SUBTILES), Math.floorDiv(column, SUBTILES));
            int[][] tile = strengths.computeIfAbsent(key, k -> new int[2][SUBTILES * SUBTILES]);
            int index = Math.floorMod(row, SUBTILES) * SUBTILES + Math.floorMod(column, SUBTILES);
            tile[0][index] += measurement.getStrength();
            tile[1][index]++;
        }
        return accepted();
    }

    private synchronized Reply addCells(HttpExchange exchange) throws IOException {
        ServerApiModel.BaseStationsSet set = ServerApiModel.BaseStationsSet.parseFrom(exchange.getRequestBody());
        for (ServerApiModel.BaseStation cell : set.getBaseStationsList()) {
            String key = cellKey(cell.getMcc(), cell.getMnc(), cell.getLac(), cell.getCellId());
            ServerApiModel.BaseStation known = cells.get(key);
            // A cell the client could not locate comes without a position; the known one stays.
            if (!cell.hasLatitude() && known != null && known.hasLatitude()) {
                cell = cell.toBuilder().setLatitude(known.getLatitude()).setLongitude(known.getLongitude()).build();
            }
            cells.put(key, cell);
        }
        return accepted();
    }

    private synchronized Reply addHotspots(HttpExchange exchange) throws IOException {
        ServerApiModel.WifiHotspotSet set = ServerApiModel.WifiHotspotSet.parseFrom(exchange.getRequestBody());
        for (ServerApiModel.WifiHotspot hotspot : set.getHotspotsList()) {
            hotspots.put(hotspot.getBssid(), hotspot);
        }
        return accepted();
    }

    private synchronized Reply addSnapshots(HttpExchange exchange) throws IOException {
        ServerApiModel.WifiSnapshotSet set = ServerApiModel.WifiSnapshotSet.parseFrom(exchange.getRequestBody());
        for (ServerApiModel.WifiSnapshot snapshot : set.getSnapshotsList()) {
            int count = snapshot.getLocationsCount();
            if (count > 0) {
                snapshotLocations.put(snapshot.getBssid(), snapshot.getLocations(count - 1).getLocation());
            }
        }
        return accepted();
    }

    private static Reply accepted() {
        return new Reply(200, "application/octet-stream",
                ServerApiModel.RequestResult.newBuilder().setCode(0).build().toByteArray());
    }

    //////// Tiles /////////////////////////////////////////////////////////////////////////////////////

    private synchronized Reply coverageTile(HttpExchange exchange) throws IOException {
        Map<String, String> params = queryParameters(exchange);
        int[][] tile = strengths.get(coverageTileKey(intParameter(params, "mcc"), intParameter(params, "mnc"),
                tileIndexParameter(params, "latitudeIndex"), tileIndexParameter(params, "longitudeIndex")));
        ServerApiModel.SignalStrengthsTile.Builder reply = ServerApiModel.SignalStrengthsTile.newBuilder();
        for (int index = 0; index < SUBTILES * SUBTILES; index++) {
            if (tile == null || tile[1][index] == 0) {
                reply.addSignalStrengths(NO_DATA);
            } else {
                // Mean ASU (1..31) scaled to the client's colour range 0..120.
                double mean = tile[0][index] / (double) tile[1][index];
                long value = Math.round(mean * MAX_STRENGTH / MAX_ASU);
                reply.addSignalStrengths((int) Math.max(0, Math.min(MAX_STRENGTH, value)));
            }
        }
        return gzipped(reply.build().toByteArray());
    }

    private synchronized Reply cellTile(HttpExchange exchange) throws IOException {
        Map<String, String> params = queryParameters(exchange);
        int mcc = intParameter(params, "mcc");
        int mnc = intParameter(params, "mnc");
        int latitudeIndex = tileIndexParameter(params, "latitudeIndex");
        int longitudeIndex = tileIndexParameter(params, "longitudeIndex");
        ServerApiModel.BaseStationsTile.Builder reply = ServerApiModel.BaseStationsTile.newBuilder();
        for (ServerApiModel.BaseStation cell : cells.values()) {
            if (cell.getMcc() == mcc && cell.getMnc() == mnc && cell.hasLatitude() && cell.hasLongitude()
                    && latitudeTileIndex(cell.getLatitude()) == latitudeIndex
                    && longitudeTileIndex(cell.getLongitude()) == longitudeIndex) {
                reply.addBaseStations(cell);
            }
        }
        return gzipped(reply.build().toByteArray());
    }

    private synchronized Reply wifiTile(HttpExchange exchange) throws IOException {
        Map<String, String> params = queryParameters(exchange);
        int latitudeIndex = tileIndexParameter(params, "latitudeIndex");
        int longitudeIndex = tileIndexParameter(params, "longitudeIndex");
        ServerApiModel.WifiHotspotTile.Builder reply = ServerApiModel.WifiHotspotTile.newBuilder();
        for (ServerApiModel.WifiHotspot hotspot : hotspots.values()) {
            // A hotspot stands where it was last heard; without a snapshot, where it was uploaded.
            ServerApiModel.Location location = snapshotLocations.get(hotspot.getBssid());
            if (location == null && hotspot.hasLocation()) {
                location = hotspot.getLocation();
            }
            if (location != null && !hotspot.getBssid().isEmpty()
                    && latitudeTileIndex(location.getLatitude()) == latitudeIndex
                    && longitudeTileIndex(location.getLongitude()) == longitudeIndex) {
                reply.addHotspots(hotspot.toBuilder().setLocation(location));
            }
        }
        return gzipped(reply.build().toByteArray());
    }

    private static Reply gzipped(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return new Reply(200, "application/octet-stream", bytes.toByteArray());
    }

    //////// Cell locations and version /////////////////////////////////////////////////////////////

    private synchronized Reply cellLocation(HttpExchange exchange) {
        Map<String, String> params = queryParameters(exchange);
        ServerApiModel.BaseStation cell = locatedCell(intParameter(params, "mcc"), intParameter(params, "mnc"),
                intParameter(params, "LAC"), intParameter(params, "cellId"));
        String json = cell == null
                ? "{\"exists\":false}"
                : "{\"exists\":true,\"trusted\":false,\"cell\":{\"latitude\":" + cell.getLatitude()
                        + ",\"longitude\":" + cell.getLongitude() + "}}";
        return json(json);
    }

    private synchronized Reply googleCellLocation(HttpExchange exchange) throws IOException {
        DataInputStream in = new DataInputStream(exchange.getRequestBody());
        in.readShort();
        in.readLong();
        for (int i = 0; i < 4; i++) {
            in.readUTF();
        }
        in.readByte();
        in.readInt();
        in.readInt();
        in.readInt(); // radio type
        in.readUTF();
        int cellId = in.readInt();
        int lac = in.readInt();
        int mnc = in.readInt();
        int mcc = in.readInt();
        ServerApiModel.BaseStation cell = locatedCell(mcc, mnc, lac, cellId);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0x15);
        out.writeByte(0);
        if (cell == null) {
            out.writeInt(1); // no such cell
        } else {
            out.writeInt(0);
            out.writeInt(cell.getLatitude());
            out.writeInt(cell.getLongitude());
            out.writeInt(cell.getCoverageRadius());
            out.writeInt(0);
            out.writeUTF("");
        }
        return new Reply(200, "application/binary", bytes.toByteArray());
    }

    private ServerApiModel.BaseStation locatedCell(int mcc, int mnc, int lac, int cellId) {
        ServerApiModel.BaseStation cell = cells.get(cellKey(mcc, mnc, lac, cellId));
        return cell != null && cell.hasLatitude() && cell.hasLongitude() ? cell : null;
    }

    private Reply validateVersion(HttpExchange exchange) {
        String clientId = queryParameters(exchange).get("clientId");
        Matcher matcher = VERSION_CODE.matcher(clientId == null ? "" : clientId);
        int versionCode = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
        return json("{\"valid\":" + (versionCode >= minVersion) + "}");
    }

    private static Reply json(String json) {
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    //////// Grid (PROTOCOL.md §6) ////////////////////////////////////////////////////////////////////

    private static double latitudeToMeters(int microDegrees) {
        if (microDegrees == 0) {
            return 0;
        }
        return Math.log(Math.tan((microDegrees / 2e6 + 45) * Math.PI / 180)) * EARTH_RADIUS;
    }

    private static double longitudeToMeters(int microDegrees) {
        return microDegrees * MICRO_DEGREE_LENGTH;
    }

    private static int latitudeTileIndex(int microDegrees) {
        return (int) Math.floor(latitudeToMeters(microDegrees) / TILE_SIZE);
    }

    private static int longitudeTileIndex(int microDegrees) {
        return (int) Math.floor(longitudeToMeters(microDegrees) / TILE_SIZE);
    }

    private static String coverageTileKey(int mcc, int mnc, int latitudeIndex, int longitudeIndex) {
        return mcc + ";" + mnc + "@" + latitudeIndex + "/" + longitudeIndex;
    }

    private static String cellKey(int mcc, int mnc, int lac, int cellId) {
        return mcc + ";" + mnc + ";" + lac + ";" + cellId;
    }

    //////// HTTP ////////////////////////////////////////////////////////////////////////////////////

    private interface Endpoint {
        Reply answer(HttpExchange exchange) throws IOException;
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * Answers 400 with an empty body to a request whose parameters or body cannot be read (an
     * empty body, because the client would try to unzip an error text from a tile endpoint).
     */
    private static HttpHandler handler(Endpoint endpoint) {
        return exchange -> {
            Reply reply;
            String note = "";
            try {
                reply = endpoint.answer(exchange);
            } catch (IllegalArgumentException | InvalidProtocolBufferException | EOFException e) {
                reply = new Reply(400, "text/plain", new byte[0]);
                note = " (" + e.getMessage() + ")";
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                    + reply.status + note);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        };
    }

    private static Map<String, String> queryParameters(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static int intParameter(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return Integer.parseInt(value);
    }

    private static int tileIndexParameter(Map<String, String> params, String name) {
        int index = intParameter(params, name);
        if (index < -MAX_TILE_INDEX - 1 || index > MAX_TILE_INDEX) {
            throw new IllegalArgumentException("no such tile: " + name + "=" + index);
        }
        return index;
    }
}
