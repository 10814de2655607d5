/*
 * Collects an adventure's details (name, description, quality rating, primary type, features,
 * difficulty and photos) as a base screen for subclasses that supply the layout and the save
 * action. onCreate sets the layout, styles the action bar, then runs initUi, updatePrimaryTypeInfo
 * and updateUi in that order. Type and feature choices are made in separate activities started for
 * a result, and onActivityResult turns the returned ids into mPrimaryAdventureType and mFeatures.
 * Photos arrive either as a whole list from another activity through ArgumentPassing or one at a
 * time through the photo helper's onPhotoChosen callback, and each change ends in updateUi.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.PhotoGalleryFragment;
import com.syrolix.bivy.helper.ArgumentPassing;
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.adventure.RouteManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.view.AdventureDifficultySelector;
import com.syrolix.bivy.view.StarRatingView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public abstract class SaveAdventureActivityBase extends BaseActivity implements
    View.OnClickListener, AdventureDifficultySelector.AdventureDifficultySelectorListener,
    ChoosePhotoHelperAndUpload.Listener {
  public static final String EXTRA_ADVENTURE_ARGUMENT_ID =
      "EXTRA_ADVENTURE_ARGUMENT_ID";

  /**
   * Request codes for startActivityForResult; they must stay distinct so onActivityResult can tell
   * which screen returned, and the photo helper is also handed every code.
   */
  public static final int ACTIVITY_PRIMARY_ADVENTURE_TYPE = 1;
  public static final int ACTIVITY_SECONDARY_ADVENTURE_TYPE = 2;
  public static final int ACTIVITY_FEATURE_TYPE = 3;
  public static final int ACTIVITY_ADD_PHOTOS = 4;

  public Button mButtonSave;
  public TextView mButtonPrimaryType;
  public TextView mEditName;
  public TextView mEditDescription;
  public TextView mNumPhotos;
  public StarRatingView mQualityRating;
  public AdventureDifficultySelector mDifficultySelector;
  public TextView mButtonFeatures, mLabelFeatures;
  public TextView mDifficultyName;
  /**
   * Null means no features chosen; it is reset to null whenever the primary type changes, since
   * the valid features depend on that type.
   */
  public List<Feature> mFeatures;
  /**
   * Stays null until the first photo arrives; a null list hides the gallery update and counts as
   * zero photos.
   */
  public List<Photo> mPhotos;
  public boolean mEditing;
  /**
   * Created lazily on the first photos tap; from then on onActivityResult forwards every result to
   * it.
   */
  private ChoosePhotoHelperAndUpload mChoosePhotoHelperAndUpload;

  /**
   * Null until the user picks a type; it controls the difficulty selector's visibility, whether
   * the features button is enabled, and which feature ids are offered.
   */
  public AdventureType mPrimaryAdventureType;

  /**
   * @return true if any of the fields have been modified
   */
  public boolean hasBeenModified() {
    // The base version reports no changes; subclasses override it to report their own edits.
    return false;
  }

  public abstract int getLayoutResource();

  public int getDeletingTitleResource() {
    return R.string.deleting_adventure;
  }

  public int getDeletingBodyResource() {
    return R.string.deleting_adventure_are_you_sure;
  }

  public boolean getShouldShowRouteTypes() {
    return false;
  }

  public String getTopBarTitle() {
    return getResources().getString(R.string.enter_adventure_details);
  }

  @Override
  public void initUi() {
    super.initUi();
    mButtonPrimaryType = (TextView) findViewById(R.id.button_primary_type);
    mButtonFeatures = (TextView) findViewById(R.id.button_primary_features);
    mLabelFeatures = (TextView) findViewById(R.id.primary_features);


    mEditName = (EditText) findViewById(R.id.edit_name);
    // Pressing Next on the name keyboard clears focus and opens the type picker directly instead
    // of moving to the next field.
    mEditName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          // we are done editing the name
          mEditName.clearFocus();

          // this assists in tapping the select classification button
          // which requires a double tap due to the keyboard closing on the first tap
          mButtonPrimaryType.performClick();
          return true;
        }
        return false;
      }
    });
    mEditDescription = (EditText) findViewById(R.id.edit_description);
    mQualityRating = (StarRatingView) findViewById(R.id.star_rating_view);
    mQualityRating.setSeparation(10);
    mQualityRating.setStarHeight();

    mButtonSave = (Button) findViewById(R.id.button_save);
    mNumPhotos = (TextView) findViewById(R.id.num_photos_label);

    mDifficultySelector = (AdventureDifficultySelector) findViewById(R.id.difficulty_selector);
    mDifficultyName = (TextView) findViewById(R.id.difficulty_name);
    mDifficultySelector.setListener(this);

    mButtonPrimaryType.setOnClickListener(this);
    mButtonFeatures.setOnClickListener(this);
    // default to not clickable, since it requires the user to select
    // a primary type to enable the button
    mButtonFeatures.setEnabled(false);
    mButtonSave.setOnClickListener(this);

    // The photos button has no field; its clicks reach onClick and are matched by id.
    findViewById(R.id.button_photos).setOnClickListener(this);
  }

  @Override
  public void onActivityResult(int requestCode,
      int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded before the result code is checked, so the helper sees cancelled results as well as
    // successful ones.
    if(mChoosePhotoHelperAndUpload != null) {
      mChoosePhotoHelperAndUpload.onActivityResult(requestCode, resultCode, data);
    }

    // A cancelled or failed result leaves all selections as they were.
    if (resultCode == RESULT_OK) {

      // set the primary type if one was selected
      if (requestCode == ACTIVITY_PRIMARY_ADVENTURE_TYPE) {
        // The picker returns ids as strings; only the first is used because an adventure has a
        // single primary type.
        ArrayList<String> ids =
            data.getStringArrayListExtra("EXTRA_SELECTED_IDS");
        if (ids != null && ids.size() > 0) {
          AdventureType selectedType = AdventureType.queryWithId(ids.get(0));

          // clear the current features when we change the primary
          // mFeatures are only specific to a primary type
          if (selectedType != null && mPrimaryAdventureType == null ||
              (selectedType.getId() != mPrimaryAdventureType.getId())) {
            mPrimaryAdventureType = selectedType;
            mFeatures = null;
            onPrimaryTypeChanged();
          }
        }
        // Runs even when no id came back, so the label and selector always match the current
        // state.
        updatePrimaryTypeInfo();
        updateUi();

      } else if (requestCode == ACTIVITY_FEATURE_TYPE) {
        ArrayList<String> ids =
            data.getStringArrayListExtra("EXTRA_SELECTED_IDS");
        if (ids != null && ids.size() > 0) {
          // The returned ids replace the whole previous selection; an empty or missing list clears
          // it to null.
          mFeatures = Feature.queryWithIds(ids);
        } else {
          mFeatures = null;
        }
        updateUi();

      } else if (requestCode == ACTIVITY_ADD_PHOTOS) {
        if (data != null) {
          // The photo list is not carried in the intent. An integer key is passed instead and
          // resolved through ArgumentPassing, with -1 as the default when the extra is absent. The
          // result replaces mPhotos rather than being merged into it.
          int argumentId = data.getIntExtra("EXTRA_PHOTOS_ARGUMENT_KEY", -1);
          mPhotos = ArgumentPassing.getPassedPhotosAndClear(argumentId);
        }
        updateUi();
      }
    }
  }

  /**
   * Subclass hook, empty here; it runs only after a newly chosen type has replaced the old one and
   * mFeatures has been cleared.
   */
  public void onPrimaryTypeChanged() {

  }

  /**
   * The difficulty value is used as an index into the type's level names, so a difficulty of 2
   * shows the third name. mPrimaryAdventureType must be set when this fires, which holds while the
   * selector is only visible with a type chosen.
   */
  public void onAdventureDifficultySelectorChanged() {
    // update the difficulty name based on the current selection
    ArrayList<String> diffLevels = mPrimaryAdventureType.getDiffLevels();
    if (diffLevels != null) {
      mDifficultyName.setText(diffLevels.get(mDifficultySelector.getDifficulty()));
    }
  }

  /**
   * Dispatches by view id; clicks from any other view are ignored.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_primary_type:
        onPrimaryTypeClicked();
        break;
      case R.id.button_primary_features:
        onFeaturesClicked();
        break;
      case R.id.button_photos:
        onPhotosClicked();
        break;
      case R.id.button_save:
        onSaveClicked();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout has to be set before initUi, whose findViewById calls would otherwise return
    // null.
    setContentView(getLayoutResource());

    final ActionBar abar = getSupportActionBar();
    // Gives the action bar a white background and renders the title through an HTML font tag to
    // set a fixed text colour.
    Drawable newActionBarBackground = ContextCompat.getDrawable(this, R.color.white);
    abar.setBackgroundDrawable(newActionBarBackground);
    String formattedTitle = "<font color='#3e3e3e'>" + getTopBarTitle() + " </font>";
    abar.setTitle(Html.fromHtml(formattedTitle));
    abar.show();

    // initUi binds the views first, because the two update calls that follow read and write them.
    initUi();
    updatePrimaryTypeInfo();
    updateUi();
  }

  @Override
  public void onPhotoChosen(Photo photo) {
    // The uploader fields and the list insert happen inside one Realm write transaction, which is
    // committed before the UI refresh.
    Realm realm = AppRealm.getRealm();
    realm.beginTransaction();
    if (mPhotos == null) {
      mPhotos = new ArrayList<>();
    }

    // Uploader details are set only when a current user exists; the user's name fills both the
    // uploaded-by and user-name fields.
    if(UserManager.getCurrentUser(realm) != null) {
      User currentUser = UserManager.getCurrentUser(realm);
      photo.setUploadedBy(currentUser.getUserName());
      photo.setUserName(currentUser.getUserName());
      photo.setUserUploaded(true);
    }
    // Inserted at index 0 so the newest photo appears first.
    mPhotos.add(0,photo);
    realm.commitTransaction();
    updateUi();
  }

  @Override public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    state.putBoolean("mEditing", mEditing);
  }

  abstract public void onSaveClicked();

  /**
   * The route is handed over through the RouteManager singleton rather than an intent extra. It is
   * set just after startActivity, before the new activity is created later on the main thread.
   */
  public void showRouteDetail(Route route) {
    Intent intent = new Intent(SaveAdventureActivityBase.this, RouteDetailsActivity.class);
    intent.putExtra("ACTIVITY_FROM_EXTRA", RouteDetailsActivity.SaveAdventureActivityClassName);
    startActivity(intent);
    RouteManager.getInstance().setCurrentRoute(route);
  }

  /**
   * Default label that subclasses can use when no type is selected.
   */
  public String getPrimaryTypeDefaultButtonName() {
    return getString(R.string.primary_type);
  }

  public void updatePrimaryTypeInfo() {


    String buttonName = "";
    if (mPrimaryAdventureType != null) {
      // The "Climbing Routes" type is labelled "Rock Climbing" on the button, and every other type
      // shows its own name. With no type chosen, the label stays empty.
      if(mPrimaryAdventureType.getName().equals("Climbing Routes")){
        buttonName = "Rock Climbing";
      } else {
        buttonName = mPrimaryAdventureType.getName();
      }
    }

    mButtonPrimaryType.setText(buttonName.length() > 0 ? buttonName
        : "");

    // The difficulty selector is shown only when a type produced a non-empty label. It is still
    // given the type afterwards, even when that type is null.
    if (buttonName.length() > 0) {
      mDifficultySelector.setVisibility(View.VISIBLE);
    } else {
      mDifficultySelector.setVisibility(View.GONE);
    }

    mDifficultySelector.setAdventureType(mPrimaryAdventureType);
  }

  /**
   * Uses the same name match as the button label in updatePrimaryTypeInfo.
   */
  private boolean isClimbingRouteType() {
    return mPrimaryAdventureType != null && mPrimaryAdventureType.getName().equals("Climbing Routes");
  }

  private void onFeaturesClicked() {

    // don't allow the user to switch the climbing routes features
    // since they require no special attribution
    if (isClimbingRouteType()) {
      return;
    }

    Intent i = new Intent(this, FeaturesActivity.class);

    // need to transform a set of longs to a string list
    // this is the set of ids that the user may select
    // from based on the primary type, which controls the valid
    // features        the user may select from
    ArrayList<String> idList = new ArrayList<String>();
    // Holds the ids of the features already chosen, so the picker receives the current selection
    // alongside the available ids.
    ArrayList<String> selectedIdList = new ArrayList<String>();
    if (mPrimaryAdventureType != null) {
      for (Long l : mPrimaryAdventureType.getFeatureIds()) {
        idList.add(l.toString());
      }
    }
    if (mFeatures != null) {
      for (Feature feature : mFeatures) {
        selectedIdList.add(Long.toString(feature.getId()));
      }
    }
    i.putExtra("EXTRA_AVAILABLE_IDS", idList);
    i.putExtra("EXTRA_SELECTED_IDS", selectedIdList);
    boolean isRouteType = AdventureSearchService.INSTANCE.isRouteType(mPrimaryAdventureType);
    i.putExtra("IS_ROUTE_TYPE_EXTRA", isRouteType);

    startActivityForResult(i, ACTIVITY_FEATURE_TYPE);

  }

  private void onPhotosClicked() {

    if(mChoosePhotoHelperAndUpload == null) {
      // Photos are stored locally rather than uploaded here, and each chosen photo comes back
      // through onPhotoChosen.
      mChoosePhotoHelperAndUpload = new ChoosePhotoHelperAndUpload(this ,this, 0L, null);
      mChoosePhotoHelperAndUpload.setStorePhotosLocally(true);
      mChoosePhotoHelperAndUpload.setListener(this);
    }
    mChoosePhotoHelperAndUpload.choosePhoto();
  }

  private void onPrimaryTypeClicked() {

    Intent i = new Intent(this, AdventureTypesListActivity.class);

    // Holds at most one id, the current primary type, or stays empty when none is chosen.
    ArrayList<String> selectedIdList = new ArrayList<String>();
    if (mPrimaryAdventureType != null) {
      selectedIdList.add(Long.toString(mPrimaryAdventureType.getId()));
    }
    i.putExtra("EXTRA_SELECTED_IDS", selectedIdList);
    // Subclasses decide through getShouldShowRouteTypes whether route types appear in the list.
    i.putExtra("EXTRA_DISPLAY_ROUTE_TYPES", getShouldShowRouteTypes());
    startActivityForResult(i, ACTIVITY_PRIMARY_ADVENTURE_TYPE);
  }

  private void updateFeaturesInfo() {

    // enable/disable the button if the primary type has already been selected
    // this requires the user to select the primary type first
    mButtonFeatures.setEnabled(mPrimaryAdventureType != null);

    // Joins the names with ", ", so features named Camping and Water show "Camping, Water". An
    // empty or null list gives an empty string, which hides the label.
    String featureNames = "";
    if (mFeatures != null) {
      StringBuilder sb = new StringBuilder();
      for (Feature feature : mFeatures) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(feature.getName());
      }
      featureNames = sb.toString();
    }
    mLabelFeatures.setText(featureNames);

    mLabelFeatures.setVisibility(featureNames.length() > 0
        ? View.VISIBLE
        : View.GONE);
  }

  /**
   * The name is checked before the type, and only the first failure shows a dialog; true is
   * returned only when both are present.
   */
  public boolean validate() {
    if (mEditName.getText().length() == 0) {
      DialogHelper.createOk(this, getResources().getString(R.string.adventure_name_required),
          null);
      return false;
    }

    if (mPrimaryAdventureType == null) {
      DialogHelper.createOk(this, getResources().getString(R.string.primary_type_required), null);
      return false;
    }
    return true;
  }

  @Override public void updateUi() {
    super.updateUi();

    updateFeaturesInfo();

    // update the number of photos label
    int numPhotos = mPhotos == null ? 0 : mPhotos.size();
    // The count comes from mPhotos, so a null list reads "0 Photos".
    mNumPhotos.setText(numPhotos + " Photos");

    if (mPhotos != null) {
      // update the photo gallery
      PhotoGalleryFragment photoGalleryFragment =
          (PhotoGalleryFragment) getSupportFragmentManager()
              .findFragmentById(R.id.save_adv_photo_gallery_fragment);
      // The FROM_PROFILE extra from the launching intent is passed through to the gallery, with
      // false as the default when the extra is missing.
      boolean fromProfile = getIntent().getBooleanExtra("FROM_PROFILE", false);
      photoGalleryFragment.setFromProfile(fromProfile);
      photoGalleryFragment.setPhotos(mPhotos);

      // Past six photos the gallery is resized to (count + 6) / 3 rows of 100dp using integer
      // division: 7 photos give 13 / 3 = 4 rows, or 400dp, and 9 photos give 5 rows, or 500dp. Six
      // or fewer photos keep the layout's own height.
      if (mPhotos.size() > 6) {
        View galleryFragmentView = photoGalleryFragment.getView();
        int dpSize = Utils.dpToPx(100, this);
        int numTimes = (mPhotos.size() + 6) / 3;
        RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                numTimes * dpSize);
        galleryFragmentView.setLayoutParams(lp);
      }
    }

  }
}
