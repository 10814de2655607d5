/*
 * Shows one waypoint's name, location and image, and moves the shared map to it. A caller picks
 * the waypoint with setWaypoint, which only loads it from Realm. onResume then calls updateUi,
 * which fills the views, shows the edit button only to the owning user, and either draws the
 * owning adventure's trail or frames a small box around the point. Edit opens
 * CreateWaypointActivity for that waypoint, and close asks the hosting MainActivity to hide the
 * detail and restore the camera.
 */
package com.syrolix.bivy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.CreateWaypointActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import io.realm.Realm;
import io.realm.RealmQuery;

public class WaypointDetailFragment extends BaseFragment implements View.OnClickListener {
    public Waypoint mWaypoint;
    public TextView mName, mLocation;
    public SimpleDraweeView mImage;
    public Button mEditButton;

    /**
     * Creates a new WaypointDetailFragment.
     *
     * @return a new instance of this fragment.
     */
    public static WaypointDetailFragment create() {
        return new WaypointDetailFragment();
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view fall through the switch and do nothing.
        switch (id) {
            case R.id.waypoint_detail_edit_btn:
                Intent intent = new Intent(getActivity(), CreateWaypointActivity.class);
                intent.putExtra("CREATE_WAYPOINT_WAYPOINT_ID", mWaypoint.getId());
                // This is started on the activity rather than the fragment, so the result for
                // request code 14 goes to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 14);
                break;
            case R.id.waypoint_detail_share_btn:
                // Sharing only shows an informational OK dialog, and no waypoint data is sent
                // anywhere.
                DialogHelper.createOk(getContext(),"Comming Soon.","Share Waypoint");
                break;
        }

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_waypoint_detail, container, false);
        mName = v.findViewById(R.id.waypoint_detail_name);
        mLocation = v.findViewById(R.id.waypoint_detail_location);
        mImage = v.findViewById(R.id.waypoint_detail_image);
        Button shareBtn = v.findViewById(R.id.waypoint_detail_share_btn);
        shareBtn.setOnClickListener(this);
        mEditButton = v.findViewById(R.id.waypoint_detail_edit_btn);
        mEditButton.setOnClickListener(this);
        ImageView closeButton = v.findViewById(R.id.close_waypoint_detail_btn);
        closeButton.setOnClickListener(view -> {
            // The cast assumes the host is MainActivity, and any other host would throw
            // ClassCastException here.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.hideWaypointDetailCompletelyAndBackCamera();
        });
		initUi(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here means that a waypoint chosen through setWaypoint while the fragment was
		// paused appears when it resumes.
		updateUi();
	}

	public void onStop(){
		super.onStop();
		MainActivity m = (MainActivity) getActivity();
	}

	/**
	 * Takes the first Waypoint whose id matches, or null if none does. It touches no views, so the
	 * screen changes only at the next updateUi call.
	 */
	public void setWaypoint(long waypointId) {
        Realm realm = AppRealm.getRealm();
        RealmQuery<Waypoint> realmQuery = realm.where(Waypoint.class);
        realmQuery.equalTo("id", waypointId);
        mWaypoint = realmQuery.findFirst();
	}

	public void updateUi() {
		super.updateUi();
		// With no waypoint loaded, the earlier views and camera are left unchanged.
		if (mWaypoint != null) {
			mName.setText(mWaypoint.getName());
			mLocation.setText(mWaypoint.getLocationString());
			mImage.setImageURI(mWaypoint.getWaypointImageUri(false));
			User currentUser = UserManager.getCurrentUser();
			// Edit is offered only for owner type 0 when the owner id equals the signed-in user's
			// id, and a null user hides it.
			if (currentUser != null && mWaypoint.getOwnerType() == 0 && mWaypoint.getOwnerId()== currentUser.getUserId()) {
				mEditButton.setVisibility(View.VISIBLE);
			} else {
				mEditButton.setVisibility(View.INVISIBLE);
			}
			// Add route if parent type is adventure-details
			if (mWaypoint.getOwnerType()==1) {
				Adventure adv = AdventureQuery.getInstance().queryAdventureById(mWaypoint.getOwnerId());
				// If the owning adventure can't be found, the code falls back to the same
				// point-centred framing used for the other owner types.
				if (adv != null) {
                    MapController mapController = MapController.INSTANCE;
                    // Without a live controller instance the map step is skipped silently.
                    if (mapController.getControllerInstance() != null) {
						mapController.getControllerInstance().getRenderer().renderTrailAndFitToMap(adv.getAdventureDetails().getTrail(), false);
                    }
				} else {
					// For example, a waypoint at lat 46.000, lng 7.000 gives a box spanning 45.995
					// to 46.005 by 6.995 to 7.005, padded 50, 50 and 50 on the left, top and right
					// and 150 at the bottom.
					CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngBounds(LatLngBounds.from(
							mWaypoint.getLat()+0.005,
							mWaypoint.getLng()+0.005,
							mWaypoint.getLat()-0.005,
							mWaypoint.getLng()-0.005),50,50,50,150);
                    MapController mapController = MapController.INSTANCE;
                    if (mapController.getControllerInstance() != null) {
                        mapController.getControllerInstance().moveCamera(cameraPosition);
					}
				}
			} else {
				CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngBounds(LatLngBounds.from(
						mWaypoint.getLat()+0.005,
						mWaypoint.getLng()+0.005,
						mWaypoint.getLat()-0.005,
						mWaypoint.getLng()-0.005),50,50,50,150);
                MapController mapController = MapController.INSTANCE;
                if (mapController.getControllerInstance() != null) {
					mapController.getControllerInstance().moveCamera(cameraPosition);
				}
			}
		}
	}

}
