/*
 * Looks up a cell's coordinates by POSTing a binary message, written with DataOutputStream, to a
 * fixed HTTP service and parsing the binary reply. The request carries the network type, cell id,
 * LAC, MNC and MCC among fixed fields. The reply holds an error code and, when that code is 0,
 * latitude and longitude ints that are handed to GeoUtils.toLocation. Network errors, I/O errors,
 * an unsupported network type and a nonzero error code all produce null, with logging, rather than
 * an exception.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.baselib.network.NetworkRequest;
import com.lanvora.baselib.network.ServerResponse;
import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Provides cell coordinates from Google servers.
 *
 */
public class GoogleCellLocationProvider implements ICellLocationProvider {
    private static final String SERVICE_URL = "http://www.google.com/glm/mmap";
    private static final String CONTENT_TYPE = "application/binary";
    private static final String CONTENT_TYPE_HEADER = "CONTENT-TYPE";

    private static final String CLIENT_TYPE = "";
    private static final String VERSION_TAG = "";
    private static final String CLIENT_DESCRIPTOR = "";
    private static final String COUNTRY_CODE = "";

    /**
     * 0 sorts before the server provider's 1, so CellLocator asks this provider first.
     */
    public static final int PROVIDER_PRIORITY = 0;

    @Inject
    GoogleCellLocationProvider() {
    }

    @Override
    public GeoLocation getCellLocation(MobileCell mobileCell) {
        // Stays null unless parseResponse succeeds, so every early exit returns null.
        GeoLocation location = null;
        InputStream is = null;
        try {
            // The request body is built first, so an UnsupportedNetworkTypeException stops the
            // call before any network traffic.
            NetworkRequest request = buildRequest(mobileCell);
            ServerResponse response = request.execute();
            response.throwStatusExceptionIfNeeded();
            is = response.getAsStream();
            location = parseResponse(is, mobileCell);
        } catch (IOException | NetworkException | UnsupportedNetworkTypeException e) {
            DebugLog.logExceptionWithStackTrace(e);
        } finally {
            // Runs on every path; if the failure happened before getAsStream, is is still null and
            // closeSafely skips it.
            closeSafely(is);
        }
        return location;
    }

    private NetworkRequest buildRequest(MobileCell mobileCell) throws IOException, UnsupportedNetworkTypeException {
        NetworkRequest.Builder requestBuilder = NetworkRequest.Builder.postRequest(SERVICE_URL);
        requestBuilder.setHeaders(getRequestHeaders());
        requestBuilder.setData(getRequestData(mobileCell));
        return requestBuilder.build();
    }

    private List<Header> getRequestHeaders() {
        List<Header> headers = new ArrayList<Header>(1);
        headers.add(new BasicHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE));
        return headers;
    }

    /**
     * The DataOutputStream writes into os, and the bytes are taken only after writeDataToStream
     * has flushed it.
     */
    private byte[] getRequestData(MobileCell mobileCell) throws IOException, UnsupportedNetworkTypeException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(os);
        try {
            writeDataToStream(dos, mobileCell);
            return os.toByteArray();
        } finally {
            closeSafely(os);
        }
    }

    /**
     * The order and width of each write fix the byte layout of the message, so reordering or
     * changing a write type changes what the service receives.
     */
    private void writeDataToStream(DataOutputStream dos, MobileCell mobileCell) throws IOException, UnsupportedNetworkTypeException {
        dos.writeShort(0x15);
        dos.writeLong(0);
        dos.writeUTF(CLIENT_TYPE);
        dos.writeUTF(VERSION_TAG);
        dos.writeUTF(CLIENT_DESCRIPTOR);
        dos.writeUTF(COUNTRY_CODE);
        dos.writeByte(27);
        dos.writeInt(0);
        dos.writeInt(0);
        // The cell's network type is converted here; this conversion is where the declared
        // UnsupportedNetworkTypeException can enter the request path.
        dos.writeInt(NetworkType.getGoogleNetworkType(mobileCell.getNetworkType()));
        dos.writeUTF("");
        // DataOutputStream writes each int as four bytes, big-endian.
        dos.writeInt(mobileCell.getCellId());
        dos.writeInt(mobileCell.getLac());
        MobileOperator operator = mobileCell.getOperator();
        dos.writeInt(operator.getMnc());
        dos.writeInt(operator.getMcc());
        dos.writeInt(0);
        dos.writeInt(0);
        dos.flush();
    }

    /**
     * Reads the reply in the same fixed layout. A reply that ends early raises EOFException, which
     * is caught below and leaves the result null.
     */
    private GeoLocation parseResponse(InputStream is, MobileCell mobileCell) {
        GeoLocation location = null;
        DataInputStream dis = new DataInputStream(is);
        try {
            dis.readShort();
            dis.readByte();
            int errorCode = dis.readInt();
            // Coordinates are read only when the error code is 0; any other code goes to logError.
            if (errorCode == 0) {
                int latitude = dis.readInt();
                int longitude = dis.readInt();
                // The two ints and the string that follow the coordinates are read and discarded.
                dis.readInt();
                dis.readInt();
                dis.readUTF();
                location = GeoUtils.toLocation(latitude, longitude);
            } else {
                logError(mobileCell, errorCode);
            }
        } catch (IOException e) {
            DebugLog.logException(e);
        }
        return location;
    }

    private void logError(MobileCell mobileCell, int errorCode) {
        // Code 1 means no matching cell and is logged at info level; every other nonzero code is
        // logged as a warning.
        if (errorCode == 1) {
            DebugLog.i("no cell found by specified parameters using Google API: " + mobileCell.toString());
        } else {
            DebugLog.w("Failed to get location for a cell (errorCode=" + errorCode + "). " + mobileCell.toString());
        }
    }

    /**
     * Close failures are logged, not thrown, so they cannot hide the result or an earlier
     * exception.
     */
    private void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DebugLog.logException(e);
            }
        }
    }

}
