/*
 * Keeps a foreground service alive with an ongoing notification while it receives fused location
 * updates through GoogleApiClient. onCreate shows the notification and starts connecting.
 * onConnected posts the last known fix and registers the listener, and each new fix is posted on
 * the EventBus and triggers a MEASURE_SIGNAL_STRENGTH action in DataCollectionService. Other code
 * steers the running service with intents: setInterval carries a new interval, and the
 * notification's stop action carries a stop flag. Every request reads locationUpdateInterval, so a
 * change made before the client connects still takes effect once it connects.
 */
package com.lanvora.signaltracker.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.service.ServiceLauncher;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.event.LocationChangedEvent;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.lanvora.signaltracker.util.PermissionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

public class ForegroundLocationService extends Service implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String CHANNEL_ID = "com.lanvora.signaltracker.notification_tracking";
    private static final String CHANNEL_NAME = "Location Tracking Channel";
    private static final String CHANNEL_DESCRIPTION = "Notification channel for location tracking";
    /**
     * These are the intent extras read by onStartCommand. EXTRA_INTERVAL is checked first, so an
     * intent carrying both keys only changes the interval.
     */
    private static final String EXTRA_STOP_SERVICE = "EXTRA_STOP_SERVICE";
    private static final String EXTRA_INTERVAL = "EXTRA_INTERVAL";
    /**
     * Updates may arrive faster than locationUpdateInterval when fixes are available sooner, but
     * never more often than every 5 s.
     */
    private static final long LOCATION_FAST_INTERVAL = 5 * 1000;
    /**
     * The same id is used for notify and startForeground, so both refer to one notification.
     */
    private static final int FOREGROUND_ID = 5124;
    /**
     * Starts at 60 s, in milliseconds, until an interval intent arrives.
     */
    private long locationUpdateInterval = 60 * 1000;
    private GoogleApiClient googleApiClient;
    private Location currentLocation;

    public static void startService(Context context) {
        // From Android O a service started from the background must be started as a foreground
        // service. showNotification, called in onCreate, makes the startForeground call this
        // needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, ForegroundLocationService.class));
        } else {
            context.startService(new Intent(context, ForegroundLocationService.class));
        }
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, ForegroundLocationService.class));
    }

    /**
     * This is delivered as a plain startService. If the service is not running, the call also
     * creates it, so onCreate runs before the interval is applied.
     */
    public static void setInterval(Context context, long interval) {
        Intent intent = new Intent(context, ForegroundLocationService.class);
        intent.putExtra(EXTRA_INTERVAL, interval);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showNotification();
        // The service passes itself as both the connection callback and the failure callback, so
        // onConnected runs once connect succeeds.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext(), this, this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts deliver a null intent, so both branches check for null. A start
        // with neither extra does nothing here.
        if (intent != null && intent.hasExtra(EXTRA_INTERVAL)) {
            // The -1 default is never read because hasExtra was checked. For example, an extra of
            // 6000 replaces the 60000 default and re-requests updates.
            long newInterval = intent.getLongExtra(EXTRA_INTERVAL, -1);
            setIntervalInner(newInterval);
        } else if (intent != null && intent.hasExtra(EXTRA_STOP_SERVICE) && intent.getBooleanExtra(EXTRA_STOP_SERVICE, false)) {
            removeLocationUpdates();
            // removeLocationUpdates has already disconnected the client, so onDestroy then takes
            // its disconnect branch.
            stopSelf();
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopService skips the stop action above, so updates are removed here too; a client
        // that is still connecting is only disconnected.
        if (googleApiClient.isConnected()) {
            removeLocationUpdates();
        } else {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    private void showNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent contentIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity without stacking a second copy on top of an
        // existing one, and without keeping it in the back stack.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this,
                0,
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The stop action targets this service with EXTRA_STOP_SERVICE set, and onStartCommand
        // turns that into removeLocationUpdates followed by stopSelf.
        Intent stopIntent = new Intent(this, ForegroundLocationService.class);
        stopIntent.putExtra(EXTRA_STOP_SERVICE, true);
        PendingIntent stopPendingIntent = PendingIntent.getService(this,
                0,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentIntent(contentPendingIntent)
                .setContentText(getString(R.string.signal_finder_tracker))
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SYSTEM)
                .addAction(0, getString(R.string.stop_tracking), stopPendingIntent)
                .build();
        notificationManager.notify(FOREGROUND_ID, notification);
        // A service started through startForegroundService must call this soon after it starts,
        // which is why it runs from onCreate.
        startForeground(FOREGROUND_ID, notification);
    }

    private void setIntervalInner(long interval) {
        // Equal values skip the request, so repeated broadcasts of the same activity do not
        // re-register the listener.
        if (locationUpdateInterval != interval) {
            locationUpdateInterval = interval;
            requestLocationUpdates();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The last known fix, which may be null, is posted right away so listeners need not wait
        // for the first update. Without the location permission there is none to read.
        Location location = PermissionUtil.isLocationGranted(getApplicationContext())
                ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        currentLocation = location;
        if (null != location) {
            EventBus.post(new LocationChangedEvent(location));
        }
        // Uses whatever locationUpdateInterval holds now. This includes a value set while the
        // client was still connecting, when requestLocationUpdates had skipped its request.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void requestLocationUpdates() {
        // Skipped without permission or before the client connects; onConnected calls it again
        // once connected. Passing the same listener again replaces its earlier request with the
        // new interval.
        if (PermissionUtil.isLocationGranted(getApplicationContext()) && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                            .setInterval(locationUpdateInterval)
                            .setFastestInterval(LOCATION_FAST_INTERVAL),
                    locationListener);
        }
    }

    /**
     * Also disconnects the client, so no further updates arrive until the service is created anew.
     * A SecurityException from the removal is only printed, and the disconnect after it is then
     * skipped.
     */
    public void removeLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,
                    locationListener);
            googleApiClient.disconnect();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The write is guarded by the service's monitor. The event and the launch below use
            // the parameter, not the field.
            synchronized (ForegroundLocationService.this) {
                currentLocation = location;
            }

            EventBus.post(new LocationChangedEvent(location));
            // Each fix starts one MEASURE_SIGNAL_STRENGTH action, so the update interval largely
            // sets how often signal strength is measured.
            new ServiceLauncher<>(ForegroundLocationService.this, DataCollectionService.class)
                    .launchService(ServiceAction.MEASURE_SIGNAL_STRENGTH);
            DebugLog.i(String.format(
                    Locale.ENGLISH,
                    "lon: %f, lan: %f, alt: %f, precision: %f",
                    location.getLongitude(),
                    location.getLatitude(),
                    location.getAltitude(),
                    location.getAccuracy()));
        }
    };

}
