/*
 * Tracks the device position for code that reads latitude and longitude. The constructor registers
 * this one object with the location service for both network and GPS updates, using a one-second
 * interval and no distance threshold. It then seeds the cached location from the last known fix.
 * Each delivered fix replaces the cached one through onLocationChanged. While nothing is cached,
 * the getters retry the last known fix and return 0 when there is none. The location field is
 * volatile so a fix written by the callback is visible to any reading thread. The service holds
 * this listener until stopUsingGPS is called.
 */
package com.lordanex.solarpaygo.solarpaygobijli.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * Listens to the GPS and network providers and keeps the newest location, starting from the
 * last known one.
 */
public class Gps implements LocationListener {

    /**
     * Interval hint in milliseconds passed to both provider registrations; a zero MIN_DISTANCE
     * means fixes are delivered without any movement threshold.
     */
    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 0;

    private Context context;
    private LocationManager locationManager;
    private volatile Location location;
    /**
     * Computed once in the constructor as "either provider enabled"; the provider callbacks below
     * are empty, so it never changes after that.
     */
    private boolean canGetLocation;

    public Gps(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        // Without location permission, requestLocationUpdates throws SecurityException; it is
        // logged and construction continues with no updates registered.
        try {
            // Network is registered before GPS, but both feed the same onLocationChanged, so
            // whichever provider reported last is what the getters see.
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            }
            if (gpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            }
        } catch (SecurityException e) {
            Log.e("Gps", e.toString());
        }
        location = getLastKnownLocation();
    }

    // GPS fix first, else the network one; null when neither is known or permission is missing.
    private Location getLastKnownLocation() {
        try {
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gpsLocation != null ? gpsLocation : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            Log.e("Gps", e.toString());
            return null;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Retries the last known fix on every call while none is cached, so a fix or permission
        // that arrives after construction is picked up; 0.0 is returned while there is still none.
        if (location == null) location = getLastKnownLocation();
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        // Same fallback as getLatitude; two separate calls can read different fixes if an update
        // lands between them.
        if (location == null) location = getLastKnownLocation();
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGPS() {
        // A single listener serves both providers, so one removeUpdates call stops both.
        locationManager.removeUpdates(this);
    }

    public void showSettingsAlert() {
        // AlertDialog needs a context that can show windows, such as an Activity; the positive
        // button opens the system location-source settings.
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // canGetLocation is not recomputed when the user comes back from settings.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the cached one with no check on accuracy or age, so a network fix
        // can replace a GPS fix.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
