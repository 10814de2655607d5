package com.syrolix.bivy.helper;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static and shared by every caller.
 */
public class TrackUploader {
    private static int mUploadCount;
    public static List<Adventure> adventures;
    public static ArrayList<Adventure> currentlyUploading = new ArrayList<>();

    public static void uploadAllMyPendingTracks(Context context, ApiCallback<NullResponse> callback) {

        // The track list is queried on the first call only and reused by later calls.
        if (adventures == null) {
            adventures = AdventureQuery.queryMyTracks();
        }

        for (int i = 0; i < adventures.size(); i++) {
            final Adventure adventure = adventures.get(i);
            // Only tracks not yet uploaded, with details and a trail id of 0, are sent.
            if (adventure.isUploaded() || adventure.getAdventureDetails() == null || adventure.getAdventureDetails().getTrailId() != 0) {
                continue;
            }

            if (UiHelper.isCurrentlyTracking(adventure)) {
                continue;
            }

            // Stops a second call from starting a duplicate upload while a callback for the same
            // adventure is still pending.
            if (currentlyUploading.contains(adventure)) {
                continue;
            }

            currentlyUploading.add(adventure);

            // The caller's callback fires only from a success that leaves no pending uploads.
            // Failures never call it, and it is never called when nothing needed uploading.
            AdventureHelper.uploadTrack(context, adventure.getId(), 0, false, new ApiCallback<Void>() {
                @Override
                public void onFailure(Throwable throwable) {
                    if (throwable != null && throwable.getMessage() != null) {
                        FirebaseCrashlytics.getInstance().log(throwable.getMessage());
                    }
                    currentlyUploading.remove(adventure);
                }

                @Override
                public void onSuccess(Void data) {
                    currentlyUploading.remove(adventure);
                    mUploadCount++;

                    if (currentlyUploading.isEmpty()) {
                        callback.onSuccess(null);
                    }
                }
            });


        }
    }
}
