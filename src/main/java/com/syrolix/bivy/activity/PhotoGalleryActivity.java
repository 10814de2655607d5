/*
 * Shows the photos of one adventure or route in a gallery fragment, lets the user add more, and
 * returns the final list to the caller. onCreate recovers the photo list from an ArgumentPassing
 * key, taken from saved state on recreation and from the launching intent otherwise. initUi then
 * resolves the id extra to an adventure or, failing that, a route, and builds an upload helper for
 * it. A successful upload prepends the new photo both to the stored details inside a Realm
 * transaction and to mPhotos, and updateUi pushes mPhotos to the fragment. Back, by button or
 * system key, puts a fresh key for mPhotos in the result and finishes.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.PhotoGalleryFragment;
import com.syrolix.bivy.helper.ArgumentPassing;
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload;
import com.syrolix.bivy.helper.ProfileItem;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.PhotoUploadResponse;
import com.syrolix.bivy.model.Route;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity implements ProfileItem, View.OnClickListener {

    public static final String EXTRA_ADVENTURE_ID = "EXTRA_ADVENTURE_ID";
    public static final String EXTRA_HEADER_NAME = "EXTRA_HEADER_NAME";
    public static final String EXTRA_PHOTOS_ARGUMENT_KEY = "EXTRA_PHOTOS_ARGUMENT_KEY";
    public static final String EXTRA_SHOW_ACTION_BAR = "EXTRA_SHOW_ACTION_BAR";
    public static final String DISABLE_ON_CLICK = "DISABLE_ON_CLICK";
    public static final String FROM_PROFILE = "FROM_PROFILE";

    private ChoosePhotoHelperAndUpload mChoosePhotoHelperAndUpload;
    private TextView mHeaderText;
    /**
     * Photos shown in the gallery, newest upload first; may be null until something is added, and
     * the add paths create it on demand.
     */
    private List<Photo> mPhotos;
    private View mAddPhotoBtn;
    private TextView mBackNumPhotos;
    /**
     * At most one of mAdventure and mRoute is set, because the route is looked up only when no
     * adventure matched the id.
     */
    private Adventure mAdventure;
    private Route mRoute;
    private boolean mFromProfile;

    /**
     * Inserts at index 0 so the newest photo leads the list, matching the order used for the
     * stored details, then refreshes the count and the fragment.
     */
    private void addPhotoToStart(Photo photo) {
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        mPhotos.add(0, photo);
        updateUi();
    }

    private void passResultsAndFinish() {
        Intent intent = new Intent();
        // The int returned by passPhotos goes into the result under EXTRA_PHOTOS_ARGUMENT_KEY, the
        // same kind of key onCreate reads from its own launching intent, rather than the photos
        // themselves.
        intent.putExtra(EXTRA_PHOTOS_ARGUMENT_KEY, ArgumentPassing.passPhotos(mPhotos));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A route decides first: the button shows only when the screen was opened from the profile and
     * the route is not local. Without a route an adventure is required, so when neither matched
     * the id, the button stays hidden even from the profile.
     */
    private boolean shouldShowAddPhotoButton() {
        if (mRoute != null) {
            return mFromProfile && !mRoute.isLocal();
        } else {
            return mFromProfile && mAdventure != null;
        }
    }

    private void updatePhotos() {
        PhotoGalleryFragment photoGalleryFragment = (PhotoGalleryFragment)
                getSupportFragmentManager().findFragmentById(R.id.profile_photo_gallery_fragment);
        // The from-profile flag is read from the intent again on every refresh instead of from
        // mFromProfile; both come from the same extra.
        photoGalleryFragment.setFromProfile(getIntent().getBooleanExtra(FROM_PROFILE, false));
        photoGalleryFragment.setPhotos(mPhotos);
    }



    @Override
    public void initUi() {
        super.initUi();

        mHeaderText = (TextView) findViewById(R.id.profile_header_text);
        mAddPhotoBtn = findViewById(R.id.button_add_photo);

        setHeaderText(mHeaderText);

        // A missing extra yields 0, which skips the adventure lookup.
        long adventureId = getIntent().getLongExtra(EXTRA_ADVENTURE_ID, 0);
        if (adventureId != 0) {
            mAdventure = AdventureQuery.getInstance().queryAdventureById(adventureId);
        }
        if (mAdventure != null) {
            mChoosePhotoHelperAndUpload =
                    new ChoosePhotoHelperAndUpload(this, this, mAdventure.getId(), ChoosePhotoHelperAndUpload.UploadEntityType.adventure);
        } else {
            // When no adventure matched, including the 0 default, the same id is tried as a route
            // id.
            mRoute = AdventureQuery.getInstance().queryRouteById(adventureId);
        }
        if (mRoute != null) {
            mChoosePhotoHelperAndUpload =
                    new ChoosePhotoHelperAndUpload(this, this, mRoute.getId(), ChoosePhotoHelperAndUpload.UploadEntityType.route);
        }

        mAddPhotoBtn.setOnClickListener(this);
        ImageButton shareButton = (ImageButton) findViewById(R.id.button_sharelist);
        // The null check allows layouts that have no share button.
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
        if (shouldShowAddPhotoButton()) {
            mAddPhotoBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mAddPhotoBtn.setVisibility(View.INVISIBLE);
        }

        updateUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only when an adventure or route was found; otherwise results are not
        // forwarded to it.
        if (mChoosePhotoHelperAndUpload != null ) {
            mChoosePhotoHelperAndUpload.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        passResultsAndFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                passResultsAndFinish();
                break;
            case R.id.button_add_photo:
                if (mPhotos == null) {
                    mPhotos = new ArrayList<>();
                }
                mChoosePhotoHelperAndUpload.choosePhotoWithCallback(new ApiCallback<PhotoUploadResponse>() {
                    @Override
                    public void onSuccess(PhotoUploadResponse photoUploadResponse) {
                        if (mPhotos == null) {
                            mPhotos = new ArrayList<>();
                        }

                        // Only the id from the upload response is set on the new Photo, e.g.
                        // photoId 42 becomes the string "42".
                        Photo photo = new Photo();
                        photo.setId(photoUploadResponse.photoId + "");
                        // Changing the stored details list needs a Realm write transaction. The
                        // photo is prepended there only when the details object exists, but it is
                        // added to mPhotos either way.
                        AppRealm.getRealm().beginTransaction();
                        if (mAdventure != null) {
                            if (mAdventure.getAdventureDetails() != null) {
                                mAdventure.getAdventureDetails().getPhotos().add(0, photo);
                            }
                        } else if (mRoute != null) {
                            if (mRoute.getRouteDetails() != null) {
                                mRoute.getRouteDetails().getPhotos().add(0, photo);
                            }
                        }
                        AppRealm.getRealm().commitTransaction();

                        addPhotoToStart(photo);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        if (savedInstanceState != null) {
            // On recreation the key written by onSaveInstanceState is used; otherwise the caller's
            // key is used, or -1 when that extra is absent.
            mPhotos = ArgumentPassing.getPassedPhotosAndClear(savedInstanceState.getInt("photosArgumentKey"));
        } else {
            mPhotos = ArgumentPassing.getPassedPhotosAndClear(getIntent().getIntExtra(EXTRA_PHOTOS_ARGUMENT_KEY, -1));
        }

        // This must be set before initUi, because shouldShowAddPhotoButton reads it.
        mFromProfile = getIntent().getBooleanExtra(FROM_PROFILE, false);

        initUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A new key is produced for the current list so that a recreated activity can recover it
        // in onCreate.
        outState.putInt("photosArgumentKey", ArgumentPassing.passPhotos(mPhotos));
    }

    @Override
    public void setHeaderText(TextView headerText) {
        // The header text comes straight from the launcher's extra.
        String headerName = getIntent().getStringExtra(EXTRA_HEADER_NAME);
        headerText.setText(headerName);
    }

    @Override
    public void updateUi() {
        super.updateUi();

        if (mBackNumPhotos != null) {
            // A null list counts as 0, which shows "0 Photos".
            int numPhotos = mPhotos != null ? mPhotos.size() : 0;
            mBackNumPhotos.setText(Integer.toString(numPhotos) + " Photos");
        }

        // Every UI refresh also resends the whole list to the fragment, so adds appear in the
        // gallery immediately.
        updatePhotos();
    }
}
