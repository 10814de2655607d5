/*
 * Realm transaction that merges one adventure's binary record, read field by field through
 * BivyBinary, into the stored Adventure. execute looks up the adventure by id and uses field 33,
 * the stored upload flag and the field 11 modification time to decide whether to skip. Otherwise
 * it creates or updates the adventure and its details, marks it uploaded and saves it with
 * copyToRealmOrUpdate. When the saved adventure has no photos and field 32 is not 1, it requests
 * the trail binary through BivyGateApi and, on success, initializes aerial photos in a separate
 * Realm transaction.
 */
package com.syrolix.bivy.model;

import androidx.annotation.Nullable;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.user.UserManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;

public class TrackTransaction implements Realm.Transaction {
    /**
     * Fields are addressed by number; the second argument of each getField call is the fallback,
     * usually the adventure's current value so that an update keeps it.
     */
    public final BivyBinary reader;
    public final long adventureId;

    public TrackTransaction(BivyBinary reader, long adventureId) {
        this.reader = reader;
        this.adventureId = adventureId;
    }

    @Override
    public void execute(Realm realm) {
        // Field 33 counts as present when its offset is non-negative; a value of 1 then makes
        // execute return without writing anything.
        boolean isPrivate = reader.getFieldOffset(33) >= 0;
        Adventure adventure = AdventureQuery.getInstance().queryAdventureById(adventureId, realm);

        // Taken together with the checks below, an existing adventure is only rewritten when field
        // 33 is present with a value other than 1, the stored copy is not uploaded and field 11
        // differs from its stored modification time; without field 33 an existing adventure is
        // always left as is.
        if (isPrivate) {
            int fieldValue = reader.getField(33, 0);
            if (fieldValue == 1) {
                return;
            }
        } else if (adventure != null && !adventure.isUploaded()) {
            //Existing adventure that isn't uploaded yet is left untouched
            return;
        }

        // A new adventure gets fresh details, the requested id and the field 3 name, which may be
        // null.
        if (adventure == null) {  //new trail add
            String name = reader.getField(3, null);
            adventure = new Adventure();
            adventure.setAdventureDetails(new AdventureDetails());
            adventure.setId(adventureId);
            adventure.setName(name);
        } else { //existing trail update
            long dateModified = reader.getField(11, 0L);
            if (adventure.getAdventureDetails().getDateModified() != null &&
                    dateModified == adventure.getAdventureDetails().getDateModified().getTime()) {
                //Adventure has a date modified equal to dateModified field of binary file
                //They are already on same version, no need to add new info to adventure
                return;
            } else if (adventure.isUploaded()) {
                //Adventure has already been uploaded
                return;
            }
            adventure.setName(reader.getField(3, adventure.getName()));
        }

        adventure.setOrigId(reader.getField(2, adventure.getOrigId()));
        adventure.setDescription(reader.getField(4, adventure.getDescription()));

        adventure.setTrackUserId(reader.getField(5, adventure.getTrackUserId()));

        // Only ever sets the local flag to true, so a different owner leaves an existing flag
        // unchanged; field 5 is applied first so the comparison sees the new owner.
        if (adventure.getTrackUserId() == UserManager.getCurrentUser(realm).getUserId()) {
            adventure.setLocal(true);
        }

        // Kept in a local as well as in the details because the asynchronous trail fetch below
        // needs the id after this transaction has ended.
        long trailId = reader.getField(6, adventure.getAdventureDetails().getTrailId());

        adventure.getAdventureDetails().setTrailId(reader.getField(6,
                adventure.getAdventureDetails().getTrailId()));

        // Read before saving because the aerial-photo decision afterwards depends on it; 1
        // suppresses that fetch.
        final int aerialFlag = reader.getField(32, 0);

        //Add a photo for each photo id in field 7
        ArrayList<Long> photoIds = new ArrayList<>();

        // Each id from field 7 is appended as a new Photo carrying only its id as a string; the
        // existing photo list is not cleared first.
        for (long photoId : reader.getLongListField(7, photoIds)) {
            Photo photo = new Photo();

            photo.setId(Long.toString(photoId));
            adventure.getAdventureDetails().getPhotos().add(photo);
        }

        // Field 8 falls back to the stored creation time when there is one, otherwise to 0, which
        // gives a Date at the epoch.
        if (adventure.getDateCreated() != null) {
            adventure.setDateCreated(new Date(reader.getField(8, adventure.getDateCreated().getTime())));
            adventure.getAdventureDetails().setDateCreated(new Date(reader.getField(8,
                    adventure.getAdventureDetails().getDateCreated().getTime())));
        } else {
            adventure.setDateCreated(new Date(reader.getField(8, 0L)));
            adventure.getAdventureDetails().setDateCreated(new Date(reader.getField(8, 0L)));
        }

        if (adventure.getAdventureDetails().getDateModified() != null) {
            adventure.getAdventureDetails().setDateModified(new Date(reader.getField(11,
                    adventure.getAdventureDetails().getDateModified().getTime())));
        } else {
            adventure.getAdventureDetails().setDateModified(new Date(reader.getField(11, 0L)));
        }

        // Concatenating with an empty string turns whatever getField returns into a String; an
        // empty result leaves the primary type unchanged.
        String typeId = reader.getField(9, "") + "";

        if (!typeId.equals("")) {
            adventure.setPrimaryAdventureType(AdventureType.queryWithId(typeId));
        }

        // Unlike rest time, these statistics fall back to 0 rather than the stored value, so a
        // missing field resets them.
        float calories = reader.getField(20, 0.0f);

        adventure.getAdventureDetails().setCaloriesBurned(calories);
        adventure.setDuration(reader.getField(21, 0.0f));
        adventure.setLength(reader.getField(29, 0.0f));
        adventure.getAdventureDetails().setRestTime(reader.getField(22,
                adventure.getAdventureDetails().getRestTime()));
        adventure.getAdventureDetails().setTopSpeed(reader.getField(23, 0.0f));
        adventure.getAdventureDetails().setElevationDownhill(reader.getField(24, 0.0f));
        adventure.getAdventureDetails().setElevUp(reader.getField(25, 0.0f));
        adventure.getAdventureDetails().setElevationMin(reader.getField(26, 0.0f));
        adventure.getAdventureDetails().setElevationMax(reader.getField(27, 0.0f));
        adventure.setLatitude(reader.getField(30, 0.0f));
        adventure.setLongitude(reader.getField(31, 0.0f));

        // Once saved as uploaded, every later record for the same id returns early in the checks
        // above.
        adventure.setUploaded(true);

        realm.copyToRealmOrUpdate(adventure);
        //If currently uploading a track, record this track id
        if (AdventureHelper.getIsUploading()) {
            AdventureHelper.setUploadedTrackId(adventureId);
        }

        /*
          Fetch the trail binary and init aerial photos if there are no photos and field 32 isn't set.
         */
        if ((adventure.getAdventureDetails().getPhotos() == null ||
                adventure.getAdventureDetails().getPhotos().size() == 0) &&
                aerialFlag != 1) {
            // Copied into a final local because the anonymous callback cannot capture the
            // reassigned variable; only its id is used later.
            final Adventure finalTrack = adventure;
            BivyGateApi.INSTANCE.getTrailExBinary(BivyApplication.getBivyApplicationContext(),
                    trailId, new ApiCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean object) {
                            // The callback runs after this transaction has finished, so it opens
                            // its own Realm and re-queries by id, since Realm objects are tied to
                            // the Realm and thread that produced them.
                            Realm realm = AppRealm.freshRealm();
                            try {
                            Adventure adventure = AdventureQuery.getInstance().
                                    queryAdventureById(finalTrack.getId(), realm);
                            realm.beginTransaction();

                            adventure.getAdventureDetails().initAerialPhotosWithinTransaction(true);

                            realm.copyToRealmOrUpdate(adventure);
                            realm.commitTransaction();
                            } finally {
                                // If anything throws before the commit, the open transaction is
                                // cancelled so the Realm can be closed.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.close();
                            }
                        }

                        // A failed fetch is ignored, leaving the adventure without aerial photos.
                        @Override
                        public void onFailure(@Nullable Throwable throwable) {
                        }
                    });
        }
    }
}
