/*
 * Sends each kind of local record to the server as a protobuf set message. Each upload method gets
 * its endpoint from a UriBuilder made from the client id, converts the records with
 * convertForUpload, and wraps them with the same client id. It then hands the message to
 * uploadGeneratedMessage. That method POSTs the serialized bytes, checks the response status and
 * parses the body as a RequestResult. A non-zero code or an unparsable body becomes a
 * NetworkException, so a normal return means the server accepted the upload.
 */
package com.lanvora.signaltracker.data.sync;

import com.lanvora.baselib.network.NetworkRequest;
import com.lanvora.baselib.network.ServerResponse;
import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.network.ClientId;
import com.lanvora.signaltracker.network.UriBuilder;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DataUploader {

    //////// Private Static Members /////////////////////////////////////////////////////////////////////////////////////////////

    private static final int CODE_SUCCESS = 0;

    //////// Private Members ////////////////////////////////////////////////////////////////////////////////////////////////////

    private final String clientIdString;
    /**
     * Built once in the constructor from the same client id string that goes into every message
     * body.
     */
    private final UriBuilder uriBuilder;

    //////// Package Methods ////////////////////////////////////////////////////////////////////////////////////////////////////

    void uploadCells (List<MobileCell> cells) throws NetworkException {
        String requestUri = uriBuilder.getUploadCellsUri().toString();

        // Holds one protobuf message per cell, as returned by asProtocolMessage, in the same order
        // as the input list.
        List baseStationsForUpload = convertForUpload(cells);
        ServerApiModel.BaseStationsSet baseStationsSet = ServerApiModel.BaseStationsSet.newBuilder()
                .setClientId(clientIdString)
                .addAllBaseStations(baseStationsForUpload)
                .build();

        // Any NetworkException thrown here propagates to the paging loop, which then skips marking
        // this page.
        uploadGeneratedMessage(baseStationsSet, requestUri);
    }

	void uploadSignalStrengthMeasurements (List<SignalStrengthMeasurement> measurements) throws NetworkException {
        String requestUri = uriBuilder.getUploadSignalMeasurementsUri().toString();

        List measurementsForUpload = convertForUpload(measurements);
		ServerApiModel.SignalMeasurementsSet measurementsSet = ServerApiModel.SignalMeasurementsSet.newBuilder()
				.setClientId(clientIdString)
				.addAllMeasurements(measurementsForUpload)
				.build();

        uploadGeneratedMessage(measurementsSet, requestUri);
	}

    void uploadHotspots (List<WifiHotspot> hotspots) throws NetworkException {

        String requestUri = uriBuilder.getUploadWifiHotspotsUri().toString();

        List hotspotsDataForUpload = convertForUpload(hotspots);

        ServerApiModel.WifiHotspotSet hotspotSet = ServerApiModel.WifiHotspotSet.newBuilder()
                .setClientId(clientIdString)
                .addAllHotspots(hotspotsDataForUpload)
                .build();

        uploadGeneratedMessage(hotspotSet, requestUri);
    }

    void uploadWifiSnapshots(List<WifiSnapshot> snapshots) throws NetworkException {

        String requestUri = uriBuilder.getUploadWifiSnapshotsUri().toString();

        List snapshotsDataForUpload = convertForUpload(snapshots);

        ServerApiModel.WifiSnapshotSet snapshotSet = ServerApiModel.WifiSnapshotSet.newBuilder()
                .setClientId(clientIdString)
                .addAllSnapshots(snapshotsDataForUpload)
                .build();

        uploadGeneratedMessage(snapshotSet, requestUri);
    }

    //////// Private Methods ////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Instantiates a list for desired protocol buffers model of type T
     * and fills it with corresponding converted instances of data model objects.
     *
     * @param modelsForConversion data models to be converted and uploaded
     * @param <T> protocol buffer model extended from {@link GeneratedMessage}
     * @param <TSource> data model to be converted before sending
     * @return a list filled with instances of T made from original
     * models, ready for upload
     */
    private <T extends GeneratedMessage, TSource extends IProtocolMessageConvertible<T>> List<T>
    convertForUpload(List<TSource> modelsForConversion) {
        // Filled in input order. An empty input yields an empty list, which would still produce a
        // set carrying only the client id.
        List<T> result = new ArrayList<>();
        for(IProtocolMessageConvertible<T> source : modelsForConversion) {
            result.add(source.asProtocolMessage());
        }
        return result;
    }

    private void uploadGeneratedMessage(GeneratedMessage message,
                                        String requestUri) throws NetworkException {
        // The message is serialized with toByteArray and sent as the raw POST body.
        ServerResponse response = NetworkRequest.Builder.postRequest(requestUri)
                .setData(message.toByteArray())
                .build()
                .execute();

        // Runs before the body is parsed, so a status exception surfaces before the result code is
        // checked.
        response.throwStatusExceptionIfNeeded();

        try {
            ServerApiModel.RequestResult resultCode =
                    ServerApiModel.RequestResult.parseFrom(response.getAsByteArray());

            int code = resultCode.getCode();
            if(code != CODE_SUCCESS) {
                // For example, a result with code 3 and no message text throws "server rejected
                // upload: code 3, reason: unknown".
                String reason = resultCode.hasMessage() ? resultCode.getMessage() : "unknown";
                throw new NetworkException("server rejected upload: code "
                        + code + ", reason: " + reason);
            }
        } catch (InvalidProtocolBufferException e) {
            // A body that is not a valid RequestResult also counts as failure, so only a parsed
            // code equal to CODE_SUCCESS returns normally.
            throw new NetworkException("invalid response from the server", e);
        }
    }

    //////// Constructors ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Inject
    DataUploader (ClientId clientId) {
        // The id string is captured once and used both to build URIs and as every message's client
        // id.
        this.clientIdString = clientId.getClientIdString();
        uriBuilder = new UriBuilder(clientIdString);
    }
}
