/*
 * Groups tracking helpers around the current UserTrack. It estimates calories from distance, time,
 * climb and the user's weight, and scans recorded points for the highest and lowest altitude. It
 * converts a trail's locations into target MovementRecords with running distance. It also handles
 * the save-adventure screen's result, which swaps in the saved adventure, stops and resets
 * tracking and crash recovery, and shows the saved-info fragment.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SaveAdventureActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.fragment.FragmentStack;
import com.syrolix.bivy.fragment.SavedAdventureInfoMessageFragment;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.MovementRecord;
import com.syrolix.bivy.track.TrackManager;
import com.syrolix.bivy.track.UserTrack;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class TrackHelper {

    /**
     * Energy is the movement term (k1*weight + k2*v*v)*v*time scaled to kcal, plus a climb term
     * from weight in kilograms times cumulative up, and the whole is multiplied by 4. Example with
     * no adventure type, the 185 fallback weight, distance 1000 over 1000 s and no climb: v = 1.0,
     * so the walking constants apply, giving (0.558*185 + 0.45)*1*0.00023884591*1000 ≈ 24.76,
     * times 4 ≈ 99.1. No current user gives 0.
     */
    public static float getCaloriedBurned(Realm realm) {
        UserTrack userTrack = UserTrack.getInstance();

        User currUser = UserManager.getCurrentUser(realm);
        if(currUser==null) return 0f;
        float distance = (float) userTrack.getTravelledDistance();
        float time = userTrack.elapsedSeconds();
        // Zero elapsed time gives zero velocity instead of a division by zero, and then a zero
        // movement term.
        float velocity = time > 0 ? distance / time : 0f;
        long userWeight = currUser.getWeight();

        float weightPounds;
        // A weight of zero or less counts as unset and falls back to 185.
        if(userWeight>0) weightPounds = userWeight;
        else weightPounds = 185; //pounds
        float calories;

        float k1,k2;
        AdventureType type = userTrack.getTrackingAdventureType();

        // A known adventure type supplies its own constants and skips the speed bands below.
        if(type!=null){
            k1 = (float)type.getK1();
            k2 = (float)type.getK2();
        } else if (velocity<1.5f){ //walking
            k1 = 0.558f;
            k2 = 0.45f;
        } else if (velocity>=1.5f && velocity<9.0f){ //running
            k1 = 0.041f;
            k2 = 0.3872f;
        } else { //biking or something else
            k1 = 0.00f;
            k2 = 0.00f;
        }

        final float CONVERT_JOULES_TO_KCAL_FACTOR_1 = 0.00023884591f;
        calories = (k1*weightPounds + k2*velocity*velocity) * velocity * CONVERT_JOULES_TO_KCAL_FACTOR_1 * time;
        float energyWalking = calories;

        final float CONVERT_CUMULATIVE_UP_TO_KCAL_FACTOR = 0.0023923444f;
        // get cumulative uphill
        double feetCum = userTrack.getCumulativeUp();
        // weight converted from pounds to kilograms
        calories = (weightPounds * 0.453592f) * (float)feetCum * CONVERT_CUMULATIVE_UP_TO_KCAL_FACTOR;
        // the uphill energy only counts when there is movement energy
        final float MIN_ENERGY_MILITARY = 0.001f;
        // With no movement energy the climb term is dropped, so altitude changes while standing
        // still add nothing.
        if(energyWalking < MIN_ENERGY_MILITARY) calories=0;
        calories += energyWalking;

        final float FACTOR_K = 4F;
        calories *= FACTOR_K;

        return calories;
    }

    /**
     * The strict comparison keeps the first of equal highs. An empty list returns 0, which is not
     * a valid index, so callers must pass at least one record.
     */
    public static int getMaxElvationIndex(List<MovementRecord> location){
        int maxIndex = 0;
        for(int i=0; i<location.size();i++){
            if(location.get(i).getAltitude()>location.get(maxIndex).getAltitude()) maxIndex = i;
        }
        return maxIndex;
    }

    /**
     * Same rules as getMaxElvationIndex, for the lowest altitude.
     */
    public static int getMinElvationIndex(List<MovementRecord> location){
        int minIndex = 0;
        for(int i=0; i<location.size();i++){
            if(location.get(i).getAltitude()<location.get(minIndex).getAltitude()) minIndex = i;
        }
        return minIndex;
    }


    /**
     * Builds one record per trail location, in order. The first record's totalDistance is left
     * unset, and each later record holds the summed distanceTo from the start, so points 100 and
     * 50 apart give unset, 100, 150. Only the outward path is built; the out-and-back flag only
     * sizes the list.
     */
    public static ArrayList<MovementRecord> getNewAdventureTargetPoints(AdventureDetails adventureDetails) {
        List<Location> locs = adventureDetails.getTrail().getTrailLocations();
        ArrayList<MovementRecord> records = new ArrayList<>(locs.size() *
                (adventureDetails.isOutNBack() ? 2 : 1));

        Location previous = null;
        double total = 0;
        for (Location loc : locs) {
            MovementRecord rec = new MovementRecord();
            rec.location = loc;
            if (previous!=null) {
                total += loc.distanceTo(previous);
                rec.totalDistance = total;
            }
            records.add(rec);
            previous = loc;
        }
        return records;
    }

    public static ArrayList<MovementRecord> getNewAdventureTargetPointsOutNBack(AdventureDetails adventureDetails) {
        List<Location> locs = adventureDetails.getTrail().getTrailLocations();
        ArrayList<MovementRecord> records = new ArrayList<>(locs.size() *
                (adventureDetails.isOutNBack() ? 2 : 1));

        Location previous = null;
        double total = 0;
        for (Location loc : locs) {
            MovementRecord rec = new MovementRecord();
            rec.location = loc;
            if (previous!=null) {
                total += loc.distanceTo(previous);
                rec.totalDistance = total;
            }
            records.add(rec);
            previous = loc;
        }
        // The return leg walks the locations backwards from the last one. Since previous is
        // already that last location, the turnaround record repeats it with no added distance. For
        // example, legs of 100 and 50 give 150 at the turn, then 150, 200, 300 on the way back.
        if (adventureDetails.isOutNBack()) {
            for(int i=locs.size()-1; i>=0; i--) {
                Location loc = locs.get(i);
                MovementRecord rec = new MovementRecord();
                rec.location = loc;

                if (previous!=null) {
                    total += loc.distanceTo(previous);
                    rec.totalDistance = total;
                }

                records.add(rec);
                previous = loc;
            }
        }
        return records;
    }

    /**
     * Calculate the number of points to interpolate
     * @param context for DP to pixel conversion
     * @param interpolatedPointSpacingDp the spacing between points
     * @return number of points to interpolate
     */
    public static int getTrailInterpolation(Context context, int interpolatedPointSpacingDp) {
        // convert desired height to pixels
        float spacingPixels = Utils.dpToPx(4, context);

        // screen width in pixels
        int pixelsPerImage = DeviceHelper.INSTANCE.getScreenWidth(context) / interpolatedPointSpacingDp;

        // number of points to calculate between images
        int interpolation = (int)(spacingPixels / pixelsPerImage);
        if(interpolation == 0) interpolation = 1; // at least 1
        return interpolation;
    }

    /**
     * Acts only on request code 1; other result codes do nothing. On RESULT_OK, a non-zero
     * returned id passes the downloaded adventure and the current local track to
     * AdventureHelper.updateBasicTrackedData, and the uploaded message is shown. RESULT_SAVED and
     * RESULT_ERROR show the fragment without that message. Each of the three handled results ends
     * tracking.
     */
    public static void handleSaveAdventureFinish(MainActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode!= 1) return;
        if (resultCode == Activity.RESULT_OK) {
            if(data!=null && data.hasExtra("EXTRA_ADVENTURE_ARGUMENT_ID")){
                long downloadedAdventureId = data.getLongExtra("EXTRA_ADVENTURE_ARGUMENT_ID", 0);
                // An id of 0 is the getLongExtra default and is treated as no adventure.
                if(downloadedAdventureId!=0){
                    Adventure uneditedLocalTrackAdventure =
                            TrackManager.getInstance().getCurrentTrack();
                    Adventure newServerUpdatedSavedAdventure =
                            AdventureQuery.getInstance().queryAdventureById(downloadedAdventureId);
                    AdventureHelper.
                        updateBasicTrackedData(newServerUpdatedSavedAdventure, uneditedLocalTrackAdventure);
                }
            }
            startSaveAdventureInfoMessageFragment(activity, true);
        }
        else if (resultCode == SaveAdventureActivity.RESULT_SAVED) {
            // replace the local track with the synced adventure, keeping the local id
            if(data!=null && data.hasExtra("EXTRA_ADVENTURE_ARGUMENT_ID")){
                long newLocalAndServerSyncAdventureId = data.getLongExtra("EXTRA_ADVENTURE_ARGUMENT_ID", 0);
                Adventure newLocalAndServerSyncAdventure = AdventureQuery.getInstance()
                        .queryAdventureById(newLocalAndServerSyncAdventureId);

                Adventure  local = TrackManager.getInstance().getCurrentTrack();
                if(local!=null){
                    long newLocalAdventureId = local.getId();
                    // The local record is removed before its id is given to the synced adventure,
                    // so the two never hold the same id at once. The id change is a Realm write
                    // and needs its own transaction.
                    AdventureHelper.removeAdventureFromDb(local);

                    AppRealm.getRealm().beginTransaction();
                    newLocalAndServerSyncAdventure.setId(newLocalAdventureId);
                    AppRealm.getRealm().commitTransaction();
                }

                // The synced adventure becomes the current track even when there was no local
                // track to replace.
                TrackManager.getInstance().setCurrentTrack(newLocalAndServerSyncAdventure);
            }
            startSaveAdventureInfoMessageFragment(activity, false);
        }
        else if(resultCode == SaveAdventureActivity.RESULT_ERROR) {
            startSaveAdventureInfoMessageFragment(activity, false);
        }
    }

    public static void resetTrackAndCrashRecovery(Activity activity){
        UserTrack track = UserTrack.getInstance();
        // Analytics are sent before the reset so the event still sees the finished track's time.
        AnalyticsHelper.sendTrackingTimeAnalyticsEvent(activity, track);
        track.reset();
        CrashRecovery.getInstance().reset();
    }

    /**
     * Tracking is stopped and reset before the fragment is shown, and the uploaded message is
     * requested only after setFragment.
     */
    private static void startSaveAdventureInfoMessageFragment(MainActivity activity, boolean isNewAdventureReplace) {
        SavedAdventureInfoMessageFragment savedAdvInfo = new SavedAdventureInfoMessageFragment();
        UserTrack.getInstance().stop();
        TrackHelper.resetTrackAndCrashRecovery(activity);
        FragmentStack.setFragment(savedAdvInfo);
        if (isNewAdventureReplace) {
            savedAdvInfo.showUploadedMessage();
        }
    }
}
