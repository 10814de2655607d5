/*
 * Runs the screen that saves a newly recorded adventure or edits an existing one, and hands the
 * result back to the calling screen. onCreate picks editing mode when ArgumentPassing returns an
 * adventure; otherwise it builds a new one from the user track. It fills the shared fields
 * (mAdventure, mPrimaryAdventureType, mSecondaryTypes, mFeatures, mPhotos) before calling
 * super.onCreate, because initUi reads them. Saving goes through saveAdventureInfo, which writes
 * the form into the adventure inside Realm transactions, and then through handleSave or the upload
 * callbacks, which set the result and finish. Secondary types and routes are picked in child
 * activities and come back through onActivityResult.
 */
package com.syrolix.bivy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.AdventureOrRouteListFragment;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.ArgumentPassing;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.AdventureTypeCategory;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.track.UserTrack;
import com.syrolix.bivy.view.AdventureDifficultySelectorSingle;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds secondary types, routes, season and out-and-back to the shared form in
 * SaveAdventureActivityBase, and gives callers two extra result codes besides the standard
 * Activity ones.
 */
public class SaveAdventureActivity extends SaveAdventureActivityBase {
    /**
     * Request code for SaveRouteActivity, matched in onActivityResult to attach the returned
     * route.
     */
    private static final int ADD_ROUTE_REQUEST_CODE = 1;
    /**
     * Result code returned with the new adventure's id when a new adventure is saved locally.
     */
    public static final int RESULT_SAVED = 2;
    /**
     * Result code set when the upload path cannot save the adventure locally and the user
     * dismisses the error dialog.
     */
    public static final int RESULT_ERROR = 3;
    public View mRouteNumberView;
    private Button mButtonUpload;
    public CheckBox mOutNBack;


