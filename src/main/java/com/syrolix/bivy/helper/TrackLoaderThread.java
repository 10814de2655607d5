/*
 * Prepares a set of adventures for display on a background-priority thread. Adventures of another
 * user get that user's id stamped on them in a Realm transaction. Any adventure whose trail is not
 * stored but has a trail id gets its trail loaded through AdventureHelper. Each finished adventure
 * bumps a counter, whether it loaded, failed or needed no load, and the callback's onSuccess fires
 * once the counter reaches the list size.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.os.Process;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.User;

import java.util.List;

public class TrackLoaderThread implements Runnable{
    private final List<Adventure> mAdventures;
    private final User mUser;
    private ApiCallback<NullResponse> mCallback;
    private final Context mContext;
    private int tracksLoadedCount;

    public TrackLoaderThread(Context context, List<Adventure> adventuresList, User user,
                             ApiCallback<NullResponse> callback) {
        mContext = context;
        mCallback = callback;
        mAdventures =  adventuresList;
        mUser = user;
    }

    /**
     * With three adventures where only one needs a trail, the two immediate completions bring the
     * count to 2, and onSuccess fires when the trail callback brings it to 3. Failures count too,
     * so this class never calls the callback's onFailure.
     */
    private void handleCompletion(){
        tracksLoadedCount++;
        if(tracksLoadedCount ==mAdventures.size()){
            mCallback.onSuccess(null);
        }
    }

    private void loadAllTracksForGivenAdventuresAndUser(List<Adventure> advs, User user){
        // A null or empty list reports success at once, since no completion would ever reach the
        // count.
        if(advs==null || advs.size()==0){
            mCallback.onSuccess(null);
            return;
        }

        for(int i = 0; i<advs.size();i++){
            final Adventure adv = advs.get(i);
            if(!UserManager.isThisMe(user)){
                AppRealm.getRealm().beginTransaction();
                adv.setTrackUserId(user.getUserId());
                AppRealm.getRealm().commitTransaction();
            }

            // Adventures that already have a stored trail, or have a trail id of 0, complete at
            // once without a load.
            if(adv.getAdventureDetails().getTrail()==null && adv.getAdventureDetails().getTrailId()!=0){
                AdventureHelper.loadTrackTrail(mContext, adv, new ApiCallback<Trail>() {
                    @Override
                    public void onFailure(Throwable cause) {
                        handleCompletion();
                    }

                    @Override
                    public void onSuccess(Trail result) {
                        handleCompletion();
                    }
                });
            } else {
                handleCompletion();
            }
        }
    }

    @Override
    public void run() {
        // Lowers the thread to background priority so the work competes less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        loadAllTracksForGivenAdventuresAndUser(mAdventures, mUser);
    }
}
