/*
 * Creates a new route or edits a stored one, on top of the shared editing screen in
 * SaveAdventureActivityBase, which supplies the name, description, type, rating, difficulty, photo
 * and feature widgets. onCreate looks up the route by the ROUTE_ID_EXTRA id and fills the form
 * from it, or sets up an empty route when none is found. onSaveClicked validates the form and
 * writes it back into the route and its details inside one Realm transaction. It then either
 * finishes, stores a new route locally under its adventure, or uploads it. hasBeenModified
 * compares the form against the stored route so that onBackPressed can ask before discarding
 * edits.
 */
package com.syrolix.bivy.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.view.AdventureDifficultySelectorSingle;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveRouteActivity extends SaveAdventureActivityBase
{
    /**
     * Intent extras: the adventure a new route belongs to, and the new route's position, which
     * seeds its sorting value; ADDED_ROUTE_ID_EXTRA hands back the local id of a route stored
     * offline.
     */
    public static final String EXTRA_ADVENTURE_ID = "EXTRA_ADVENTURE_ID";
    public static final String EXTRA_ROUTE_NUMBER = "EXTRA_ROUTE_NUMBER";
    public static final String ADDED_ROUTE_ID_EXTRA = "ADDED_ROUTE_ID_EXTRA";

    /**
     * The route being edited: the Realm object found by id when editing, or a new standalone Route
     * for a new one.
     */
    public Route mRoute;
    /**
     * Details of mRoute, attached to it with setRouteDetails only at save time.
     */
    public RouteDetails mRouteDetails;
    public EditText mDifficultySuffix;
    public View mDifficultySuffixContainer;
    public EditText mEditSorting;
    public EditText mEditFirstAscent;
    public TextView mSaveBtn;

    /**
     * Ends the screen with RESULT_OK; used after saving an existing route, and when leaving with
     * no changes or after confirming their discard.
     */
    public void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPrimaryTypeDefaultButtonName() {
        return getString(R.string.route_type);
    }

    @Override
    public boolean getShouldShowRouteTypes() {
        return true;
    }

    @Override
    public int getDeletingTitleResource() {
        return R.string.deleting_route;
    }

    @Override
    public int getDeletingBodyResource() {
        return R.string.deleting_route_are_you_sure;
    }

    public int getDeletingChangesTitleResource() {
        return R.string.deleting_changes;
    }

    public int getDeletingChangesBodyResource() {
        return R.string.deleting_changes_are_you_sure;
    }

    @Override
    public String getTopBarTitle() {
        return getResources().getString(R.string.enter_route_details);
    }

    /**
     * Returns true at the first difference found between the form and the stored route, checking
     * the base class fields first.
     */
    @Override
    public boolean hasBeenModified() {
        if(super.hasBeenModified()) {
            return true;
        }

        if (!mRoute.getName().equals(mEditName.getText().toString())) {
            return true;
        }
        if (!mRoute.getFirstAscent().equals(mEditFirstAscent.getText().toString())) {
            return true;
        }
        if (mPrimaryAdventureType != null && mRoute.getRouteType() != mPrimaryAdventureType.getId()) {
            return true;
        }
        if (!mRoute.getDescription().equals(mEditDescription.getText().toString())) {
            return true;
        }
        // Quality is compared with the same minus-one offset that onSaveClicked applies, so a
        // 4-star rating matches a stored quality of 3.
        if (mRoute.getQuality() != mQualityRating.getRating() - 1) {
            return true;
        }

        if (mPrimaryAdventureType != null && mDifficultySelector.getDifficulty() != mRoute.getDifficultyIndex()) {
            return true;
        }
        //photos
        if (mRoute.getRouteDetails().getPhotoIds() != null &&
                mRoute.getRouteDetails().getPhotos().size() != mPhotos.size()) {
            return true;
        }
        // Photos count as unchanged only when the sizes match and every stored photo id is found
        // among mPhotos; order is ignored. Example: stored ids {7, 9} against form ids {9, 7} is
        // no change, while {7, 8} is a change.
        if (mRoute.getRouteDetails().getPhotos() != null) {
            if (mPhotos.size() != mRoute.getRouteDetails().getPhotos().size()) {
                return true;
            } else {
                for (int i = 0; i < mRoute.getRouteDetails().getPhotos().size(); ++i) {
                    int j = 0;
                    boolean has_same = false;
                    for(; j < mPhotos.size(); ++j) {
                        if (mPhotos.get(j).getId().equals(mRoute.getRouteDetails().getPhotos().get(i).getId())) {
                            has_same = true;
                            break;
                        }
                    }
                    if (!has_same) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void initUi()
    {
        super.initUi();
        mEditSorting = findViewById(R.id.edit_sorting);
        mEditFirstAscent = findViewById(R.id.edit_first_ascent);
        mDifficultySuffix = findViewById(R.id.edit_difficulty_suffix);
        mDifficultySuffixContainer = findViewById(R.id.edit_difficulty_suffix_container);
        mSaveBtn = findViewById(R.id.button_save);
    }

    /**
     * The base class handles the result first. Here only ACTIVITY_PRIMARY_ADVENTURE_TYPE with
     * RESULT_OK refreshes the UI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTIVITY_PRIMARY_ADVENTURE_TYPE:
                updateUi();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An id of 0 is treated as a route not yet stored, so leaving discards it and returns
        // RESULT_CANCELED once the user confirms.
        if(mRoute.getId() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(getDeletingBodyResource()));
            builder.setTitle(getResources().getString(getDeletingTitleResource()));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        } else {
            // An existing route leaves with RESULT_OK, and the user is asked first only when the
            // form differs from it.
            if (hasBeenModified()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(getDeletingChangesBodyResource()));
                builder.setTitle(getResources().getString(getDeletingChangesTitleResource()));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivity();
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            } else {
                finishActivity();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the lookup finds no route, the else branch below sets up a new one.
        long route_id = getIntent().getLongExtra("ROUTE_ID_EXTRA", -1);

        Route route = AdventureQuery.getInstance().queryRouteById(route_id);

        String sortingString = "";

        // Editing: the photos are detached copies made with copyFromRealm, so changes in the form
        // stay out of Realm until onSaveClicked replaces the stored list.
        if (route != null) {
            mRoute = route;
            mRouteDetails = route.getRouteDetails();
            mEditing = true;
            mPrimaryAdventureType = mRoute.getPrimaryRouteType();
            mPhotos = AppRealm.getRealm().copyFromRealm(mRouteDetails.getPhotos());
            sortingString = "" + mRoute.getSorting();

        } else {
            mRoute = new Route();
            mRoute.setAdventureId(getIntent().getLongExtra(EXTRA_ADVENTURE_ID, 0));

            mRouteDetails = new RouteDetails();

            // New routes are spaced by 10 from the position passed in: route number 2 gives
            // sorting 30, and a missing number gives 10.
            int routeIndex = getIntent().getIntExtra(EXTRA_ROUTE_NUMBER, 0);
            sortingString = "" + (((routeIndex * 10) + 10));
        }

        mEditName.setText(mRoute.getName());

        if(mPrimaryAdventureType != null) {
            mButtonPrimaryType.setText(mPrimaryAdventureType.getName());

            // The stored difficulty is a level name, a space and a free-text suffix, as
            // onSaveClicked writes it. The suffix is recovered by cutting past the level name and
            // the space: level "L3" and stored "L3 a" give the suffix "a".
            if (mRoute.getDifficulty() != null && mRoute.getDifficulty().length() > 0) {
                String levelName = mPrimaryAdventureType.getDiffLevels().get(mRoute.getDifficultyIndex());

                if (!levelName.equals(mRoute.getDifficulty())) {
                    mDifficultySuffix.setText(mRoute.getDifficulty().substring(levelName.length() + 1, mRoute.getDifficulty().length()));
                }
            }
        }

        mEditSorting.setText(sortingString);

        mEditDescription.setText(mRoute.getDescription());
        mEditFirstAscent.setText(mRoute.getFirstAscent());
        // Quality is stored zero-based and shown one higher.
        mQualityRating.setRating(mRoute.getQuality() + 1);

        // For an existing route this is the route's own feature list, which is why onSaveClicked
        // copies it before clearing.
        mFeatures = mRoute.getFeatures();

        updatePrimaryTypeInfo();

        ((AdventureDifficultySelectorSingle) mDifficultySelector).setDifficultyIndex(mRoute.getDifficultyIndex());



        updateUi();

        if (!mEditing) { // a new route on a server adventure gets uploaded
            if (mRoute.getAdventureId() >= 0) {
                mSaveBtn.setText("UPLOAD");
            }
        }
    }

    /**
     * Writes the form into mRoute and mRouteDetails in one transaction, then branches. Edits
     * finish at once, new routes with a negative adventure id are stored locally, and other new
     * routes are uploaded.
     */
    @Override
    public void onSaveClicked()
    {
        if(!validate()) return;

        User currentUser = UserManager.getCurrentUser();

        AppRealm.getRealm().beginTransaction();

        mRoute.setName(mEditName.getText().toString());
        mRoute.setDescription(mEditDescription.getText().toString());
        // validate has already rejected a null type, so these calls are reached only with a type
        // set.
        mRoute.setRouteType(mPrimaryAdventureType.getId());
        mRoute.setPrimaryRouteType(mPrimaryAdventureType);
        mRoute.setPopularity(0);
        mRoute.setQuality(mQualityRating.getRating() - 1);
        mRoute.setFirstAscent(mEditFirstAscent.getText().toString());

        // validate allows only digits, but a number too large for an int still fails to parse; the
        // exception is dropped and the previous sorting value stays.
        try {
            int sorting = Integer.parseInt(mEditSorting.getText().toString());
            mRoute.setSorting(sorting);
        } catch (Exception e) {}

        if(mEditing) {
            // The managed photo list is emptied and refilled from the form, so removed photos drop
            // out and the order follows mPhotos.
            RealmList<Photo> realmPhotos = mRouteDetails.getPhotos();

            realmPhotos.clear();

            for (Photo photo : mPhotos) {
                realmPhotos.add(photo);
            }
        } else {
            RealmList<Photo> photos = new RealmList<>();

            if(mPhotos != null) {
                photos.addAll(mPhotos);
            }

            mRouteDetails.setPhotos(photos);
        }

        // Difficulty is written only for an index inside the type's level list; otherwise the old
        // difficulty and index stay. The text is level, space, suffix: "L3" with "a" gives "L3 a",
        // and an empty suffix gives "L3 ".
        if (mPrimaryAdventureType != null) {
            int difficulty = mDifficultySelector.getDifficulty();
            List<String> diffLevels = mPrimaryAdventureType.getDiffLevels();
            if (diffLevels != null && difficulty >= 0 && difficulty < diffLevels.size()) {
                mRoute.setDifficulty(diffLevels.get(difficulty) + " " + mDifficultySuffix.getText().toString());
                mRoute.setDifficultyIndex(difficulty);
            }
        }

        if(mEditing) {
            RealmList<Feature> realmFeatures = mRoute.getFeatures();
            // mFeatures may be this same Realm list, since onCreate assigns it from the route, so
            // it is copied first; otherwise clear() would also empty the source being copied.
            List<Feature> features = mFeatures != null ? new ArrayList<Feature>(mFeatures) : null;

            realmFeatures.clear();

            if (features != null) {
                for (Feature feature : features) {
                    realmFeatures.add(feature);
                }
            }
        } else {
            RealmList<Feature> realmFeatures = new RealmList<>();

            if(mFeatures != null) {
                realmFeatures.addAll(mFeatures);
            }

            mRoute.setFeatures(realmFeatures);
        }

        // Only new routes without a creation date get one, so edits keep the original date.
        if (!mEditing && mRouteDetails.getDateCreated() == null) {
            mRouteDetails.setDateCreated(new Date());
        }

        // fill in with the user's details
        if(currentUser != null) {
            mRouteDetails.setUserName(currentUser.getUserName());
            mRouteDetails.setUserUploaded(true);
        }

        mRoute.setRouteDetails(mRouteDetails);

        AppRealm.getRealm().commitTransaction();

        if(!mEditing) {
            // a route of a local adventure is stored locally, otherwise it is uploaded
            if(mRoute.getAdventureId() < 0) {
                // Local path: the route is given a local id, copied into Realm and appended to its
                // adventure in a second transaction. The route and its details share that id.
                Realm realm = AppRealm.getRealm();

                realm.beginTransaction();

                long routeId = Utils.createLocalId();

                mRoute.setId(routeId);
                mRoute.setLocal(true);

                mRouteDetails.setRouteId(routeId);

                // copyToRealmOrUpdate returns the managed copy, and that copy, not the standalone
                // mRoute, is what goes into the adventure's route list.
                Route managedRoute = realm.copyToRealmOrUpdate(mRoute);
                realm.copyToRealmOrUpdate(mRouteDetails);

                Adventure adventure = realm.where(Adventure.class)
                        .equalTo("id", mRoute.getAdventureId()).findFirst();

                if (adventure != null) {
                    // An adventure with no route list gets an empty one before the append.
                    if (adventure.getRoutes() == null) {
                        adventure.setRoutes(new RealmList<Route>());
                    }

                    adventure.getRoutes().add(managedRoute);

                    realm.copyToRealmOrUpdate(adventure);
                }

                Intent intent = new Intent();
                intent.putExtra(ADDED_ROUTE_ID_EXTRA, routeId);

                // The caller reads the new local id from ADDED_ROUTE_ID_EXTRA.
                setResult(RESULT_OK, intent);
                realm.commitTransaction();

                finish();
            } else {
                // The upload runs behind a progress dialog that cannot be cancelled. On success
                // the screen finishes once the user dismisses the confirmation, and on failure the
                // form stays open so the user can try again.
                final ProgressDialog progressDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
                progressDialog.setTitle("");
                progressDialog.setMessage("Saving Route...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                AdventureHelper.uploadRoute(mRoute, new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        progressDialog.dismiss();

                        AlertDialog.Builder alert = new AlertDialog.Builder(SaveRouteActivity.this);
                        alert.setTitle("Upload Successful");
                        alert.setMessage("Thank you for your submission.  You will be contacted via email regarding the acceptance of your route.");
                        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        });
                        alert.create().show();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        progressDialog.dismiss();

                        DialogHelper.createOk(SaveRouteActivity.this, "Error uploading route, try again. Detail: " + throwable.toString(), "Error");
                    }
                });
            }
        } else {
            finishActivity();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_save_route;
    }

    /**
     * The suffix field is shown only once a type is chosen, because the saved difficulty joins one
     * of that type's levels with the suffix.
     */
    @Override
    public void updateUi() {
        super.updateUi();

        if(mPrimaryAdventureType != null) {
            mDifficultySuffixContainer.setVisibility(View.VISIBLE);
        } else {
            mDifficultySuffixContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing its message in an OK dialog.
     * String.matches tests the whole text, so sorting must be digits only: "20" passes, while
     * "-5", "1.5" and " 20" fail.
     */
    @Override
    public boolean validate() {
        if(mEditName.getText().length() == 0) {
            String error = getResources().getString(R.string.route_name_required);

            DialogHelper.createOk(this, error, null);
            return false;
        }

        if(mEditDescription.getText().length() == 0) {
            String error = getResources().getString(R.string.route_description_required);

            DialogHelper.createOk(this, error, null);
            return false;
        }

        if(mPrimaryAdventureType == null) {
            String error = getResources().getString(R.string.route_type_required);

            DialogHelper.createOk(this, error, null);
            return false;
        }

        if(mEditSorting.getText().length() == 0) {
            String error = getResources().getString(R.string.sorting_required);

            DialogHelper.createOk(this, error, null);
            return false;
        }

        if (!mEditSorting.getText().toString().matches("[0-9]+")) {
            String error = getResources().getString(R.string.sorting_has_to_be_number);

            DialogHelper.createOk(this, error, null);
            return false;
        }

        if(mEditDescription.getText().length() == 0) {
            String error = getResources().getString(R.string.route_description_required);

            DialogHelper.createOk(this, error, null);
            return false;
        }

        return true;
    }
}
