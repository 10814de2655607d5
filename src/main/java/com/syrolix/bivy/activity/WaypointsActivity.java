/*
 * Shows the current user's valid waypoints in a list and lets the user create, open, edit or
 * delete them. On create it first fills the list from the local Realm store, then asks the server
 * for the user's waypoints, merges them into Realm and rebuilds the list. mItems is shared with
 * the adapter, so each rebuild clears and refills it in place and then notifies the adapter;
 * initUi must run before any rebuild because it creates that adapter. Creating and editing go to
 * CreateWaypointActivity, and any returned result triggers a rebuild; deleting asks for
 * confirmation and, for waypoints not waiting for upload, removes them locally only after the
 * server delete succeeds.
 */
package com.syrolix.bivy.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.adapter.WaypointRecyclerViewAdapter;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.WaypointApi;
import com.syrolix.bivy.api.model.GetWaypointsResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class WaypointsActivity extends BaseActivity implements View.OnClickListener, WaypointRecyclerViewAdapter.OnListFragmentInteractionListener {
    private static final String TAG = "OfflineMapsActivity";

    private RecyclerView mRecyclerView;
    private WaypointRecyclerViewAdapter adapter;
    /**
     * Request code used both for creating and for editing in CreateWaypointActivity;
     * onActivityResult does not check it.
     */
    public static final int CREATE_WAYPOINT_REQUEST = 15;

    /**
     * List given to the adapter in initUi; the code only clears, fills and trims it in place, and
     * notifies the adapter after each change.
     */
    private ArrayList<Waypoint> mItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_waypoints);
        // initUi has to come before addWaypointsToList, because the list refresh calls
        // notifyDataSetChanged on the adapter that initUi creates.
        initUi();

        // Shows the locally stored waypoints at once, before the server reply arrives.
        addWaypointsToList();

        // The server's copies of the user's waypoints join the list and the user's record (which
        // UserHelper.removeOldUserWaypoints keeps them by); one still waiting for upload keeps its
        // local changes.
        WaypointApi.INSTANCE.getWaypoints(new ApiCallback<GetWaypointsResponse>() {
            @Override
            public void onSuccess(GetWaypointsResponse response) {
                // All server waypoints are written in one transaction, and currentUser is read
                // from this same realm so addWaypoint can change it inside that transaction.
                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                User currentUser = UserManager.getCurrentUser(realm);
                for (Waypoint waypoint : response.waypoints) {
                    Waypoint stored = realm.where(Waypoint.class).equalTo("id", waypoint.getId()).findFirst();
                    if (stored == null || !stored.needsUploaded()) {
                        // copyToRealmOrUpdate inserts a waypoint with a new id or overwrites the
                        // stored one with the same id, and returns the managed copy, which is what
                        // gets linked to the user.
                        currentUser.addWaypoint(realm.copyToRealmOrUpdate(waypoint));
                    }
                }
                realm.commitTransaction();
                // Rebuilds after the commit, so the merged rows are read back from Realm through
                // the same owner and valid filters as the first load.
                addWaypointsToList();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps only user waypoints (owner type 0) whose ownerId is the current user's id and whose
     * valid flag is set.
     * Entries with the flag unset are skipped, and an empty query leaves the list empty.
     */
    private void addWaypointsToList(){
        final User currentUser = UserManager.getCurrentUser();
        // Clearing first means repeated calls, from create, from the server reply and from each
        // activity result, never duplicate rows.
        mItems.clear();
        RealmResults<Waypoint> waypoints = AppRealm.getRealm().where(Waypoint.class).equalTo("ownerId", currentUser.getUserId()).equalTo("ownerType", 0).findAll();
        for (Waypoint w : waypoints) {
            if (w.getValid()) {
                Log.v("Waypoint", "waypointId: " + w.getId() + " needsUploaded: " + w.needsUploaded());
                mItems.add(w);
            }
        }
        refreshRecyclerView();
    }

    private void refreshRecyclerView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initUi() {
        super.initUi();
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        Button newWaypointUi = findViewById(R.id.new_waypoint_btn);
        newWaypointUi.setOnClickListener(this);
        Button closeUi = findViewById(R.id.waypoints_close_activity_btn);
        closeUi.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.waypoints_fragment);
        // This activity is passed both as the context and as the listener that receives row
        // delete, edit and open events.
        adapter = new WaypointRecyclerViewAdapter(this, this, mItems);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds for every request and result code, including a canceled one, so anything saved
        // in CreateWaypointActivity shows up without checking the result.
        addWaypointsToList();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initUi are handled; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.waypoints_close_activity_btn:
                finish();
                break;
            case R.id.new_waypoint_btn:
                Intent createWaypointIntent = new Intent(this, CreateWaypointActivity.class);
                startActivityForResult(createWaypointIntent, CREATE_WAYPOINT_REQUEST);
                break;
        }
    }

    @Override
    public void onListFragmentInteraction(boolean delete, boolean edit, long item){
        // Delete takes priority: delete true deletes whatever edit is; both false opens the
        // waypoint on the main screen; edit true alone opens the edit screen.
        if (delete) {
            deleteWaypoint(item, this, false);
        } else if (!edit) {
            // finish only schedules the close, so the loop below still runs and passes the
            // waypoint to MainActivity.
            finish();
            for(int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getId() == item) {
                    // Uses the id of the matching row, which equals item; if item is not in
                    // mItems, nothing is shown on the main screen.
                    MainActivity.showWaypointDetailOnActivate(mItems.get(i).getId(), true);
                    break;
                }
            }
        } else {
            Intent createWaypointEditMode = new Intent(this, CreateWaypointActivity.class);
            // Same request code as creation, so returning from an edit also rebuilds the list
            // through onActivityResult.
            createWaypointEditMode.putExtra("CREATE_WAYPOINT_WAYPOINT_ID", item);
            startActivityForResult(createWaypointEditMode, CREATE_WAYPOINT_REQUEST);
        }
    }

    /**
     * Removes only the first row with a matching id and notifies the adapter; an id that is not in
     * the list changes nothing.
     */
    private void removeItem(long item) {
        for(int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == item) {
                mItems.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Asks for confirmation and, on Yes, deletes the waypoint with this id. On the server path the
     * success callback casts context to WaypointsActivity, so context must be one. When popup is
     * true, MainActivity's waypoint detail is hidden right after Yes.
     */
    public void deleteWaypoint(long item, Context context, final boolean popup) {

        new AlertDialog.Builder(context)
                .setTitle("Delete Waypoint")
                .setMessage("Delete this Waypoint?")
                .setIcon(android.R.drawable.ic_dialog_alert)

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Yes", (dialog, which) -> {
                    // This lookup picks the path: a waypoint missing locally or not waiting for
                    // upload goes through the server delete, while one still waiting for upload is
                    // deleted only from the device.
                    final Waypoint storedWaypoint = AppRealm.getRealm().where(Waypoint.class).equalTo("id", item ).findFirst();
                    if(storedWaypoint == null || !storedWaypoint.needsUploaded()){
                        //Only delete if needs to be deleted from remote server
                        int theme = Utils.getProgressDialogTheme();
                        // The progress dialog cannot be canceled and stays up until one of the two
                        // callbacks dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(context, theme);
                        progressDialog.setTitle("Deleting Waypoint...");
                        progressDialog.setMessage("Please wait.");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        WaypointApi.INSTANCE.deleteWaypoint(item, new ApiCallback<NullResponse>() {
                            @Override
                            public void onSuccess(NullResponse success) {
                                //remove waypoint if in our list
                                WaypointsActivity waypointsActivity = (WaypointsActivity) context;
                                // The row leaves the list only after the server confirms the
                                // delete.
                                waypointsActivity.removeItem(item);

                                //remove waypoint from realm
                                Realm realm = AppRealm.freshRealm();
                                try {
                                    realm.executeTransaction(r -> {
                                        RealmResults<Waypoint> waypointResult = r.where(Waypoint.class).equalTo("id", item).findAll();
                                        // Only the first match is unlinked from its owner, but
                                        // deleteAllFromRealm below removes every row with this id.
                                        Waypoint waypoint = waypointResult.isEmpty() ? null : waypointResult.first();
                                        //update and set this waypoint's valid as false
                                        if (waypoint != null) {
                                            // Owner type 0 is looked up as a User by userId and
                                            // type 1 as AdventureDetails by id; a waypoint with
                                            // any other owner type is deleted without being
                                            // unlinked.
                                            if (waypoint.getOwnerType() == 0) {
                                                User u = r.where(User.class)
                                                        .equalTo("userId", waypoint.getOwnerId())
                                                        .findFirst();
                                                if (u != null) {
                                                    u.removeWaypoint(item);
                                                }
                                            } else if (waypoint.getOwnerType() == 1) {
                                                AdventureDetails adventureDetails = r.where(AdventureDetails.class)
                                                        .equalTo("id", waypoint.getOwnerId())
                                                        .findFirst();
                                                if (adventureDetails != null) {
                                                    adventureDetails.removeWaypoint(item);
                                                }
                                            }
                                            waypoint.setValid(false);
                                            r.copyToRealmOrUpdate(waypoint);
                                        }

                                        //select this waypoint from realm and delete it
                                        waypointResult.deleteAllFromRealm();
                                    });
                                } finally {
                                    if (realm != null) {
                                        realm.close();
                                    }
                                }

                                //update markers if this waypoint had been on map
                                MapController mapController = MapController.INSTANCE;
                                // The map controller instance may not exist, and markers are
                                // refreshed only when it does.
                                if (mapController.getControllerInstance() != null) {
                                    mapController.getControllerInstance().updateMapMarkers();
                                }

                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // On failure the waypoint stays both in the list and in Realm.
                                progressDialog.dismiss();
                            }
                        });
                    } else {
                        //simply delete it
                        removeItem(item);
                        Realm realm = AppRealm.freshRealm();
                        // The entry leaves mItems and the adapter before it is deleted from Realm.
                        realm.beginTransaction();
                        // Deletes every stored row with this id; unlike the server path, no owner
                        // is unlinked first.
                        RealmResults<Waypoint> waypointResult = realm.where(Waypoint.class).equalTo("id", item ).findAll();
                        waypointResult.deleteAllFromRealm();
                        realm.commitTransaction();
                        realm.close();
                    }
                    // Runs on both paths right after Yes, so on the server path the detail is
                    // hidden before the server replies.
                    if(popup) {
                        MainActivity.sMainActivity.handleHideWaypointDetail();
                    }
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton("No", null)
                .show();
    }
}
