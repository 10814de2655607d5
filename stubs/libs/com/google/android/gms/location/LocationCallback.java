// Stand-in for Play services location LocationCallback (stubs/): receives batches of fixes from FusedLocationProviderClient.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
