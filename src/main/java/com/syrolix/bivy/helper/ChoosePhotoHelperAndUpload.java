package com.syrolix.bivy.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.activity.UploadPhotoActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.PhotoUploadResponse;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.Scores;
import com.syrolix.bivy.model.User;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

/**
 * Contains some helper methods to choose
 * a photo, crop, and upload it.
 */


public class ChoosePhotoHelperAndUpload {

    private static final String TAG = "ChoosePhotoHelper";
    private BaseActivity mActivity;
    private ActivityResultStarter mActivityResultStarter;
    private Uri mCropImageUri;
    private boolean mStorePhotosLocally;
    private long mEntityId;
    private UploadEntityType mEntityType;
    private ApiCallback<PhotoUploadResponse> mCallback;
    /**
     * onActivityResult dispatches on the request code alone. This code, the gallery's 200 and
     * CropImage's code must all differ.
     */
    private static final int CODE_UPLOAD_PHOTO_REQUEST = 10;
    private ChoosePhotoHelperAndUpload.Listener mListener;

    /**
     * Requests are started through the result starter. Its onActivityResult must pass results on
     * to this helper's onActivityResult.
     */
    public ChoosePhotoHelperAndUpload(BaseActivity activity, ActivityResultStarter resultStarter, long entityId, UploadEntityType entityType) {
        mActivity = activity;
        mActivityResultStarter = resultStarter;
        mEntityId = entityId;
        mEntityType = entityType;
    }

    /**
     * Copies a file from the path to an app directory.
     *
     * @param fileUrl the path to the file on disk
     * @return the File if successfully copied
     */

    private File copyFilePathToLocalStorage(final String fileUrl) {
        // Copies into a unique IMG_*.jpg file under picFolder. Returns null when the copy fails,
        // and the caller stores that null in the Photo.
        String finalFilePath = getFileDir(mActivity);
        File finalFile = new File(finalFilePath);
        File sourceFile = new File(fileUrl);
        try {
            // The result is ignored because the folder may already exist. If it still can't be
            // made, createTempFile throws and null is returned.
            finalFile.mkdirs();
            File dest = File.createTempFile("IMG_", ".jpg", finalFile);
            FileUtils.copyFile(sourceFile, dest);
            // success
            return dest;
        } catch (IOException ioe) {
            Log.v(TAG, ioe.toString());
            return null;
        }
    }

    @NonNull
    private String getFileDir(final Context context) {
        // For example, "<filesDir>/picFolder/", with a trailing separator.
        return context.getFilesDir().getAbsolutePath() + File.separator + "picFolder" + File.separator;
    }

    /**
     * Open the UploadPhotoActivity to allow the user
     * to enter a description of their image.
     */
    private void openPhotoUploader() {
        Intent intent = new Intent(mActivity, UploadPhotoActivity.class);
        // mCropImageUri must already hold the cropped image, which is set when the crop activity
        // succeeds.
        intent.putExtra("imageUri", mCropImageUri.toString());
        mActivityResultStarter.startActivityForResult(intent, CODE_UPLOAD_PHOTO_REQUEST);
    }

    /**
     * This method will start the crop activity,
     * which allows a user to crop their photo.
     *
     * @param imageUri The Uri link of the image
     */
    private void startCropImageActivity(Uri imageUri) {
        Activity activity = null;
        Fragment fragment = null;
        // If the starter is neither an Activity nor a Fragment, the crop screen is never opened.
        if (mActivityResultStarter instanceof Activity)
            activity = (Activity) mActivityResultStarter;
        else if (mActivityResultStarter instanceof Fragment)
            fragment = (Fragment) mActivityResultStarter;

        CropImage.ActivityBuilder builder = CropImage.activity(imageUri)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setInitialCropWindowPaddingRatio(0f);

        // Starting from the fragment sends the crop result to that fragment rather than to the
        // activity.
        if (activity != null) builder.start(activity);
        else if (fragment != null) builder.start(mActivity, fragment);
    }