    /**
     * A null adventure means saveAdventureInfo failed validation, so nothing happens and the
     * screen stays open. When editing, the track upload runs in the background and only its
     * failures are logged. An edited adventure shows a confirmation dialog before finishing. A new
     * adventure finishes at once with its id.
     */
    private void handleSave(Adventure adventure) {
        if(adventure == null) return;
        if (mEditing)
            AdventureHelper.uploadTrack(this, adventure.getId(), 0, false, new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void t) {
                }
                @Override
                public void onFailure(Throwable e) {
                    // Crashlytics needs a message to log, so failures without one are dropped
                    // silently.
                    if ( e==null || e.getMessage() == null)
                        return;
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                }
            });
        if(mEditing) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Save Successful");
            alertDialog.setMessage("Adventure successfully saved.");
            alertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                // After a successful edit the caller receives RESULT_CANCELED, not RESULT_SAVED,
                // so it only sees RESULT_SAVED for new adventures.
                setResult(Activity.RESULT_CANCELED);
                finish();
            });
            alertDialog.create().show();
        } else {
            AnalyticsManager.recordedAdventure();
            Intent data = new Intent();
            // Uses the same extra key that onCreate and onSaveInstanceState use for adventure ids.
            data.putExtra("EXTRA_ADVENTURE_ARGUMENT_ID", adventure.getId());
            setResult(RESULT_SAVED, data);
            finish();
        }
    }

    /**
     * Case-insensitive prefix test on the type name, for example "Camping" lowercases to "camping"
     * and matches "camp".
     */
    private boolean isCamping(AdventureType adventureType) {
        return adventureType.getName().toLowerCase().startsWith("camp");
    }

    /**
     * Opens the multi-select type picker, limited to ids from the primary type's category. With no
     * primary type, no category, or a camping primary, the available list stays empty.
     */
    private void onSecondaryTypeClicked() {
        Intent intent = new Intent(this, AdventureTypesListActivity.class);
        intent.putExtra("EXTRA_MULTI_SELECT", true);

        ArrayList<String> availableIds = new ArrayList<>();
        ArrayList<String> selectedIds = new ArrayList<>();

        if (mPrimaryAdventureType != null) {
            AdventureTypeCategory category = mPrimaryAdventureType.getAdventureTypeCategory();
            if (category != null) {
                Long categoryId = category.getId();

                if(!isCamping(mPrimaryAdventureType)) {
                    RealmResults<AdventureType> types = AppRealm.getRealm().where(AdventureType.class)
                            .equalTo("adventureTypeCategory.id", categoryId).findAll();

                    for (AdventureType type : types) {
                        // Leaves out the primary type itself, route types and camping types.
                        // Example: a category holding ids 4 (the primary), 5 and 6, where 6 is a
                        // route type, yields available ["5"].
                        if (type.getId() != mPrimaryAdventureType.getId() &&
                                !AdventureSearchService.INSTANCE.isRouteType(type) &&
                                !isCamping(type))
                            availableIds.add(Long.toString(type.getId()));

                    }
                }
            }
        }

        // Passes the current selection so the picker can start with it checked. A null
        // mSecondaryTypes sends an empty list.
        if (mSecondaryTypes != null)
            for (AdventureType type : mSecondaryTypes)
                selectedIds.add(Long.toString(type.getId()));

        intent.putExtra("EXTRA_AVAILABLE_IDS", availableIds);
        intent.putExtra("EXTRA_SELECTED_IDS", selectedIds);

        // The request code must match the check in onActivityResult. It is unrelated to
        // RESULT_SAVED, which is a result code.
        this.startActivityForResult(intent, ACTIVITY_SECONDARY_ADVENTURE_TYPE);
    }

    /**
     * Checks season, description and the placeholder name before saving. The error shown follows a
     * fixed priority: name, then description, then season. Example: the name "My Recorded Track"
     * lowercases to contain "recorded track" and reports the name error even if the season is also
     * empty.
     */
    private void onUploadClicked() {
        if (mEditSeason.getText().toString().length() == 0 || mEditDescription.getText().toString().length() == 0 ||
                mEditName.getText().toString().toLowerCase().contains("recorded track")) {
            String message;
            if (mEditName.getText().length() == 0 || mEditName.getText().toString().toLowerCase().contains("recorded track"))
                message = "Invalid adventure name, please enter appropriate name for adventure";
            else if (mEditDescription.getText().toString().length() == 0)
                message = "Missing Adventure Description, please add Description";
            else
                message = "Missing Adventure Season, please add Season";
            DialogHelper.createOk(this, message, "Error uploading");
            return;
        }
        // A null result means validate() in the base class rejected the form.
        Adventure adventure = saveAdventureInfo();
        if (adventure == null) {
            DialogHelper.createForResult(this, "Someting wen't wrong", "Error", "Try Again Later", false, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    setResult(RESULT_ERROR);
                    finish();
                }
            });
            return;
        }
        final long id = adventure.getId();
        // Uploads by local id. On success the caller gets RESULT_OK with the id passed to the
        // callback, not the local id.
        AdventureHelper.uploadAdventure(this, id, new ApiCallback<Long>() {
            @Override
            public void onSuccess(Long t) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ADVENTURE_ARGUMENT_ID", t);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                // On upload failure the dialog button reloads the locally saved adventure by id
                // and runs handleSave, so the screen still closes with a local-save result.
                DialogHelper.createForResult(SaveAdventureActivity.this, "Check Internet connection", "Error", "Try Again Later", false, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handleSave(AdventureQuery.getInstance().queryAdventureById(id));
                    }
                });
            }
        });
    }

    @Nullable
    private Adventure saveAdventureInfo() {
        if (!validate()) return null;

        UserManager.getCurrentUser();

        final AdventureDetails adventureDetails = mAdventure.getAdventureDetails();

        AdventureHelper.setAdventureTempInfo(mAdventure);

        AdventureQuery.getInstance().queryAdventureById(mAdventure.getId());
        final Adventure adventure = mAdventure;
        // A separate Realm instance is opened for this transaction and always closed in the
        // finally block, even if the transaction throws.
        Realm freshRealm = AppRealm.freshRealm();
        try {
            freshRealm.executeTransaction(realm -> {
                adventure.setName(mEditName.getText().toString());
                adventure.setDescription(mEditDescription.getText().toString());
                adventure.setPrimaryAdventureType(mPrimaryAdventureType);
                adventure.setQuality(mQualityRating.getRating() - 1);

                // A new RealmList is built from mPhotos so the details get their own list; a null
                // mPhotos leaves the adventure with no photos.
                RealmList<Photo> list = new RealmList<>();
                if (mPhotos != null)
                    list.addAll(mPhotos);

                adventureDetails.setPhotos(list);

                if (mPrimaryAdventureType != null) {
                    int difficulty = mDifficultySelector.getDifficulty();
                    List<String> levels = mPrimaryAdventureType.getDiffLevels();
                    // The difficulty index is stored only when it falls inside the primary type's
                    // levels. Example: with 3 levels, index 2 stores levels.get(2), while index 3
                    // or -1 leaves the previous difficulty untouched.
                    if (levels != null && difficulty >= 0 && difficulty < levels.size()) {
                        adventure.setDifficulty(levels.get(difficulty));
                        adventure.setDifficultyIndex(difficulty);
                    }
                }

                RealmList<Feature> features = new RealmList<>();
                if (mFeatures != null)
                    features.addAll(mFeatures);

                adventure.setFeatures(features);

                adventure.setSeason(mEditSeason.getText().toString());

                adventure.setOutNBack(mOutNBack.isChecked());

                // Only a new adventure takes its trail and location from the user track and sets
                // up its aerial photos; an edited adventure keeps what it already has.
                if (!mEditing) {
                    AdventureHelper.setAdventureTrailAndLocationInfoFromUserTrack(adventure, realm);
                    adventure.getAdventureDetails().initAerialPhotosWithinTransaction(true);
                }

                RealmList<AdventureType> adventureTypes = new RealmList<>();

                // The primary type goes first in the combined type list, followed by the
                // secondaries.
                adventureTypes.add(mPrimaryAdventureType);

                if (mSecondaryTypes != null)
                    adventureTypes.addAll(mSecondaryTypes);

                adventure.setAdventureTypes(adventureTypes);

                adventure.cleanUpAdventureTypeList();
            });
        } finally {
            if (freshRealm != null) freshRealm.close();
        }

        // A new adventure is copied into Realm in a second transaction on its own fresh instance,
        // also closed in finally.
        if (!mEditing) {
            freshRealm = AppRealm.freshRealm();
            try {
                freshRealm.executeTransaction(realm -> realm.copyToRealmOrUpdate(adventure));
            } finally {
                if (freshRealm != null) freshRealm.close();
            }
        }

        return adventure;
    }

    @Override
    public String getPrimaryTypeDefaultButtonName() {
        return getString(R.string.primary_type);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_save_adventure;
    }

    /**
     * An id of 0 asks whether to delete the whole adventure. Otherwise a confirmation appears only
     * when hasBeenModified reports a change, and an unchanged form closes at once. Choosing Delete
     * in either dialog just finishes without saving.
     */
    @Override
    public void onBackPressed() {
        if (mAdventure.getId() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(getDeletingBodyResource()));
            builder.setTitle(getResources().getString(getDeletingTitleResource()));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            // A null listener makes Cancel only dismiss the dialog and keep the screen open.
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return;
        }
        if (hasBeenModified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(getDeletingChangesBodyResource()));
            builder.setTitle(getResources().getString(getDeletingChangesTitleResource()));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return;
        }

        finish();
    }


    /**
     * Binds the views this subclass adds and fills the form from mAdventure, so mAdventure must be
     * set before super.onCreate runs. The stored quality is shown plus one, the reverse of
     * saveAdventureInfo.
     */
    @Override
    public void initUi() {
        super.initUi();
        mButtonSecondaryTypes = (TextView) findViewById(R.id.button_secondary_types);
        mLabelSecondaryTypes = (TextView) findViewById(R.id.secondary_types);
        mEditSeason = (EditText) findViewById(R.id.edit_season);
        mOutNBack = (CheckBox) findViewById(R.id.button_out_n_back);
        mButtonUpload = (Button) findViewById(R.id.button_upload);

        // The activity is the click listener for these buttons, and onClick routes each one by
        // view id.
        mButtonSecondaryTypes.setOnClickListener(this);

        mEditSeason.setText(mAdventure.getSeason());
        mOutNBack.setChecked(mAdventure.isOutNBack());
        mEditName.setText(mAdventure.getName());
        mEditDescription.setText(mAdventure.getDescription());
        mQualityRating.setRating(mAdventure.getQuality() + 1);

        mAddRouteBtn = findViewById(R.id.add_route_button);
        mAddRouteBtn.setOnClickListener(this);
        mHalfWayContainer = findViewById(R.id.half_way_container);
        mDifficultyContainer = findViewById(R.id.difficulty_container);
        mRouteNumberView = findViewById(R.id.routes_added_container);
        mFeaturesContainer = findViewById(R.id.features_container);

        mButtonUpload.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == ACTIVITY_SECONDARY_ADVENTURE_TYPE) {
            ArrayList<String> selectedIds = data.getStringArrayListExtra("EXTRA_SELECTED_IDS");
            // A missing list keeps the current secondaries, while an empty list clears them to
            // null.
            if (selectedIds != null) {
                if (selectedIds.size() > 0) {
                    // The query result is passed through removeDuplicates, which drops the primary
                    // type and repeated ids.
                    mSecondaryTypes = AdventureType.queryWithIds(selectedIds);
                    mSecondaryTypes = removeDuplicates(mSecondaryTypes);
                } else {
                    mSecondaryTypes = null;
                }
            }
            updateUi();
        }
        if (requestCode == ADD_ROUTE_REQUEST_CODE) {
            // The route id defaults to -1 when the extra is absent.
            long routeId = data.getLongExtra("ADDED_ROUTE_ID_EXTRA", -1);
            if (routeId != 0) {
                Realm realm = AppRealm.getRealm();
                // A manual transaction on the shared Realm covers the route link and the adventure
                // update, and it is committed before the UI refreshes.
                realm.beginTransaction();
                RealmList<Route> routes = mAdventure.getRoutes();
                // A missing route list is created here but is attached to the adventure only when
                // not editing.
                if(routes == null) {
                    routes = new RealmList<>();
                }
                Route route = AdventureQuery.getInstance().queryRouteById(routeId, realm);
                if (route != null) {
                    routes.add(route);
                    // The route is tagged with this adventure's id, so it points back to the
                    // adventure.
                    route.setAdventureId(mAdventure.getId());
                    if (!mEditing) {
                        mAdventure.setRoutes(routes);
                    }
                }
                realm.commitTransaction();
                updateUi();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The add-route and secondary-type buttons return early. Upload breaks out of the switch
        // and also reaches super.onClick, as do any ids not handled here.
        switch (view.getId()) {
            case R.id.add_route_button:
                Intent intent = new Intent(this, SaveRouteActivity.class);
                // The route screen gets -1 as the adventure id and the number of existing routes
                // as the route number, for example 2 when two routes are attached.
                intent.putExtra("EXTRA_ADVENTURE_ID", -1L);
                intent.putExtra("EXTRA_ROUTE_NUMBER", mAdventure.getRoutes() == null ? 0 : mAdventure.getRoutes().size());
                startActivityForResult(intent, ADD_ROUTE_REQUEST_CODE);
                return;
            case R.id.button_secondary_types:
                onSecondaryTypeClicked();
                return;
            case R.id.button_upload:
                onUploadClicked();
                break;
        }
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            int adventureId = intent.getIntExtra("EXTRA_ADVENTURE_ARGUMENT_ID", -1);

            mAdventure = ArgumentPassing.getPassedAdventureAndClear(adventureId);

            if (mAdventure != null) {
                mEditing = true;
                mAdventure.isValid();
            }
        } else {
            int adventureId = savedInstanceState.getInt("EXTRA_ADVENTURE_ARGUMENT_ID", -1);
            mAdventure = ArgumentPassing.getPassedAdventureAndClear(adventureId);
            mEditing = savedInstanceState.getBoolean("mEditing");
        }

        // When no adventure was passed, a new one is created and named from the user track.
        if (mAdventure == null) {
            mAdventure = new Adventure();
            mAdventure.setName(AdventureHelper.getAdventureNameFromUserTrack());
        }

        mAdventureDetails = mAdventure.getAdventureDetails();

        if (mAdventureDetails == null) {
            mAdventureDetails = new AdventureDetails();
            mAdventure.setAdventureDetails(mAdventureDetails);
        }

        // Editing keeps the saved primary type, while a new adventure takes the type currently
        // being tracked.
        mPrimaryAdventureType = mEditing ? mAdventure.getPrimaryAdventureType() : UserTrack.getInstance().getTrackingAdventureType();

        // Starts from all of the adventure's types, which can include the primary type. The
        // display and removeDuplicates skip it.
        mSecondaryTypes = mAdventure.getAdventureTypes();
        mFeatures = mAdventure.getFeatures();
        mPhotos = mAdventureDetails.getPhotos();

        super.onCreate(savedInstanceState);

        ((AdventureDifficultySelectorSingle) mDifficultySelector).setDifficultyIndex(mAdventure.getDifficultyIndex());
    }

    @Override
    public void onSaveClicked() {
        handleSave(saveAdventureInfo());
    }

    @Override
    public void onPrimaryTypeChanged() {
        mSecondaryTypes = null;
    }

    /**
     * The picker button is disabled until a primary type exists. The label joins the secondary
     * names with commas, skipping the primary, and is hidden when empty. Example: primary Hiking
     * with secondaries [Hiking, Biking, Running] shows "Biking, Running".
     */
    private void updateSecondaryTypesInfo() {
        boolean enabled = mPrimaryAdventureType != null;

        mButtonSecondaryTypes.setEnabled(enabled);

        String formattedList = "";

        if (mSecondaryTypes != null) {
            StringBuilder list = new StringBuilder();
            for (AdventureType adventureType : mSecondaryTypes) {
                if (enabled && mPrimaryAdventureType.getId() == adventureType.getId())
                    continue;

                if (list.length() > 0)
                    list.append(", ");

                list.append(adventureType.getName());
            }
            formattedList = list.toString();
        }

        mLabelSecondaryTypes.setText(formattedList);
        mLabelSecondaryTypes.setVisibility(formattedList.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // passAdventure returns an int key, which onCreate later passes to
        // getPassedAdventureAndClear to get the adventure back.
        outState.putInt("EXTRA_ADVENTURE_ARGUMENT_ID", ArgumentPassing.passAdventure(mAdventure));
    }

    /**
     * Keeps the first occurrence of each id in its original order and drops the primary type. Null
     * or empty input is returned as is. Example: ids [7, 3, 7, 5] with primary 5 give [7, 3].
     */
    public List<AdventureType> removeDuplicates(List<AdventureType> list) {
        if (list == null || list.size() <= 0) return list;

        RealmList<AdventureType> uniqueList = new RealmList<>();
        for (int i = 0; i < list.size(); i++) {
            if (mPrimaryAdventureType != null && list.get(i).getId() == mPrimaryAdventureType.getId())
                continue;

            boolean found = false;
            for (int j = 0; j < uniqueList.size(); j++) {
                if (uniqueList.get(j).getId() == list.get(i).getId()) {
                    found = true;
                    break;
                }
            }
            if (!found) uniqueList.add(list.get(i));
        }
        return uniqueList;
    }

    /**
     * Sends the routes to the list fragment only when there is at least one route and the fragment
     * is present in the layout.
     */
    private void updateRouteList() {
        if (mAdventure == null || mAdventure.getRoutes() == null || mAdventure.getRoutes().size() == 0)
            return;

        AdventureOrRouteListFragment listFragment = (AdventureOrRouteListFragment) getSupportFragmentManager().findFragmentById(R.id.route_list_fragment);

        if (listFragment == null)
            return;

        listFragment.setRoutes(mAdventure.getRoutes());
    }

    public View mAddRouteBtn;
    public View mDifficultyContainer;
    public View mHalfWayContainer;
    /**
     * Null means no secondary types are chosen; hasBeenModified counts it as zero.
     */
    public List<AdventureType> mSecondaryTypes;
    public TextView mEditSeason;
    public Adventure mAdventure;
    public AdventureDetails mAdventureDetails;
    public View mFeaturesContainer;
    public TextView mLabelSecondaryTypes;
    public TextView mButtonSecondaryTypes;
    /**
     * Route types show the add-route button and hide the half-way, difficulty and features
     * sections; every other type does the reverse. The route count view is only made visible here
     * and is never hidden.
     */
    private void updateRoutesInfo() {
        if (mAdventure == null)
            return;

        boolean isRouteType = AdventureHelper.isRouteType(mPrimaryAdventureType);
        if (isRouteType) {
            mAddRouteBtn.setVisibility(View.VISIBLE);
            mHalfWayContainer.setVisibility(View.GONE);
            mDifficultyContainer.setVisibility(View.GONE);
            mFeaturesContainer.setVisibility(View.GONE);
        } else {
            mAddRouteBtn.setVisibility(View.GONE);
            mFeaturesContainer.setVisibility(View.VISIBLE);
            mHalfWayContainer.setVisibility(View.VISIBLE);
            mDifficultyContainer.setVisibility(View.VISIBLE);
        }

        RealmList<Route> routes = mAdventure.getRoutes();
        if (routes != null && routes.size() != 0)
            mRouteNumberView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getDeletingBodyResource() {
        return R.string.deleting_adventure_are_you_sure;
    }

    @Override
    public int getDeletingTitleResource() {
        return R.string.deleting_adventure;
    }

    /**
     * The body and title strings for the discard-changes dialog in onBackPressed.
     */
    public int getDeletingChangesBodyResource() {
        return R.string.deleting_changes_are_you_sure;
    }

    public int getDeletingChangesTitleResource() {
        return R.string.deleting_changes;
    }

    @Override
    public boolean hasBeenModified() {
        if (super.hasBeenModified()) return true;
        if (!mAdventure.getName().equals(mEditName.getText().toString()))
            return true;
        if (mAdventure.getPrimaryAdventureType() != null && mAdventure.getPrimaryAdventureType().getId() != mPrimaryAdventureType.getId())
            return true;
        if (!mAdventure.getDescription().equals(mEditDescription.getText().toString()))
            return true;
        // The rating shown is one higher than the stored quality, so one is subtracted before
        // comparing.
        if (mAdventure.getQuality() != mQualityRating.getRating() - 1)
            return true;
        if (mPrimaryAdventureType != null) {
            if (mDifficultySelector.getDifficulty() != mAdventure.getDifficultyIndex())
                return true;
        }
        // Null current secondaries count as zero types.
        if (mAdventure.getAdventureTypes() != null && mAdventure.getAdventureTypes().size() != (mSecondaryTypes == null ? 0 : mSecondaryTypes.size()))
            return true;

        // Stored photo ids are compared with the current photo list: missing stored ids with any
        // current photo count as a change.
        if (mAdventure.getAdventureDetails().photoIds != null) {
            if (mAdventure.getAdventureDetails().photoIds.size() != mPhotos.size())
                return true;
        } else if (mPhotos.size() > 0) return true;

        if (mOutNBack.isChecked() != mAdventure.isOutNBack())
            return true;

        // Each stored type id must be found among the current secondaries, or the form counts as
        // modified.
        for (int i = 0; i < mAdventure.getAdventureTypes().size(); i++) {
            boolean found = false;
            long adventureTypeId = mAdventure.getAdventureTypes().get(i).getId();

            for (int x = 0; x < mSecondaryTypes.size(); x++) {
                if (mSecondaryTypes.get(x).getId() == adventureTypeId) {
                    found = true;
                    break;
                }
            }
            if (!found) return true;
        }
        if (mAdventure.getAdventureDetails().photoIds != null) {
            for (int i = 0; i < mAdventure.getAdventureDetails().photoIds.size(); i++) {
                boolean found = false;
                String photoId = mAdventure.getAdventureDetails().photoIds.get(i);
                for (int x = 0; x < mPhotos.size(); x++) {
                    if (mPhotos.get(x).getId().equals(photoId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) return true;
            }
        }
        return false;
    }

    @Override
    public void updateUi() {
        super.updateUi();
        updateSecondaryTypesInfo();
        updateRoutesInfo();
        updateRouteList();
    }
    /**
     * Finishes with RESULT_OK and no extras, unlike the save paths, which pass an adventure id.
     */
    public void finishActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
