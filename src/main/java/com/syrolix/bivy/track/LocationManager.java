/*
 * Receives fused-location fixes, screens them, and passes them to waiting one-shot callbacks, the
 * Bivy Stick feed, tracking listeners and the debug service. It also shares the user's position on
 * a repeating schedule, either with the current group or with the gate server. The single instance
 * needs init before other calls, because init creates the shared lock, the location client, the
 * request and the Kalman filter. updateLocationRequestSettings picks an update interval from the
 * tracking and SOS state and registers mLocationCallback, which sends each fix to
 * onLocationChanged. Only fixes with acceptable accuracy that have moved far enough reach the
 * Kalman filter and the tracking listeners.
 */
package com.syrolix.bivy.track;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.UpdateLocationResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationManager;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.groups.utils.GroupAPI;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.service.DebugService;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LocationManager {
  private static final String TAG = LocationManager.class.getSimpleName();
  private static LocationManager sLocationManager = null;
  /**
   * Created in init; it guards the pending-callback list and the location-sharing handler fields.
   */
  private static ReentrantLock mlock;
  private Context mAppContext = null;
  private LocationRequest mLocationRequest = null;
  private ConnectionStatus mConnectionStatus = ConnectionStatus.Disconnected;
  private FusedLocationProviderClient mFusedLocationClient = null;
  /**
   * Latest raw fix, replaced on every fix even when that fix is later rejected for tracking.
   */
  private Location mCurrentLocation;
  private boolean mIsTracking = false;
  /**
   * Minimum distance, as measured by Utils.getDistanceBetweenLatLng, between accepted tracking
   * fixes; a closer fix is dropped.
   */
  private float kMinTrackingDistanceThreshold = 6.0f;
  /**
   * Last fix that passed both the accuracy and distance checks; the distance threshold is measured
   * from here.
   */
  private Location mLastTrackingLocation;
  private Handler mLocationSharingHandler = null;
  private Runnable mLocationSharingRunnable = null;
  /**
   * Smooths accepted fixes; updateLocationRequestSettings sets its rate to match the request
   * interval.
   */
  private KalmanFilter mKalmanFilter = null;

  private final ArrayList<LocationTrackingListener> mTrackingListeners = new ArrayList<>();
  /**
   * One-shot callbacks waiting for the first fix; onLocationChanged runs them all once and then
   * empties the list.
   */
  private final ArrayList<GetCurrentLocationCallback> mCurrentLocationCallbacks = new ArrayList<>();

  private LocationManager() {
  }

  public static LocationManager getInstance() {
    if (sLocationManager == null)
      sLocationManager = new LocationManager();
    return sLocationManager;
  }

  /**
   * Sends the raw current fix with the present wall-clock time; nothing is sent before the first
   * fix.
   */
  private void sendGroupLocation() {
    if (this.mCurrentLocation != null) {
      GroupAPI.INSTANCE.updateLocationViaGroup(BivyApplication.getBivyApplicationContext(), this.mCurrentLocation.getLatitude(), this.mCurrentLocation.getLongitude(), System.currentTimeMillis());
    }
  }

  /**
   * Needs both a fix and a signed-in user; the server response is ignored either way.
   */
  private void sendLocationToBivyGate() {
    User currentUser = UserManager.getCurrentUser();
    if (mCurrentLocation == null || currentUser == null)
      return;
    BivyGateApi.INSTANCE.updateLocation(currentUser.getUserId(), this.mCurrentLocation.getLatitude(), this.mCurrentLocation.getLongitude(), new ApiCallback<UpdateLocationResponse>() {
      @Override
      public void onSuccess(UpdateLocationResponse result) {
      }

      @Override
      public void onFailure(Throwable throwable) {
      }
    });
  }

  /**
   * A listener is added only once; if a fix is already known, it gets the raw current fix at once
   * rather than a filtered one.
   */
  public void addTrackingListener(LocationTrackingListener listener) {

    if (this.mTrackingListeners.contains(listener)) {
      return;
    }
    this.mTrackingListeners.add(listener);
    if (this.mCurrentLocation != null)
      listener.handleNewTrackingLocation(this.mCurrentLocation);
  }

  /**
   * With a known fix the callback runs synchronously; otherwise it is queued under the lock and
   * runs on the next fix. The return value may be null.
   */
  public Location getCurrentLocation(GetCurrentLocationCallback locationCallback) {
    if (locationCallback != null) {
      if (this.mCurrentLocation != null) {
        locationCallback.handleLocation(this.mCurrentLocation);
      } else {
        mlock.lock();
        if (!mCurrentLocationCallbacks.contains(locationCallback))
          mCurrentLocationCallbacks.add(locationCallback);
        mlock.unlock();
      }
    }
    return this.mCurrentLocation;
  }

  /**
   * A second call returns early because mAppContext is already set. Without fine-location
   * permission the status stays Attempting and no updates are requested, until a later
   * updateLocationRequestSettings finds the permission granted.
   */
  public void init(Context context) {

    if (this.mAppContext != null) {
      return;
    }
    mlock = new ReentrantLock();
    this.mAppContext = context;
    this.mConnectionStatus = ConnectionStatus.Attempting;
    this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    this.mKalmanFilter = new KalmanFilter();
    this.mKalmanFilter.reset();

    mLocationRequest = new LocationRequest();
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    if (ContextCompat.checkSelfPermission(mAppContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      Log.d(TAG, "Permission not granted");
    } else {
      this.mConnectionStatus = ConnectionStatus.Connected;

      if (UserTrack.getInstance().isRunningOrPaused()) {
        mIsTracking = true;
      } else {
        mIsTracking = false;
      }
      updateLocationRequestSettings();
    }
  }

  /**
   * Example: a fix with 85 m accuracy is rejected; a fix with 10 m accuracy that lies 4 units from
   * the last accepted fix is rejected by the 6-unit threshold; one 8 units away is accepted,
   * filtered and sent to listeners.
   */
  public void onLocationChanged(final Location location) {

    long timeElapsed = 0;
    float distanceChange = 0;

    // Distance and time since the previous raw fix are used only for the debug log.
    if (mCurrentLocation != null) {
      // Calc distance from last location
      distanceChange = mCurrentLocation.distanceTo(location);
      // Calc msec passed since last location
      timeElapsed = location.getTime() - mCurrentLocation.getTime();
    }
    mCurrentLocation = location;

    // Holding the lock while draining stops getCurrentLocation from adding callbacks during the
    // loop and clearing.
    mlock.lock();

    //go through and handle callback now that we have the current location
    for (final GetCurrentLocationCallback cb : mCurrentLocationCallbacks) {
      cb.handleLocation(location);
    }

    mCurrentLocationCallbacks.clear();

    mlock.unlock();
    // Feed new location to the Bivy Stick
    BivyStickLocationManager.INSTANCE.locationReceived(mAppContext, location);
    boolean didUpdate = true;
    // Accuracy of 80 or more, or below 0, rejects the fix; a fix with no accuracy value passes
    // this check.
    if (location.hasAccuracy()) {
      if (location.getAccuracy() >= 80 || location.getAccuracy() < 0) {
        Log.v(TAG, String.format("onLocationChanged, bad accuracy of %f", location.getAccuracy()));
        didUpdate = false;
      }
    }
    // Vertical accuracy exists only from API 26, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {

      if (location.getVerticalAccuracyMeters() >= 80 || location.getVerticalAccuracyMeters() < 0) {
        Log.v(TAG, String.format("onLocationChanged, bad vertical accuracy of %f", location.getVerticalAccuracyMeters()));
        didUpdate = false;
      }
    }
    if (didUpdate) {
      // The first accepted fix becomes the baseline; after that, a fix is accepted only if it is
      // at least kMinTrackingDistanceThreshold away, and it then becomes the new baseline.
      if (mLastTrackingLocation != null) {
        float dist = (float) Math.abs(Utils.getDistanceBetweenLatLng(new LatLng(mLastTrackingLocation.getLatitude(), mLastTrackingLocation.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude())));
        if (dist < this.kMinTrackingDistanceThreshold)
          didUpdate = false;
        else
          mLastTrackingLocation = location;
      } else {
        mLastTrackingLocation = location;
      }
    }

    // Rejected fixes are logged as filtered, and listeners never see them.
    if (!didUpdate) {
      DebugService.getInstance().addDebugLocation(location, true, timeElapsed, distanceChange);
      return;
    }
    // Variance is accuracy squared, for example 5 m gives 25.
    this.mKalmanFilter.update(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy() * location.getAccuracy(), location.getTime());
    // The filter works on a copy so the raw fix stays unchanged; only latitude, longitude and
    // altitude are replaced.
    Location fixedLocation = new Location(location);
    fixedLocation.setLatitude(this.mKalmanFilter.getLatitude());
    fixedLocation.setLongitude(this.mKalmanFilter.getLongitude());
    fixedLocation.setAltitude(this.mKalmanFilter.getAltitude());
    for (LocationTrackingListener lsnr : mTrackingListeners)
      lsnr.handleNewTrackingLocation(fixedLocation);

    // didUpdate is always true here, so the fix is logged as not filtered.
    DebugService.getInstance().addDebugLocation(location, !didUpdate, timeElapsed, distanceChange);
  }

  public void removeTrackingListener(LocationTrackingListener listener) {

    this.mTrackingListeners.remove(listener);
  }

  /**
   * Updates are re-requested only when the tracking state actually changes.
   */
  public void setTracking(boolean isTracking) {

    if (isTracking == mIsTracking) {
      return;
    }
    mIsTracking = isTracking;
    updateLocationRequestSettings();
  }

  /**
   * Sends one position at once, then repeats on the main looper: every minute while the stored SOS
   * status is initiated, otherwise every ten minutes. If sharing is already running, the call does
   * nothing.
   */
  public void startSharingCurrentUserLocation() {
    mlock.lock();
    if (mLocationSharingHandler == null) {
      if (GroupManager.sCurrentGroupId > 0) {
        sendGroupLocation();
      } else {
        sendLocationToBivyGate();
      }

      mLocationSharingHandler = new Handler(Looper.getMainLooper());
      int interval = BivyStickState.SOS_STATE_INITIATED.getValue() == AppSettings.getInt(mAppContext, "BIVY_STICK_SOS_STATUS", BivyStickState.SOS_STATE_NONE.getValue()) ? 60 * 1000 : 60 * 1000 * 10;
      mLocationSharingRunnable = new Runnable() {
        @Override
        public void run() {
          if (GroupManager.sCurrentGroupId > 0) {
            sendGroupLocation();
          } else {
            sendLocationToBivyGate();
          }
          // Each run re-reads the SOS status, so the interval changes without a restart; once
          // stopSharingCurrentUserLocation clears the handler, no further run is scheduled.
          if (mLocationSharingHandler != null) {
            int interval = AppSettings.getInt(mAppContext, "BIVY_STICK_SOS_STATUS", BivyStickState.SOS_STATE_NONE.getValue()) == BivyStickState.SOS_STATE_INITIATED.getValue() ? 60 * 1000 : 60 * 1000 * 10;
            mLocationSharingHandler.postDelayed(this, interval);
          }
        }
      };
      mLocationSharingHandler.postDelayed(mLocationSharingRunnable, interval);
    }
    mlock.unlock();
  }

  /**
   * Removes the pending run and clears both fields so that a later start sets everything up again.
   */
  public void stopSharingCurrentUserLocation() {
    mlock.lock();
    if (this.mLocationSharingHandler != null) {
      this.mLocationSharingHandler.removeCallbacks(mLocationSharingRunnable);
      mLocationSharingRunnable = null;
      mLocationSharingHandler = null;
    }
    mlock.unlock();
  }

  /**
   * Example intervals when tracking or in SOS: a GPS_ACCURACY of 70 gives (30/100)*30000+1000 =
   * 10000 ms, 100 gives 1000 ms, and 0 gives 31000 ms. Otherwise the interval is 60000 ms. The
   * fastest interval is always 250 ms.
   */
  public void updateLocationRequestSettings() {
    if (this.mConnectionStatus != ConnectionStatus.Connected) {
      if (ContextCompat.checkSelfPermission(mAppContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        Log.d(TAG, "Permission not granted");
      } else {
        this.mConnectionStatus = ConnectionStatus.Connected;

        if (UserTrack.getInstance().isRunningOrPaused()) {
          mIsTracking = true;
        } else {
          mIsTracking = false;
        }
      }
    }
    if (this.mConnectionStatus == ConnectionStatus.Connected) {
      int interval = 60 * 1000;//update at least once minute
      if (mIsTracking || BivyStickState.SOS_STATE_INITIATED.getValue() == BivyStickSosManager.INSTANCE.getSosState(mAppContext)) {
        int accuracy = AppSettings.getInt(mAppContext, "GPS_ACCURACY", 70);//in percent
        accuracy = Math.min(accuracy, 100);
        interval = (int) (((100 - accuracy) / 100.0f) * 30 * 1000) + 1000;
      }

      mLocationRequest.setFastestInterval(250);
      mLocationRequest.setInterval(interval);
      mKalmanFilter.setRate(interval);

      if (this.mFusedLocationClient == null) {
        LocationServices.getFusedLocationProviderClient(mAppContext);
      }
      if (this.mFusedLocationClient != null) {
        try {
          // Each call registers the same callback object with the updated request; if the
          // permission has been revoked, the SecurityException is logged.
          this.mFusedLocationClient.requestLocationUpdates(
                  mLocationRequest, //specify the frequency of location updates
                  this.mLocationCallback, // call back object to call when location results are computed
                  null);//looper
        } catch (SecurityException e) {
          Log.e(TAG, e.getMessage());
        }
      }
    }
  }

  /**
   * Connected is set only after fine-location permission has been confirmed.
   */
  public enum ConnectionStatus {

    Attempting,
    Connected,
    Disconnected
  }

  public interface GetCurrentLocationCallback {

    void handleLocation(Location location);
  }

  public interface LocationTrackingListener {

    void handleNewTrackingLocation(Location newLocation);
  }

  /**
   * Processes each fix in a batched result in order, through the full pipeline.
   */
  public LocationCallback mLocationCallback = new LocationCallback() {
    @Override
    public void onLocationResult(LocationResult locationResult) {

      for (Location location : locationResult.getLocations()) {
        LocationManager.this.onLocationChanged(location);
      }
    }
  };
}