    /**
     * After launching the photo uploader and the user
     * chooses an image and enters their caption, upload
     * the photo!
     *
     * @param description the image caption
     */
    private void uploadPhoto(String description) {

        // A non-positive id returns without showing a dialog or calling the callback.
        if (mEntityId <= 0)
            return;

        File imageFile = new File(mCropImageUri.getPath());
        RequestBody requestFile =
                RequestBody.create(imageFile, MediaType.parse("image/*"));
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("photo", imageFile.getName(), requestFile);
        // The dialog can't be cancelled, so it stays up until one of the callbacks below dismisses
        // it.
        ProgressDialog progressDialog = new ProgressDialog(mActivity, Utils.getProgressDialogTheme());
        progressDialog.setMessage("...Working");
        progressDialog.setCancelable(false);
        progressDialog.show();
        UserApi.INSTANCE.uploadAdventurePhoto(mEntityId, description, mEntityType, body,
                new ApiCallback<PhotoUploadResponse>() {
                    @Override
                    public void onFailure(@Nullable final Throwable error) {
                        progressDialog.dismiss();
                        if (mCallback != null) {
                            // Callers get null here, not the original error.
                            mCallback.onFailure(null);
                        }
                    }

                    @Override
                    public void onSuccess(PhotoUploadResponse photoUploadResponse) {
                        progressDialog.dismiss();
                        User user = UserManager.getCurrentUser();
                        // The old score and level are captured before addScore, so
                        // createPointsActivity can compare them with the new values.
                        int previousScoreContrib = user.getAchievements().getScores().getContrib();
                        int previousLevelContrib = user.getAchievements().getLevels().getContrib();
                        user.getAchievements().addScore(Scores.AchievementCategory.contrib, AchievementManager.getPhotoSubmitPoints());
                        AchievementManager.createPointsActivity(mActivity, Scores.AchievementCategory.contrib, "upload",
                                user.getAchievements(), previousScoreContrib, previousLevelContrib);

                        if (mCallback != null) mCallback.onSuccess(photoUploadResponse);

                        // Every type other than adventure, including waypoint, is looked up as a
                        // route.
                        if (mEntityType == UploadEntityType.adventure) {
                            final Adventure adventure = AdventureQuery.getInstance()
                                    .queryAdventureById(mEntityId);
                            if (adventure != null)
                                AnalyticsManager.photosAdded(adventure.getName(), adventure.getId());
                        } else {
                            final Route route = AdventureQuery.getInstance()
                                    .queryRouteById(mEntityId);
                            if (route != null) {
                                AnalyticsManager.photosAdded(route.getName(), route.getId());
                            }
                        }
                    }
                }
        );
    }

    /**
     * Simply starts an intent to open the photo gallery.
     */
    public void choosePhoto() {
        // Request code 200 must match the gallery check in onActivityResult. Any callback set
        // earlier is kept.
        mActivityResultStarter.startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
    }

    // allow for a null callback
    public void choosePhotoWithCallback(@Nullable ApiCallback<PhotoUploadResponse> callback) {
        mActivityResultStarter.startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
        // The callback is kept for the upload that follows the crop and caption steps. It may be
        // null.
        mCallback = callback;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("ConstantConditions")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Get the content of a chosen photo
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(mActivity, data);

            // Check that we have permission to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(mActivity, imageUri))
                // request permissions
                mActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            else
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
        }

        // Crop a chosen photo
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                mCropImageUri = result.getUri();      // Store the cropped image uri

                openPhotoUploader();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                if (mCallback != null) mCallback.onFailure(result.getError());
            }
        }

        // The user has entered their description of the photo
        if (requestCode == CODE_UPLOAD_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            // Set by UploadPhotoActivity; this is null if it didn't supply one.
            final String description = data.getStringExtra("description");

            // if storing photos locally, then save it locally
            // and then alert the listener onPhotoChosen
            // otherwise, make the network call to upload the photo
            if (mStorePhotosLocally) {
                Photo photo = new Photo();
                photo.setCaption(description);
                // Null if the copy failed.
                File tempFile = copyFilePathToLocalStorage(mCropImageUri.getPath());
                photo.setFile(tempFile);
                try {
                    Utils.photoCompressAndReduceSizeIfNeeded(photo, mCropImageUri, mActivity);
                } catch (OutOfMemoryError e){
                    DialogHelper.createOutOfMemory(mActivity);
                    Utils.freeSomeFreakinMemory();
                }
                // The photo's uri string serves as its id.
                photo.setId(photo.getUri().toString());
                if (mListener != null)
                    mListener.onPhotoChosen(photo);
            } else {
                uploadPhoto(description);
            }
        }
    }

    // When the photos are stored locally, this will
    // notify the listener that the photo has been chosen.
    public void setListener(Listener listener) {
        mListener = listener;
    }

    // Whether to store photos locally instead of uploading them directly.
    public void setStorePhotosLocally(boolean storePhotosLocally) {
        mStorePhotosLocally = storePhotosLocally;
    }

    /**
     * Called only when photos are stored locally rather than uploaded.
     */
    public interface Listener {
        public void onPhotoChosen(Photo photo);
    }

    public enum UploadEntityType{
        route, adventure, waypoint
    }
}
