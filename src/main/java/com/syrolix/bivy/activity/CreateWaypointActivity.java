/*
 * Lets the user create or edit a waypoint by panning a map under a fixed crosshair, whose screen
 * centre is projected to the waypoint's latitude and longitude. onCreate reads the waypoint id and
 * adventure id from the intent or saved state, then initUi lays out the crosshair, pre-fills an
 * existing waypoint, and loads the map asynchronously. Once the style is ready, the camera is
 * placed on the existing waypoint, the adventure's trail, or the main map's camera, and adventure
 * clusters and waypoint markers are drawn. Camera moves refresh the location label. The create
 * button writes the waypoint in one Realm transaction, links it to the adventure or the current
 * user, uploads it by id, and finishes on either outcome.
 */
package com.syrolix.bivy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.fragment.map.cluster.MapClusterRenderer;
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.RealmHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.map.data.MapItem;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.PhotoUploadResponse;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateWaypointActivity extends BaseActivity implements View.OnClickListener, MapboxMap.OnCameraMoveListener, MapboxMap.OnCameraIdleListener, MapboxMap.OnCameraMoveStartedListener, ChoosePhotoHelperAndUpload.Listener {

    /**
     * Key for the extra and saved-state entry holding the id of the waypoint being edited; 0 means
     * a new waypoint is created.
     */
    public static final String CREATE_WAYPOINT_WAYPOINT_ID = "CREATE_WAYPOINT_WAYPOINT_ID";
    /**
     * Key for the adventure id; a nonzero value makes the saved waypoint belong to that adventure
     * instead of the current user.
     */
    public static final String CREATE_WAYPOINT_ADVENTURE_ID = "CREATE_WAYPOINT_ADVENTURE_ID";

    private MapView mapView;
    private ChoosePhotoHelperAndUpload mChoosePhotoHelperAndUpload;
    private Photo mPhoto;
    private SimpleDraweeView mImage;
    private TextView locationText;
    private EditText editNameText;
    private TextView nameText;
    /**
     * Boxed, but onCreate always assigns it from getLongExtra or getLong with default 0, so the
     * later comparisons with 0L unbox a non-null value.
     */
    private Long mAdvId;

    private long mWaypointId;
    /**
     * Used only by onCameraIdle to schedule its delayed re-check.
     */
    public final Handler mIsCameraIdleHandler = new Handler();
    /**
     * Latch set by onCameraIdle and cleared by every onCameraMove, so one idle check is scheduled
     * per stretch of camera movement.
     */
    private boolean mIsCameraIdle = false;
    /**
     * The four corner points are set in initUi by insetting the screen by the border-top
     * dimension.
     */
    public PointF topLeftPoint = new PointF();
    public PointF topRightPoint = new PointF();
    public PointF bottomRightPoint = new PointF();
    public PointF bottomLeftPoint = new PointF();

    /**
     * A new helper is built on every tap, and onActivityResult forwards results to it once it
     * exists. The chosen photo arrives through onPhotoChosen, which sets mPhoto; the callback only
     * refreshes the preview after upload.
     */
    private void choosePhoto() {
        mChoosePhotoHelperAndUpload = new ChoosePhotoHelperAndUpload(this, this, 0L, ChoosePhotoHelperAndUpload.UploadEntityType.waypoint);
        mChoosePhotoHelperAndUpload.setStorePhotosLocally(true);
        mChoosePhotoHelperAndUpload.setListener(this);
        mChoosePhotoHelperAndUpload.choosePhotoWithCallback(new ApiCallback<PhotoUploadResponse>() {
            @Override
            public void onSuccess(PhotoUploadResponse photoUploadResponse) {
                // Shows the uploaded image by building its URI from the returned photo id with a
                // size parameter, replacing the local preview.
                mImage.setImageURI(Uri.parse("https://mobile.api.example/api/images/" + photoUploadResponse.photoId + "?size=2"));
            }

            @Override
            public void onFailure(Throwable t) { }
        });
    }

    private void onCameraIdleTask() {
        onCameraIdle();
    }

    /**
     * Re-queries adventures inside the visible map bounds asynchronously and feeds them to the
     * cluster renderer. It then redraws one marker per valid Waypoint stored in Realm. It needs
     * map and clusterRenderer set, which is why it runs inside the style callback.
     */
    private void offlineMapUpdateMarkers(MapboxMap map) {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

        // The bounds are stored on the shared AdventureQuery singleton, so they must be set before
        // queryAsync, which runs against them.
        AdventureQuery.getInstance().queryCoords(bounds.getLatSouth(), bounds.getLonWest(), bounds.getLatNorth(), bounds.getLonEast());
        // Detaching the previous results' listeners stops an older async query from re-rendering
        // clusters after a newer one starts.
        if (mAdventureResults != null) {
            mAdventureResults.removeAllChangeListeners();
        }
        mAdventureResults = AdventureQuery.getInstance().queryAsync();
        mAdventureResults.addChangeListener(new RealmChangeListener<RealmResults<Adventure>>() {
            @Override
            public void onChange(RealmResults<Adventure> results) {
                // copyFromRealm detaches the objects so the list can be handed to the singleton
                // through setmResults and outlive the live results.
                List<Adventure> list = AppRealm.getRealm().copyFromRealm(results);
                int maxItemsInPerformanceMode = 300;
                // Caps rendering at 300 items: 450 results render 300, and 120 render all 120.
                int count = list.size() > maxItemsInPerformanceMode ? maxItemsInPerformanceMode : list.size();

                // Clearing first makes each change notification replace the clusters instead of
                // adding duplicates.
                clusterRenderer.clearItems();
                for (int i = 0; i < count; i++) {
                    Adventure adv = list.get(i);
                    MapItem item = new MapItem("IconIdWaypoint", adv);
                    clusterRenderer.addItem(item);
                }
                clusterRenderer.renderCluster(map);
                AdventureQuery.getInstance().setmResults(list);
            }
        });

        // Markers from the previous call are removed before new ones are added; on the first call
        // the list is still null.
        if (mWaypointMarkers != null) {
            for (Marker marker : mWaypointMarkers) {
                map.removeMarker(marker);
            }
        }
        Icon icon = IconFactory.getInstance(this).fromResource(R.drawable.pin_waypoint);
        this.mWaypointMarkers = new ArrayList<>(1);
        RealmQuery<Waypoint> waypointQuery = AppRealm.getRealm().where(Waypoint.class);
        RealmResults<Waypoint> waypoints = waypointQuery.findAll();
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint waypoint = waypoints.get(i);
            // Only waypoints whose valid flag is set get a marker, titled with the waypoint id
            // after a fixed prefix.
            if (waypoint.getValid()) {
                Marker waypointMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(waypoint.getLat(), waypoint.getLng()))
                        .title("waypoint" + waypoint.getId())
                        .setIcon(icon));
                this.mWaypointMarkers.add(waypointMarker);
            }
        }
    }

    /**
     * Kept so its change listeners can be removed on the next query and in onDestroy.
     */
    private RealmResults<Adventure> mAdventureResults;
    /**
     * Created in the style-loaded callback, so it stays null until the map style is ready.
     */
    private  MapClusterRenderer clusterRenderer;
    private MapboxMap map;
    /**
     * The single trail line on the map; setAdventureTrailAndFitToMap removes it before drawing a
     * replacement.
     */
    private Polyline mTrailPolyline;
    private List<Marker> mWaypointMarkers;

    /**
     * Converts the crosshair's centre to map coordinates. It adds half of the 26 dp crosshair size
     * to the view's top-left position. At density 2.0 the icon is 52 px, so a left of 300 gives x
     * = 326. The map must already be delivered by getMapAsync, otherwise this.map is null.
     */
    public LatLng getCrosshairLatLng() {
        int left = this.crosshair.getLeft();
        int top = this.crosshair.getTop();
        PointF point = new PointF();

        // Must match crosshairPixels in initUi, or the projected point drifts away from where the
        // crosshair is drawn.
        float pixels = 26;
        float density = getResources().getDisplayMetrics().density;
        double px = density * (double) pixels;
        int rounded = (int)(px/2);
        point.x = left + rounded;
        point.y = top + rounded;
        return this.map.getProjection().fromScreenLocation(point);
    }

    private ImageView crosshair;

    /**
     * Runs from onCreate after setContentView and after mWaypointId and mAdvId are read, since the
     * pre-fill and camera choice depend on them.
     */
    @Override
    public void initUi() {
        super.initUi();

        Button btn = (Button) findViewById(R.id.waypoint_create_btn);

        mImage = (SimpleDraweeView) findViewById(R.id.create_waypoint_image);

        locationText = (TextView)findViewById(R.id.waypoint_location);
        nameText = (TextView)findViewById(R.id.waypoint_name);
        editNameText = (EditText)findViewById(R.id.waypoint_name_edit_text);
        // Mirrors every edit into the name label as the user types.
        editNameText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                nameText.setText(editNameText.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Editing mode: the name and image come from the stored waypoint, and the button reads
        // Save. If the id is not found, the fields stay empty, but the label still says Save.
        if (mWaypointId != 0L) {
            RealmQuery<Waypoint> query = AppRealm.getRealm().where(Waypoint.class).equalTo("id", mWaypointId);
            Waypoint waypoint = query.findFirst();
            if (waypoint != null) {
                nameText.setText(waypoint.getName());
                editNameText.setText(waypoint.getName());
                mImage.setImageURI(waypoint.getWaypointImageUri(false));
            }
            btn.setText("Save");
        } else {
            btn.setText("Create");
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        FrameLayout borderFrame = (FrameLayout)findViewById(R.id.new_waypoint_border);

        int waypointBorderBottom = (int)getResources().getDimension(R.dimen.waypoint_border_bottom);
        // The border frame spans the full width and the screen height minus the bottom dimension,
        // e.g. 1920 - 600 = 1320 px.
        int borderHeight = screenHeight - waypointBorderBottom;
        int borderTop = (int)getResources().getDimension(R.dimen.waypoint_border_top);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(screenWidth, borderHeight);
        borderFrame.setLayoutParams(borderParams);
        borderFrame.requestLayout();

        // Each corner is inset by the border-top dimension from the screen edges.
        topLeftPoint.set(borderTop, borderTop);
        topRightPoint.set(screenWidth-borderTop, borderTop);
        bottomRightPoint.set(screenWidth-borderTop, screenWidth-borderTop);
        bottomLeftPoint.set(borderTop, screenWidth-borderTop);

        RelativeLayout imageHolder = (RelativeLayout)findViewById(R.id.waypoint_image_holder);
        imageHolder.requestLayout();
        // Measuring with unspecified specs (0) yields the holder's desired height before any
        // layout pass has run.
        imageHolder.measure(0, 0);
        int geoBarHeight = imageHolder.getMeasuredHeight();
        // The crosshair centre sits halfway down the area above the image holder: with a 1920 px
        // screen and a 400 px holder, 1520 / 2 = 760.
        int square = screenHeight - geoBarHeight;
        int imageTopMargin= square / 2;

        crosshair = (ImageView) findViewById(R.id.waypoint_crosshair);
        int crosshairPixels = 26;
        float crosshairDensity = getResources().getDisplayMetrics().density;
        double crosshairPx = crosshairDensity * (double) crosshairPixels;
        int crossOffset = (int)(crosshairPx/2);
        // Centres the crosshair horizontally: at width 1080 and a 26 px half-size, the left margin
        // is 540 - 26 = 514.
        int horizontalMargin = (screenWidth/2) - crossOffset;
        // Subtracting the half-size from the top margin puts the icon's centre, not its top edge,
        // at imageTopMargin.
        Utils.setMargins(crosshair, horizontalMargin, imageTopMargin - crossOffset, 0, 0);

        imageHolder.requestLayout();

        // Map padding that centers the camera target under the crosshair
        int outlineBottom = screenHeight - (imageTopMargin + crossOffset) - 1;
        // With a 1920 px screen, imageTopMargin 760 and crossOffset 26, this gives a top padding
        // of 785 and a bottom padding of 1920 - 786 - 1 = 1133.
        int outlineTop = imageTopMargin + crossOffset - 1;
        this.mapView = (MapView) findViewById(R.id.waypoint_map_fragment);
        // All map-dependent setup waits for this callback; the fields map and clusterRenderer are
        // null until it runs.
        mapView.getMapAsync(mapboxMap -> {
            this.map = mapboxMap;
            map.setStyle("mapbox://styles/mapbox/outdoors-v11", style -> {
                if (mWaypointId != 0L) {
                    RealmQuery<Waypoint> query = AppRealm.getRealm().where(Waypoint.class).equalTo("id", mWaypointId);
                    Waypoint waypoint = query.findFirst();
                    if (waypoint != null) {
                        // The bounds span no latitude and 0.005 degrees of longitude on each side
                        // of the waypoint. Fitted with the crosshair padding, this places the
                        // waypoint under the crosshair.
                        double latNorth = waypoint.getLat();
                        double lonEast = waypoint.getLng() + 0.005;
                        double latSouth = waypoint.getLat();
                        double lonWest = waypoint.getLng() - 0.005;
                        LatLngBounds bounds = LatLngBounds.from(latNorth, lonEast, latSouth, lonWest);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                0,
                                outlineTop,
                                0,
                                outlineBottom);
                        map.moveCamera(cameraUpdate);
                    }
                } else if (mAdvId != 0L) {
                    Adventure adv = AdventureQuery.getInstance().queryAdventureById(mAdvId);
                    if (adv != null) {
                        AdventureDetails details = adv.getAdventureDetails();
                        Trail trail = (details != null) ? details.getTrail() : null;
                        setAdventureTrailAndFitToMap(trail, false);
                    } else {
                        // No adventure found: the camera moves to the point at the horizontal
                        // middle and three quarters down the map view, then the zoom is truncated
                        // to a whole level, e.g. 12.7 becomes 12.
                        float centerX = mapView.getX() + mapView.getMeasuredWidth() * 0.5f;
                        float centerY = mapView.getY() + mapView.getMeasuredHeight() * 0.75f;
                        PointF centerTop = new PointF(centerX, centerY);
                        LatLng targetPos = map.getProjection().fromScreenLocation(centerTop);

                        CameraUpdate centerUpdate = CameraUpdateFactory.newLatLng(targetPos);
                        map.moveCamera(centerUpdate);
                        int zoom = (int)map.getCameraPosition().zoom;
                        CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(zoom);
                        map.moveCamera(zoomUpdate);
                    }
                } else {
                    // New standalone waypoint: starts from the main map controller's current
                    // camera.
                    CameraPosition cameraPosition = MapController.INSTANCE.getControllerInstance().getMapBoxMap().getCameraPosition();
                    map.setCameraPosition(cameraPosition);
                }

                map.addOnCameraMoveListener(this);
                map.getUiSettings().setLogoEnabled(false);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setTiltGesturesEnabled(false);
                map.getUiSettings().setCompassMargins(0, 80, 80, 0);
                // Must be created before offlineMapUpdateMarkers, whose result listener renders
                // through it.
                this.clusterRenderer = new MapClusterRenderer(this, mapboxMap, null);
                this.offlineMapUpdateMarkers(map);
                // The idle listener is added only after the first markers are requested.
                map.addOnCameraIdleListener(this);
                map.addOnCameraMoveListener(this);
            });
        });

        ImageView addPhotoImageView = (ImageView) findViewById(R.id.waypoint_add_photo_btn);
        addPhotoImageView.setOnClickListener(this);

        Button cancelbtn = (Button) findViewById(R.id.waypoint_cancel_btn);
        cancelbtn.setOnClickListener(this);

        Button createbtn = (Button) findViewById(R.id.waypoint_create_btn);
        createbtn.setOnClickListener(this);
    }

    public void onCameraIdleCallback() {
        onCameraIdle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once a photo helper exists, every activity result goes to it instead of to the
        // superclass.
        if (mChoosePhotoHelperAndUpload != null) {
            mChoosePhotoHelperAndUpload.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The first idle after movement sets the latch, clears pending posts and schedules a re-check
     * in 750 ms. The re-check returns at once unless a camera move cleared the latch in between,
     * in which case it schedules another.
     */
    @Override
    public void onCameraIdle() {
        if (!mIsCameraIdle) {
            mIsCameraIdle = true;
            mIsCameraIdleHandler.removeCallbacksAndMessages(null);
            mIsCameraIdleHandler.postDelayed(this::onCameraIdle, 750);
        }
    }

    @Override
    public void onCameraMove() {
        // Every camera move shows the crosshair's current position, narrowed to float, in the
        // location label.
        LatLng center = this.getCrosshairLatLng();
        String locationString = Waypoint.getLocationString((float)center.getLatitude(), (float)center.getLongitude());
        locationText.setText(locationString);
        mIsCameraIdle = false;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        this.onCameraMove();
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.waypoint_add_photo_btn:
                choosePhoto();
                break;
            case R.id.waypoint_cancel_btn:
                // Cancel also reports RESULT_OK to the caller.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.waypoint_create_btn:
                // A fresh Realm is opened here and closed after the commit; every read and write
                // for the save happens in this one transaction.
                Realm realm = AppRealm.freshRealm();
                realm.beginTransaction();

                Waypoint waypoint = null;
                if (mWaypointId != 0L) {
                    RealmQuery<Waypoint> query = realm.where(Waypoint.class).equalTo("id", mWaypointId);
                    waypoint = query.findFirst();
                }
                // Also true when an id was given but no stored waypoint matched, so a new waypoint
                // with a new id is created instead.
                boolean waypointIsNew = (waypoint == null);
                if (waypointIsNew) {
                    waypoint = new Waypoint();
                    waypoint.setTime(new Date().getTime());
                    long newId = RealmHelper.newId();
                    waypoint.setId(newId);
                    // copyToRealmOrUpdate returns the managed copy, so the following setters write
                    // straight into Realm inside the open transaction.
                    waypoint = realm.copyToRealmOrUpdate(waypoint);
                }

                // A photo picked through onPhotoChosen is stored in Realm before being linked, so
                // the relation points to a managed object.
                if (mPhoto != null) {
                    mPhoto = realm.copyToRealmOrUpdate(mPhoto);
                    waypoint.setPhoto(mPhoto);
                }

                // The saved position is whatever lies under the crosshair when the button is
                // tapped, stored as floats.
                LatLng center = getCrosshairLatLng();
                waypoint.setLat((float)center.getLatitude());
                waypoint.setLng((float)center.getLongitude());
                waypoint.setName(editNameText.getText().toString());
                int waypointType = 0;
                waypoint.setType(waypointType);
                // Adventure-owned waypoints get owner type 1 and are appended to the adventure
                // details' waypoint list, which is created when absent. If the adventure or its
                // details are missing, the waypoint is saved without that link.
                if (mAdvId != 0L) {
                    waypoint.setOwnerId(mAdvId);
                    waypoint.setOwnerType(1);
                    final Waypoint managedWaypoint = realm.copyToRealmOrUpdate(waypoint);
                    RealmQuery<Adventure> advQuery = realm.where(Adventure.class).equalTo("id", mAdvId);
                    Adventure adv = advQuery.findFirst();
                    if (adv != null) {
                        AdventureDetails details = adv.getAdventureDetails();
                        if (details != null) {
                            if (details.getWaypoints() == null) {
                                details.setWaypoints(new RealmList<>());
                            }
                            details.getWaypoints().add(managedWaypoint);
                            details = realm.copyToRealmOrUpdate(details);
                        }
                    }
                    waypoint = managedWaypoint;
                } else {
                    // Otherwise the current user owns it with owner type 0, and it is appended to
                    // that user's waypoint list.
                    User currentUser = realm.where(User.class).equalTo("isCurrentUser", true).findFirst();
                    waypoint.setOwnerId(currentUser.getUserId());
                    waypoint.setOwnerType(0);
                    final Waypoint managedWaypoint = realm.copyToRealmOrUpdate(waypoint);
                    if (currentUser.getWaypoints() == null) {
                        currentUser.setWaypoints(new RealmList<>());
                    }
                    currentUser.getWaypoints().add(managedWaypoint);
                    currentUser = realm.copyToRealmOrUpdate(currentUser);
                    waypoint = managedWaypoint;
                }

                // The commit must come before the upload, because uploadWaypoint receives only the
                // id and the waypoint has to exist in Realm under it.
                realm.commitTransaction();
                realm.close();

                int theme = Utils.getProgressDialogTheme();
                // The dialog cannot be cancelled, so the screen stays blocked until the upload
                // callback dismisses it.
                ProgressDialog progressDialog = new ProgressDialog(this, theme);
                if (waypointIsNew) {
                    progressDialog.setTitle("Creating Waypoint...");
                } else {
                    progressDialog.setTitle("Saving Waypoint...");
                }
                progressDialog.setMessage("Please wait.");
                progressDialog.setCancelable(false);
                progressDialog.show();

                final Waypoint waypointMustBeFinal = waypoint;
                // Both outcomes refresh the main map's markers when a controller instance exists,
                // and finish with RESULT_OK. On failure, the current user is also flagged as
                // needing an API sync, in a separate transaction.
                Waypoint.uploadWaypoint(this, waypointMustBeFinal.getId(), new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                        MapController controller = MapController.INSTANCE;
                        if (controller.getControllerInstance() != null) {
                            controller.getControllerInstance().updateMapMarkers();
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progressDialog.dismiss();
                        Realm realm = AppRealm.getRealm();
                        realm.beginTransaction();
                        User currentUser = UserManager.getCurrentUser(realm);
                        currentUser.setNeedsApiSync(true);
                        realm.commitTransaction();
                        MapController controller = MapController.INSTANCE;
                        if (controller.getControllerInstance() != null) {
                            controller.getControllerInstance().updateMapMarkers();
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a recreated activity keeps its edit or
        // create mode and its adventure link.
        this.mWaypointId = 0L;
        if (savedInstanceState == null) {
            this.mWaypointId = getIntent().getLongExtra(CREATE_WAYPOINT_WAYPOINT_ID, 0);
        } else {
            this.mWaypointId = savedInstanceState.getLong(CREATE_WAYPOINT_WAYPOINT_ID, 0);
        }
        if (savedInstanceState == null) {
            this.mAdvId = getIntent().getLongExtra(CREATE_WAYPOINT_ADVENTURE_ID, 0);
        } else {
            this.mAdvId = savedInstanceState.getLong(CREATE_WAYPOINT_ADVENTURE_ID, 0);
        }
        // The ids are read before super.onCreate and initUi, which use them.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Mapbox must be initialised with the token before setContentView inflates the layout's
        // MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_new_waypoint);

        this.initUi();
    }

    @Override
    public void onDestroy() {
        // Detaching here stops a pending async adventure query from rendering into a destroyed
        // activity.
        if (mAdventureResults != null) {
            mAdventureResults.removeAllChangeListeners();
        }
        super.onDestroy();
        // The MapView does not follow the activity lifecycle by itself, so each lifecycle override
        // forwards to the matching MapView method.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onPhotoChosen(Photo photo) {
        mPhoto = photo;
        Uri uri = photo.getUri();
        mImage.setImageURI(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the values onCreate reads back when savedInstanceState is present.
        outState.putLong(CREATE_WAYPOINT_WAYPOINT_ID, mWaypointId);
        outState.putLong(CREATE_WAYPOINT_ADVENTURE_ID, mAdvId);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Draws the trail as a 1 dp polyline, red for a climb trail and green otherwise, and fits the
     * camera to the bounds of all its points. It returns early, with any old line removed, when
     * the trail is null or has no locations.
     */
    public void setAdventureTrailAndFitToMap(Trail trail, boolean isClimbTrail) {
        if (this.mTrailPolyline != null) {
            mTrailPolyline.remove();
            mTrailPolyline = null;
        }
        if (trail == null) {
            return;
        }
        List<Location> trailLoc = trail.getTrailLocations();
        if ((trailLoc == null) || (trailLoc.size() == 0)) {
            return;
        }

        if (this.mTrailPolyline != null) {
            this.mTrailPolyline.remove();
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        PolylineOptions options = new PolylineOptions();

        for (Location l: trailLoc) {
            LatLng point = new LatLng(l.getLatitude(), l.getLongitude());
            options.add(point);
            boundsBuilder.include(point);
        }
        if (isClimbTrail) {
            options = options.width(DeviceHelper.INSTANCE.dp2px(this, 1));
            int trailColor = ContextCompat.getColor(this, R.color.climbing_red);
            options = options.color(trailColor);
        } else {
            options = options.width(DeviceHelper.INSTANCE.dp2px(this, 1));
            int trailColor = ContextCompat.getColor(this, R.color.trails_green);
            options = options.color(trailColor);
        }
        this.mTrailPolyline = map.addPolyline(options);
        LatLngBounds bounds = boundsBuilder.build();

        // Padding keeps the trail clear of the bottom panel: 300 dp below, 10 dp at the sides, and
        // 30 dp on top.
        int bottomPadding = Utils.dpToPx(300, this);
        int sidePadding = Utils.dpToPx(10, this);
        // The top padding is three times the side padding: at density 2.0 that is 20 px per side
        // and 60 px on top.
        int topPadding = sidePadding + sidePadding + sidePadding;

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, sidePadding, topPadding, sidePadding, bottomPadding);
        map.moveCamera(cameraUpdate);
    }

    /**
     * Only affects the screen if called before initUi, which is the point where mWaypointId is
     * read for the pre-fill and the camera placement.
     */
    public void setWaypoint(long waypointId) {
        this.mWaypointId = waypointId;
    }
}
