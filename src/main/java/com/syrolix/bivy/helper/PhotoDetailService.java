/*
 * Launches PhotoDetailActivity for a photo list and fills a photo detail view. Both openPhoto
 * variants pass the index and the photos, encoded by ArgumentPassing.passPhotos, and cast the
 * context to Activity. setDetailUi picks the photo at the index and fills in its caption, uploader
 * line and age. For server photos whose metadata is missing, it fetches the metadata through
 * PhotoApi first and fills the view only on success.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.PhotoDetailActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.PhotoApi;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.PhotoMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailService {

    /**
     * The context must be an Activity because of the cast; the result comes back with request code
     * 0.
     */
    public static void openPhoto(int index, ArrayList<Photo> photos, Context context) {

        Intent intent = new Intent(context, PhotoDetailActivity.class);

        intent.putExtra("EXTRA_PHOTO_INDEX", index);
        intent.putExtra("EXTRA_PHOTOS_ARGUMENT_KEY", ArgumentPassing.passPhotos(photos));

        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void setDetailUi(final List<Photo> photos, int index,
                                   final View photoDetailView, final boolean isFromProfile, final Context context) {

        // The index must lie within photos, or List.get throws IndexOutOfBoundsException.
        final Photo photo = photos.get(index);
        // Only server-hosted photos are fetched; external-URL and local photos, and those whose
        // metadata is already loaded, render straight away.
        if (!photo.isMetaLoaded() && !photo.isExternalUrl() && !photo.isLocal()) {
            PhotoApi.INSTANCE.getMeta(photo.getId(), new ApiCallback<PhotoMetaResponse>() {
                @Override
                public void onSuccess(PhotoMetaResponse data) {
                    // Storing the metadata on the photo lets a later call skip the fetch.
                    photo.setMetaFromResponse(data);
                    setPhotoDetailUi(photo, photoDetailView, isFromProfile, context);
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } else {
            setPhotoDetailUi(photo, photoDetailView, isFromProfile, context);
        }
    }

    private static void setPhotoDetailUi(Photo photo, final View photoDetailView,
                                         final boolean isFromProfile, final Context context) {

        String caption = photo.getCaption();
        final TextView captionText = (TextView) photoDetailView.findViewById(R.id.photo_detail_caption);
        // Placeholder captions, a literal pair of quote characters and the prompt text, show as
        // empty; a null caption is passed to setText as is.
        if (caption != null && (caption.equals("\"\"") || caption.equals("Write a caption.."))) {
            captionText.setText("");
        } else {
            captionText.setText(caption);
        }

        final TextView uploadedByText = (TextView) photoDetailView.findViewById(R.id.photo_uploaded_by);
        if (!isFromProfile) {
            uploadedByText.setVisibility(View.VISIBLE);
            // Shown for photos that users did not upload.
            String userGivenName = "Bivy Team";
            if (photo.isUserUploaded()) {
                userGivenName = photo.getUserName();
            }
            // The tag lets the click listener reach the photo through the clicked view.
            uploadedByText.setTag(photo);
            uploadedByText.setText("Uploaded by " + userGivenName);
            photo.getAchievements();
            uploadedByText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if (UserManager.getCurrentUser() == null) {

                        // With no logged-in user, a tap opens login, using request code 99 when
                        // the context is an Activity.
                        Intent intent = new Intent(context, LoginActivity.class);
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 99);
                        } else {
                            context.startActivity(intent);
                        }

                    } else {
                        ((Photo) view.getTag()).getUserId();
                    }
                }
            });

        } else {
            // From a profile, the uploader line is removed from the layout.
            uploadedByText.setVisibility(View.GONE);
        }

        TextView timeStampText = (TextView) photoDetailView.findViewById(R.id.photo_detail_age);
        timeStampText.setText(photo.getAge());
    }

    private static void setAchievementBadges(final Achievements achievements, boolean isFromProfile, final View photoDetailView, final Context context) {
    }

    /**
     * Same as the three-argument openPhoto, but also passes FROM_PROFILE and always sets
     * DISABLE_ON_CLICK to true.
     */
    public static void openPhoto(int index, ArrayList<Photo> photos, Context context, boolean fromProfile) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);

        intent.putExtra("EXTRA_PHOTO_INDEX", index);
        intent.putExtra("EXTRA_PHOTOS_ARGUMENT_KEY", ArgumentPassing.passPhotos(photos));
        intent.putExtra("FROM_PROFILE", fromProfile);
        intent.putExtra("DISABLE_ON_CLICK", true);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
