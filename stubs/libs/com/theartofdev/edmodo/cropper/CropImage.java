// Stand-in for Android-Image-Cropper CropImage (stubs/): starts CropImageActivity and reads back its result.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.InputStream;

public final class CropImage {
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    // The picked image's Uri, or null when the result carries none.
    public static Uri getPickImageResultUri(Context context, Intent data) {
        // Null data gives null in this stub. The library treats a result without data as a camera
        // capture and returns the capture output Uri instead.
        return data != null ? data.getData() : null;
    }

    /**
     * True when READ_EXTERNAL_STORAGE is not granted and the Uri cannot be opened without it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && isUriRequiresPermissions(context, uri);
    }

    private static boolean isUriRequiresPermissions(Context context, Uri uri) {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null)
                stream.close();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    // The result CropImageActivity returned, or null without result data.
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        private final Bundle mOptions = new Bundle();

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // The options are kept as plain Bundle entries, and CropImageActivity in this stub
            // never reads them, so they change nothing. The library applies them to its crop
            // window.
            mOptions.putString("guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mOptions.putString("cropShape", cropShape.name());
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            mOptions.putFloat("initialCropWindowPaddingRatio", ratio);
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, mOptions);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        // The result goes to the fragment's onActivityResult.
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult implements Parcelable {
        private final Uri mUri;
        private final Exception mError;

        public ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        private ActivityResult(Parcel in) {
            mUri = in.readParcelable(Uri.class.getClassLoader());
            mError = (Exception) in.readSerializable();
        }

        // The file Uri of the cropped image; null on error.
        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mUri, flags);
            dest.writeSerializable(mError);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
