/*
 * Shows one position, passed in as latitude and longitude extras, on a Google map with a single
 * custom marker. The marker's info window shows the other user's name from UserManager and when
 * their location was last updated. onCreate reads the extras, makes sure a map fragment is
 * attached, then requests the map asynchronously. The marker is only placed once the map is ready.
 * Moving the camera hides the info window.
 */
package com.syrolix.bivy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.user.UserManager;

import java.util.ArrayList;
import java.util.Date;

public class LocationViewActivity extends BaseActivity implements GoogleMap.InfoWindowAdapter, GoogleMap.OnCameraMoveListener {

  public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
  public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
  private GoogleMap mMap;
  private SupportMapFragment mMapFragment;
  /**
   * Tracks the markers this activity placed so a redraw can remove them first. With a single
   * position it holds at most one marker.
   */
  private ArrayList<Marker> mCurrentMapMarkers = new ArrayList<>(1);

  private double mLocationLatitude;
  private double mLocationLongitude;
  private Marker mMarker;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_view);
    // If an extra is missing it defaults to 0, which centres the map at latitude 0, longitude 0.
    mLocationLatitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
    mLocationLongitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
    initMapFragmentIfNeeded();
    initMapIfNeeded();
  }

  private void initMapFragmentIfNeeded() {
    FragmentManager fm = getSupportFragmentManager();
    // A fragment already in R.id.map, from the layout or restored state, is reused. A new one is
    // added only when none exists.
    mMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
    if (mMapFragment == null) {
      mMapFragment = SupportMapFragment.newInstance();
      fm.beginTransaction().replace(R.id.map, mMapFragment).commit();
    }
  }

  private void initMapIfNeeded() {
    // mMap stays null until onMapReady runs. This guard prevents a second async request once the
    // map is set.
    if (mMap == null) {
      mMapFragment.getMapAsync(new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
          mMap = googleMap;
          if (mMap != null) {
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // The camera moves twice: the first call centres on the position, and the second sets
            // zoom 11.5 while keeping that centre.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(mLocationLatitude, mLocationLongitude)));
            mMap.moveCamera(CameraUpdateFactory.zoomTo(11.5f));

            mMap.setInfoWindowAdapter(LocationViewActivity.this);
            mMap.setOnCameraMoveListener(LocationViewActivity.this);

            // setMyLocationEnabled throws SecurityException when location permission is missing.
            // Catching it lets the map still show the marker.
            if (!mMap.isMyLocationEnabled()) {
              try {
                mMap.setMyLocationEnabled(true);
              } catch (SecurityException s) {
                // location permission not granted; the map works without it
              }
            }
            // Markers can only be added here, because adding them needs mMap.
            updateMapMarkers();
          }
        }
      });
    }
  }

  private void removeMapMarkers() {
    for (Marker m : mCurrentMapMarkers) {
      m.remove();
    }
    mCurrentMapMarkers.clear();
  }

  private void updateMapMarkers() {
    // Removing old markers first keeps exactly one marker on the map, even if this method is
    // called more than once.
    removeMapMarkers();

    LatLng position = new LatLng(mLocationLatitude, mLocationLongitude);
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions = markerOptions.position(position);

    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.friendlocator));

    mMarker = mMap.addMarker(markerOptions);
    mCurrentMapMarkers.add(mMarker);

    // The info window opens right away, and its view comes from getInfoWindow.
    mMarker.showInfoWindow();
  }


  ///////////////////////////////////////////////////////////////////////////
  // Google Map Stuff
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public View getInfoWindow(Marker marker) {
    // Returning a view here replaces the whole default window. Returning null, for a null marker,
    // falls back to getInfoContents.
    if (marker != null) {
      View infoWindowView = LayoutInflater.from(this).inflate(R.layout.user_marker_layout, null);
      TextView title = (TextView) infoWindowView.findViewById(R.id.info_title);
      View infoImageView = infoWindowView.findViewById(R.id.info_info);
      TextView ageView = (TextView) infoWindowView.findViewById(R.id.marker_age);

      title.setText(UserManager.getOtherUser().getFullName());
      infoImageView.setVisibility(View.GONE);
      // getLocationUpdated is passed to Date as milliseconds since the epoch and printed in Date's
      // default string format.
      ageView.setText(new Date(UserManager.getOtherUser().getLocationUpdated()).toString());
      return infoWindowView;
    }
    return null;
  }

  @Override
  public View getInfoContents(Marker marker) {
    // Null keeps the default contents. These are only used when getInfoWindow returns null.
    return null;
  }


  @Override
  public void onCameraMove() {
    // The window is hidden as soon as the user pans, and nothing here opens it again.
    if (mMarker != null) {
      mMarker.hideInfoWindow();
    }
  }
}
