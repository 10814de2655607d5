/*
 * Lets the signed-in user edit profile fields and the profile photo. initUi binds views, wires the
 * spinners and click handlers, fills the form from UserManager's current user, then loads the
 * photo. Saving validates the form, writes edits into the Realm user inside a transaction, then
 * calls two API endpoints and finishes the host activity. A photo change goes gallery pick, then
 * the crop activity through onActivityResult, then a byte upload. Spinner listeners keep
 * mSelectedCountry, mSelectedGender and mSelectedState current, and the country choice switches
 * between a state spinner and a free-text state field.
 */
package com.syrolix.bivy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.UpdateUserProfilePhotoResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormValidationService;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {
    private View mChangeProfileImage;
    private SimpleDraweeView mUserProfileImage;
    private EditText mFirstName;
    private EditText mLasttName;
    private EditText mCity;
    private TextView mSaveButton;
    private Spinner mGenderDropDown;
    private Spinner mCountryDropDown;
    private TextView mUsername;
    private TextView mEmail;
    private Spinner mState;
    private SimpleDraweeView mCoverPhoto;
    private String mSelectedCountry;
    private String mSelectedGender;
    private User user = UserManager.getCurrentUser();
    private ProgressDialog mProgressDialog;
    /**
     * True only when the country is "USA" and the state spinner is visible. Save and validation
     * then read mSelectedState instead of mStateEditText.
     */
    private boolean mIsStateSpinnerMode;
    private String mSelectedState;
    private EditText mStateEditText;
    private String[] mCountries;


    /**
     * setUi later finds the stored country with getPosition on this adapter, so stored country
     * values must equal entries of Utils.getCountriesArray exactly.
     */
    private void initCountryAdapter() {

        mCountries = Utils.getCountriesArray();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, mCountries);
        mCountryDropDown.setAdapter(adapter);

        mCountryDropDown.setOnItemSelectedListener(new CountryItemSelectedListener());
    }

    /**
     * setUi selects gender by fixed positions 1, 2 and 0, so the order of Utils.getGenderItems
     * must line up with those positions.
     */
    private void initGenderAdapter() {

        String []genderItems = Utils.getGenderItems();

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, genderItems);
        mGenderDropDown.setAdapter(adapter);

        mGenderDropDown.setOnItemSelectedListener(new GenderItemSelectedListener());
    }

    /**
     * mDob is assigned in initViews, so this must run after initViews or the last call hits a null
     * field.
     */
    private void initOnClickListeners() {
        mChangeProfileImage.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mDob.setOnClickListener(this);
    }

    @SuppressWarnings("FieldCanBeLocal")
    private String[] mStates;

    /**
     * The spinner is only made visible by setStateSelectionBasedOnCountry when the country is
     * "USA"; otherwise the text field is used.
     */
    private void initStateAdapter() {

        mStates = Utils.getStatesArray();
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, mStates);
        mState.setAdapter(adapter);

        mState.setOnItemSelectedListener(new StateItemSelectedListener());
    }

    /**
     * Each adapter init runs right after its spinner is looked up, because those methods
     * dereference the spinner fields. All of this must finish before initOnClickListeners and
     * setUi touch the views.
     */
    private void initViews(View rootView) {
        mUserProfileImage = rootView.findViewById(R.id.profile_user_image);
        mUserProfileImageDup = rootView.findViewById(R.id.profile_user_image_dup);
        mChangeProfileImage = rootView.findViewById(R.id.change_profile_image);
        mFirstName = rootView.findViewById(R.id.edit_profile_first_name);
        mLasttName = rootView.findViewById(R.id.edit_profile_last_name);
        mCity = rootView.findViewById(R.id.edit_profile_city);
        mSaveButton = rootView.findViewById(R.id.save_button);
        mGenderDropDown = rootView.findViewById(R.id.edit_profile_gender_dropdown);

        initGenderAdapter();

        mCountryDropDown = rootView.findViewById(R.id.edit_profile_country_button);

        initCountryAdapter();

        mState = rootView.findViewById(R.id.edit_profile_state);

        initStateAdapter();

        mEmail = rootView.findViewById(R.id.edit_profile_email);
        mUsername = rootView.findViewById(R.id.edit_profile_username);
        mCoverPhoto = rootView.findViewById(R.id.cover_photo);
        mStateEditText = rootView.findViewById(R.id.state_edit_text);
        mDob = rootView.findViewById(R.id.edit_dob);
        mWeight = rootView.findViewById(R.id.edit_weight);

        // Below Lollipop the duplicate image view is shown and the card hidden. loadProfileImage
        // sets the same URL on both views, so either one displays the photo.
        if (DeviceHelper.INSTANCE.getCurrentSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            mUserProfileImageDup.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cardView).setVisibility(View.GONE);
        }

        Utils.removeEmojiFromKeyboard(mFirstName);
        Utils.removeEmojiFromKeyboard(mLasttName);
        Utils.removeEmojiFromKeyboard(mCity);
    }

    /**
     * Returns without changes when there is no current user, unlike setUi, which throws in that
     * case.
     */
    private void loadProfileImage() {

        if(UserManager.getCurrentUser() == null) return;

        String url = UserManager.getCurrentUser().getProfileImageUrl();
        mUserProfileImage.setImageURI(url);
        mUserProfileImageDup.setImageURI(url);
    }

    /**
     * Requires mSelectedCountry to be non-null. For "USA" with state "Utah", the spinner shows and
     * jumps to the index of "Utah". For any other country, the text field shows mSelectedState and
     * the spinner is GONE.
     */
    private void setStateSelectionBasedOnCountry() {

        if (mSelectedCountry.equals("USA")) {
            mStateEditText.setVisibility(View.GONE);
            mState.setVisibility(View.VISIBLE);
            mIsStateSpinnerMode = true;

            ArrayAdapter myAdap = (ArrayAdapter) mState.getAdapter();
            int spinnerPosition = myAdap.getPosition(mSelectedState);
            mState.setSelection(spinnerPosition);
        }
        else {
            mStateEditText.setVisibility(View.VISIBLE);
            mState.setVisibility(View.GONE);
            mIsStateSpinnerMode = false;
            mStateEditText.setText(mSelectedState);
        }
    }

    private void setUi(User user) {

        // A missing user is treated as fatal here, so initUi must only run for a signed-in user.
        if (user == null)  throw new Error("Current user is null");

        mFirstName.setText(user.getFirstName());
        mLasttName.setText(user.getLastName());
        mCity.setText(user.getCity());

        mSelectedCountry = user.getCountry();
        String gender =  user.getGender();
        mSelectedGender = gender;
        // mSelectedState must be set before the next call, which reads it to choose the spinner
        // position or the text.
        mSelectedState = user.getState();
        setStateSelectionBasedOnCountry();

        ArrayAdapter myAdap = (ArrayAdapter) mCountryDropDown.getAdapter();
        int spinnerPosition = myAdap.getPosition(mSelectedCountry);

        // Selecting the country also notifies CountryItemSelectedListener, which writes the
        // adapter's item back into mSelectedCountry and reapplies the state mode.
        mCountryDropDown.setSelection(spinnerPosition);

        mEmail.setText(user.getEmail());
        mUsername.setText(user.getUserName());

        // Matching ignores case: "male" or "m" gives position 1, "female" or "f" gives position 2,
        // and anything else gives position 0.
        if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("M")) {
            mGenderDropDown.setSelection(1);
        } else if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("F")) {
            mGenderDropDown.setSelection(2);
        } else {
            mGenderDropDown.setSelection(0);
        }

        String coverPhotoUrl = user.getCoverPhotoUrl();

        // A null or empty URL leaves the cover view as it was.
        if (coverPhotoUrl != null && coverPhotoUrl.length() > 0) {
            mCoverPhoto.setImageURI(coverPhotoUrl);
        }

        mDob.setText(user.getBirthDate());
        // Weight is a long and is shown as plain digits, e.g. 72 becomes "72".
        mWeight.setText("" + user.getWeight());
    }

    /**
     * When the picker closes, the date is formatted as "MMM dd, yyyy" in the US locale, e.g. "Mar
     * 05, 2001". If that date is not older than 13 years, an error dialog shows and mDob keeps its
     * old value. saveUserProfileInfo parses the same pattern, so the two must stay in sync.
     */
    private void showDatePicker() {

        final MyDatePicker myDatePicker = new MyDatePicker();
        myDatePicker.show(getActivity().getFragmentManager(), "");
        myDatePicker.setOnDismiss(new GenericCallback() {
            @Override
            public void onModified() {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                String dateText = sdf.format(Utils.getDate(myDatePicker.mDatePicker));

                if(!FormValidationService.isOlderThan(13, sdf, dateText)) {
                    DialogHelper.createOk(getContext(), "Must be older than 13", "error");
                }
                else {
                    mDob.setText(dateText);
                }
            }
        });
    }

    /**
     * Set from a successful crop result. updateProfilePhoto does nothing while it is null.
     */
    private Uri mCropImageUri;

    /**
     * Order matters: views are bound first, then listeners, then the form is filled, then the
     * photo is loaded.
     */
    @Override
    public void initUi(View view) {
        super.initUi(view);
        initViews(view);
        initOnClickListeners();
        setUi(UserManager.getCurrentUser());
        loadProfileImage();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 200: image picked from the gallery
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(getActivity(), data);

            // When reading the picked image needs storage permission, it is requested with
            // CropImage's permission code. In that branch this method starts no crop.
            if (CropImage.isReadExternalStoragePermissionsRequired(getActivity(), imageUri)) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }


        // 203: result of the crop image activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Keeps the cropped file's URI for the upload. loadProfileImage still reloads from
                // the user's stored URL, not from this file.
                mCropImageUri = result.getUri();

                loadProfileImage();

                try {
                    // An IOException while opening or reading the cropped file is printed, and no
                    // upload request is sent.
                    updateProfilePhoto();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    /**
     * validateForm returns true when a check fails and has already shown its own dialog. Saving
     * therefore runs only on false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_profile_image:
                onSelectImageClick();
                break;
            case R.id.save_button:
                if(!validateForm()) {
                    try {
                        saveUserProfileInfo();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.edit_dob:
                showDatePicker();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        initUi(view);

        return view;
    }

    /**
     * Request code 200 is the value onActivityResult checks for a gallery pick.
     */
    public void onSelectImageClick() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 200);
    }

    /**
     * Weight falls back to the stored value when the field is empty. "72" parses to 72, but "72.5"
     * fails, shows a dialog and returns. The birth date must parse as "MMM dd, yyyy". Both checks
     * return before the transaction, so a rejected form leaves the Realm user untouched.
     */
    public void saveUserProfileInfo() throws IOException {

        User currentUser = UserManager.getCurrentUser();

        long weight = currentUser.getWeight();
        String weightText = mWeight.getText().toString();

        if( weightText.length() > 0 ) {
            try {
                weight = Long.parseLong(weightText);

            }
            catch (Exception e) {
                DialogHelper.createOk(getContext(), "Invalid weight", "Invalid");
                return;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

        try {
             sdf.parse(mDob.getText().toString());

        }
        catch (Exception e) {
            DialogHelper.createOk(getContext(), "Invalid Birth Date", "Invalid");
            return;
        }

        // The Realm user object is changed only between begin and commit on the shared AppRealm
        // instance.
        AppRealm.getRealm().beginTransaction();

        currentUser.setFirstName(mFirstName.getText().toString());
        currentUser.setLastName(mLasttName.getText().toString());
        currentUser.setCity(mCity.getText().toString());

        // In spinner mode the state comes from mSelectedState; otherwise it is the typed text.
        String state = mIsStateSpinnerMode ? mSelectedState : mStateEditText.getText().toString();
        currentUser.setState(state);

        currentUser.setCountry(mSelectedCountry);
        // The spinner's display text is mapped through Utils.getSelectedGenderName before it is
        // stored.
        currentUser.setGender(Utils.getSelectedGenderName(mSelectedGender));
        currentUser.setEmail(mEmail.getText().toString());
        currentUser.setBirthDate(mDob.getText().toString());
        currentUser.setWeight(weight);

        // Sets the needs-API-sync flag on the stored record in the same transaction as the edits.
        currentUser.setNeedsApiSync(true);

        AppRealm.getRealm().commitTransaction();

        final ProgressDialog progressDialog;

        // The dialog cannot be cancelled. It closes only in the updateUserProfile callbacks below.
        progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());

        progressDialog.setTitle("Working...");
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This call's outcome does not drive the dialog or navigation; only the updateUserProfile
        // callbacks do.
        BivyGateApi.INSTANCE.updateUser(getContext(), currentUser.getUserId(), new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                success.booleanValue();
            }

            @Override
            public void onFailure(@Nullable Throwable t) {

            }
        });

        // Success and failure both dismiss the dialog, set RESULT_OK and finish the activity. The
        // edits already sit in Realm with the sync flag set.
        UserApi.INSTANCE.updateUserProfile(currentUser, new ApiCallback<NullResponse>() {
            @Override
            public void onSuccess(NullResponse response) {
                progressDialog.dismiss();
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            }
            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            }
        });

    }

    /**
     * Reads the cropped file into a byte array sized by available() and closes the stream, logging
     * any close error to Crashlytics. It posts the bytes as application/octet-stream. On success
     * the user's profile image is invalidated and reloaded. On failure a NetworkException shows
     * the no-internet dialog and any other error shows the generic API failure dialog. Both paths
     * dismiss mProgressDialog.
     */
    private void updateProfilePhoto() throws IOException {

        if (mCropImageUri != null) {
            mProgressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
            mProgressDialog.setTitle("Uploading");
            mProgressDialog.setMessage("Uploading photo...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // Opening or reading the file throws IOException to onActivityResult, after the
            // progress dialog is already showing.
            InputStream is = new FileInputStream(new File(mCropImageUri.getPath()));
            byte[] buffer = new byte[is.available()];
            while (is.read(buffer) != -1) ;

            try {
                is.close();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buffer);

            UserApi.INSTANCE.uploadUserPhoto(requestBody, new ApiCallback<UpdateUserProfilePhotoResponse>() {
                @Override
                public void onSuccess(UpdateUserProfilePhotoResponse response) {

                    // Invalidates the user's profile image before loadProfileImage reads the URL
                    // again.
                    UserManager.getCurrentUser().invalidateProfileImage();

                    loadProfileImage();
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {

                    if (t instanceof NetworkException)
                        DialogHelper.createNoInternetConnection(getContext());
                    else DialogHelper.createApiFailure(getActivity());

                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * The crop uses an oval shape with guidelines. Because it starts with this fragment, the
     * result comes back to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        loadProfileImage();
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.OVAL)
                .start(getContext(), this);
    }

    /**
     * Holds the birth date as "MMM dd, yyyy" text. setUi fills it from the user and showDatePicker
     * sets it.
     */
    private TextView mDob;

    private EditText mWeight;

    /**
     * Made visible only below Lollipop, where it stands in for the image inside the hidden card.
     */
    private SimpleDraweeView mUserProfileImageDup;

    /**
     * Stores the selected item's text, so setUi's position-based selection ends up in
     * mSelectedGender as the adapter's text.
     */
    public class GenderItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
            EditProfileFragment.this.mSelectedGender = adapterView.getItemAtPosition(i).toString();
        }

        @Override
        public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

        }
    }

    /**
     * Selecting "USA" switches the state input to the spinner and positions it at mSelectedState.
     * Any other country switches to the text field.
     */
    public class CountryItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
            EditProfileFragment.this.mSelectedCountry = adapterView.getItemAtPosition(i).toString();
            setStateSelectionBasedOnCountry();
        }

        @Override
        public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

        }
    }

    /**
     * The constructor is private, but initStateAdapter can still call it because it is inside the
     * enclosing class.
     */
    public class StateItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

        private StateItemSelectedListener() {
        }

        @Override
        public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
            EditProfileFragment.this.mSelectedState = adapterView.getItemAtPosition(i).toString();
        }

        @Override
        public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a dialog and returns true.
     * Unlike saveUserProfileInfo, an empty weight field fails here because Long.parseLong rejects
     * "".
     */
    private boolean validateForm() {

        if (FormValidationService.isEmpty(mFirstName)) {

            DialogHelper.createOk(getContext(), "First name can't be left blank", "Incomplete");
            return true;
        }

        if (FormValidationService.isEmpty(mLasttName)) {

            DialogHelper.createOk(getContext(), "Last name can't be left blank", "Incomplete");
            return true;
        }

        if (FormValidationService.isEmpty(mCity)) {

            DialogHelper.createOk(getContext(), "City can't be left blank", "Incomplete");
            return true;
        }

        if (mIsStateSpinnerMode) {
            // In spinner mode only the stored selection text is checked, not the hidden text
            // field.
            if (mSelectedState.length() == 0) {
                DialogHelper.createOk(getContext(), "State can't be left blank", "Incomplete");
                return true;
            }
        }
        else {
            if (FormValidationService.isEmpty(mStateEditText)) {
                DialogHelper.createOk(getContext(), "State can't be left blank", "Incomplete");
                return true;
            }
        }

        if (mSelectedCountry.length() == 0) {

            DialogHelper.createOk(getContext(), "Country can't be left blank", "Incomplete");
            return true;
        }

        // Uses the current mDob text with the same 13-year limit as the date picker.
        if (!FormValidationService.isOlderThan(mDob, 13)) {
            DialogHelper.createOk(getContext(), "Must be older than 13", "Invalid");
            return true;
        }

        try {
            Long.parseLong(mWeight.getText().toString());
        }
        catch (Exception e) {
            DialogHelper.createOk(getContext(), "Invalid weight", "Invalid");
            return true;
        }

        return false;
    }
}
