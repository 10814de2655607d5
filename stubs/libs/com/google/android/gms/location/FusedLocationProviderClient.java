// Stand-in for Play services location FusedLocationProviderClient (stubs/): relays android.location.LocationManager fixes from the GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /**
     * Registrations are shared by every client in the process, as with the one fused provider of
     * the real service, so a callback passed again through another client still replaces its
     * earlier request.
     */
    private static final Map<LocationCallback, List<LocationListener>> sListeners =
            Collections.synchronizedMap(new HashMap<LocationCallback, List<LocationListener>>());

    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers on the GPS provider for PRIORITY_HIGH_ACCURACY and on the network provider always,
     * where the device has them, with the request's interval as the minimum time. Each fix reaches
     * the callback as a one-fix LocationResult on the looper (the calling thread's when null). A
     * callback already registered has its earlier request replaced. Throws SecurityException
     * without location permission.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null)
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();

        List<String> providers = new ArrayList<>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY)
            providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);

        List<LocationListener> listeners = new ArrayList<>();
        try {
            for (String provider : providers) {
                if (!mLocationManager.getAllProviders().contains(provider))
                    continue;
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
                };
                mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
                listeners.add(listener);
            }
        } catch (SecurityException e) {
            for (LocationListener listener : listeners)
                mLocationManager.removeUpdates(listener);
            throw e;
        }
        sListeners.put(callback, listeners);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> listeners = sListeners.remove(callback);
        if (listeners != null) {
            for (LocationListener listener : listeners)
                mLocationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    // The newest last known fix of the GPS and network providers, or null when there is none.
    public Task<Location> getLastLocation() {
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!mLocationManager.getAllProviders().contains(provider))
                    continue;
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(best);
    }
}
