/*
 * Holds the adventure being viewed and loads what belongs to it: details, trail and comments,
 * either from data already stored on the adventure in Realm or from AdventureApi. Each result is
 * kept in a field and pushed to every registered AdventureManagerListener as it arrives, so
 * callers register a listener, call setCurrentAdventure and then queryAdventureDetails.
 * downloadCurrentAdventure writes the loaded details and comments onto the adventure and saves
 * each route's photos as byte arrays, counting running photo jobs in downloadProgress. Posting
 * comments and the map query are thin wrappers over UserApi and AdventureQuery.
 */
package com.syrolix.bivy.helper.adventure;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.CommentResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.SavePhotosAsync;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.ByteArrClass;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.User;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AdventureManager {

    private static AdventureManager sInstance;

    private Adventure mCurrentAdventure;
    private Trail mCurrentTrail;

    /**
     * Number of photo-saving jobs still running: reset to 0 when a download starts, raised once
     * per route's photo batch and lowered when that batch succeeds or fails.
     */
    private int downloadProgress;
    private List<Comment> mComments;
    /**
     * Listeners are notified in the order they were added.
     */
    private ArrayList<AdventureManagerListener> mListeners = new ArrayList<>();

    private AdventureDetails mCurrentAdventureDetails;

    public interface AdventureManagerListener {
        void onAdventureUpdated(@javax.annotation.Nullable Adventure adventure);

        void onAdventureDetailsReady(@javax.annotation.Nullable AdventureDetails adventureDetails);

        void onAdventureDetailsUnavailable();

        void onAdventureTrailReady(@javax.annotation.Nullable Trail trail);

        void onAdventureCommentsReady(List<Comment> comments);
    }

    /**
     * Only stores and announces the adventure; queryAdventureDetails must be called to load its
     * details, trail and comments.
     */
    public void setCurrentAdventure(Adventure adventure) {
        mCurrentAdventure = adventure;
        notifyAdventureUpdated();
    }

    public Adventure getCurrentAdventure() {
        return mCurrentAdventure;
    }


    public Trail getCurrentTrail() {
        return mCurrentTrail;
    }


    public int getDownloadProgress() {
        return downloadProgress;
    }


    public void addListener(AdventureManagerListener listener) {
        // Adding a listener that is already registered does nothing, so it is never notified
        // twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(AdventureManagerListener listener) {
        mListeners.remove(listener);
    }


    private void notifyAdventureUpdated() {
        for (AdventureManagerListener l : mListeners) {
            l.onAdventureUpdated(mCurrentAdventure);
        }
    }

    private void notifyAdventureCommentsReady() {
        for (AdventureManagerListener l : mListeners) {
            l.onAdventureCommentsReady(mComments);
        }
    }

    /**
     * Each listener call is wrapped so one listener throwing does not stop the others from being
     * told; the updated, comments and trail notifications have no such guard.
     */
    private void notifyAdventureDetailsReady(AdventureDetails adventureDetails) {
        for (AdventureManagerListener l : mListeners) {
            try {
                l.onAdventureDetailsReady(adventureDetails);
            } catch (Exception e) {
                Log.e("cbj", e.toString());
            }
        }
    }

    private void notifyAdventureDetailsUnavailble() {
        for (AdventureManagerListener l : mListeners) {
            try {
                l.onAdventureDetailsUnavailable();
            } catch (Exception e) {
                Log.e("cbj", e.toString());
            }
        }
    }

    private void notifyAdventureTrailReady(Trail trail) {
        for (AdventureManagerListener l : mListeners) {
            l.onAdventureTrailReady(trail);
        }
    }


    /**
     * Needs details to be set, because the comment request is keyed by their adventure id; with
     * none it returns without a request.
     */
    public void updateAdventureCommentsFromServer() {
        final AdventureDetails details = getCurrentAdventureDetails();

        if(details == null) {
            return;
        }

        AdventureApi.INSTANCE.getComments(details.getAdventureId(), "advId", new ApiCallback<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse commentResponse) {
                mComments = commentResponse.comments;
                notifyAdventureCommentsReady();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure no comments are announced; the user gets a no-connection dialog for
                // network errors and a general API failure dialog otherwise, shown on the current
                // activity.
                if (t instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(BivyApplication.getCurrentActivity());
                } else {
                    DialogHelper.createApiFailure(BivyApplication.getCurrentActivity());
                }
            }
        });
    }

    /**
     * Requires a current adventure, since it is read without a null check. It first announces null
     * details and a null trail so listeners drop data from the previous adventure, then
     * republishes anything already stored on the adventure before deciding whether to fetch.
     */
    public void queryAdventureDetails(Context context) {

        setCurrentAdventureDetails(null);
        setCurrentTrail(null);

        if (mCurrentAdventure.getAdventureDetails() != null) {
            setCurrentAdventureDetails( mCurrentAdventure.getAdventureDetails() );

            if (mCurrentAdventure.getAdventureDetails().getTrail() != null) {
                setCurrentTrail(mCurrentAdventure.getAdventureDetails().getTrail() );
            }
        }
        // Comments already stored on the adventure are announced at once; in the remote branch
        // updateAdventureCommentsFromServer later replaces them.
        if (mCurrentAdventure.getComments() != null) {
            mComments = mCurrentAdventure.getComments();
            notifyAdventureCommentsReady();
        }

        // Local adventures, or ones whose stored details already name a trail id, are served from
        // stored data: the trail is used if attached, otherwise loaded by loadTrackTrail. A local
        // adventure with no details and no trail id gets neither a trail nor an unavailable
        // notice.
        if (mCurrentAdventure.isLocal() || (mCurrentAdventure.getAdventureDetails() != null && mCurrentAdventure.getAdventureDetails().getTrailId() != 0) ) {
            setCurrentAdventureDetails( mCurrentAdventure.getAdventureDetails() );

            if (mCurrentAdventure.getAdventureDetails() != null && mCurrentAdventure.getAdventureDetails().getTrail() != null ) {
                setCurrentTrail(mCurrentAdventure.getAdventureDetails().getTrail());
            }
            else if (mCurrentAdventure.getAdventureDetails()!= null && mCurrentAdventure.getAdventureDetails().getTrailId() != 0) {
                AdventureHelper.loadTrackTrail(context, mCurrentAdventure, new ApiCallback<Trail>() {
                    @Override
                    public void onSuccess(@Nullable Trail trail) {
                        setCurrentTrail(trail);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        notifyAdventureDetailsUnavailble();
                    }
                });
            }
        } else {

            // Captured so a late reply can be matched against the adventure current when the
            // request was sent; if the user has moved on, the reply is ignored.
            final Adventure requestedAdventure = mCurrentAdventure;
            AdventureApi.INSTANCE.getAdventureDetails(mCurrentAdventure, 0, new ApiCallback<AdventureDetails>() {
                @Override
                public void onSuccess(final AdventureDetails details) {
                    if (requestedAdventure != mCurrentAdventure) {
                        return;
                    }

                    Realm realm = AppRealm.getRealm();

                    // The fetched details are attached inside a Realm write transaction, because
                    // Realm objects may only be changed within one.
                    realm.beginTransaction();
                    mCurrentAdventure.setAdventureDetails(details);
                    realm.commitTransaction();

                    setCurrentAdventureDetails(details);

                    // The trail is loaded only after details exist, since the fallback lookup
                    // below reads the adventure id from the adventure's details.
                    AdventureHelper.loadAdventureTrail(context, mCurrentAdventure, new ApiCallback<Trail>() {
                        @Override
                        public void onSuccess(@Nullable Trail trail) {

                            // The trail is attached to the details of the adventure stored under
                            // the trail's adventure id; if that adventure or its details are
                            // missing, it goes on the freshly fetched details instead. Aerial
                            // photos are then set up inside the same transaction.
                            if (trail != null) {
                                Realm realm = AppRealm.getRealm();
                                realm.beginTransaction();
                                Adventure adventure = AdventureQuery.getInstance().queryAdventureById(trail.getAdventureId(), realm);
                                if (adventure != null) {
                                    AdventureDetails deets = adventure.getAdventureDetails();
                                    if (deets != null) {
                                        deets.setTrail(trail);
                                        deets.initAerialPhotosWithinTransaction(false);
                                    } else {
                                        details.setTrail(trail);
                                        details.initAerialPhotosWithinTransaction(false);
                                    }
                                } else {
                                    details.setTrail(trail);
                                    details.initAerialPhotosWithinTransaction(false);
                                }
                                realm.commitTransaction();

                                setCurrentTrail(trail);

                            } else {

                                // With no trail from loadAdventureTrail, a Trail already in Realm
                                // with the same adventure id is used instead; only if none is
                                // found are listeners told details are unavailable.
                                Trail storedTrail = AppRealm.freshRealm().where(Trail.class)
                                        .equalTo("adventureId", mCurrentAdventure.getAdventureDetails().getAdventureId()).findFirst();

                                if (storedTrail == null) {
                                    notifyAdventureDetailsUnavailble();
                                } else {

                                    Realm realm = AppRealm.getRealm();
                                    realm.beginTransaction();
                                    Adventure adventure = AdventureQuery.getInstance().queryAdventureById(storedTrail.getAdventureId(), realm);
                                    if (adventure != null) {
                                        AdventureDetails deets = adventure.getAdventureDetails();
                                        if (deets != null) {
                                            deets.setTrail(storedTrail);
                                            deets.initAerialPhotosWithinTransaction(false);
                                        } else {
                                            details.setTrail(storedTrail);
                                            details.initAerialPhotosWithinTransaction(false);
                                        }
                                    } else {
                                        details.setTrail(storedTrail);
                                        details.initAerialPhotosWithinTransaction(false);
                                    }
                                    realm.commitTransaction();

                                    setCurrentTrail(storedTrail);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Throwable t) {
                            notifyAdventureDetailsUnavailble();
                        }
                    });

                    // Runs as soon as the trail load has been started, not when it ends; details
                    // were set above, so the comment request has an adventure id.
                    updateAdventureCommentsFromServer();
                }

                @Override
                public void onFailure(Throwable t) {
                    if (requestedAdventure != mCurrentAdventure) {
                        return;
                    }
                    notifyAdventureDetailsUnavailble();
                }
            });
        }
    }

    public void downloadCurrentAdventure(final Context context, final ApiCallback<NullResponse> apiCallback) {
        // The checks run in order, and the no-network and missing-details cases show a dialog. A
        // null adventure or no signed-in user returns silently, and in every early return the
        // callback is not called.
        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            DialogHelper.createOk(context, "Check Internet Connection", "Error");
            return;
        }

        if (mCurrentAdventure == null)
            return;

        User user = UserManager.getCurrentUser();

        if (user == null)
            return;

        if (getCurrentAdventureDetails() == null) {
            DialogHelper.createOk(context, "Cannot Download adventure, try again", "Error");
            return;
        }

        Realm realm = AppRealm.getRealm();

        // Kept in a final local because the route downloads below are asynchronous.
        final Adventure currentAdventure = mCurrentAdventure;
        realm.beginTransaction();
        // Copies the loaded details onto the adventure, and appends the loaded comments to the
        // adventure's own list, in one transaction.
        mCurrentAdventure.setAdventureDetails(getCurrentAdventureDetails());
        // When the comments are the adventure's own list, they are already stored.
        if (mComments != null && mComments != mCurrentAdventure.getComments())
            for (Comment comment : mComments)
                mCurrentAdventure.getComments().add(comment);
        realm.commitTransaction();

        downloadProgress = 0;

        // Each route is fetched and its photos saved asynchronously, and every photo batch reports
        // to apiCallback when it ends.
        if (mCurrentAdventure.getRoutes() != null) {
            for (Route route : mCurrentAdventure.getRoutes())
                downloadRoute(context, route, apiCallback);
        }


        user.addToDownloaded(currentAdventure);

        AnalyticsManager.downloadAdventure(currentAdventure);
        // Success is reported right away, before any route or photo work finishes.
        apiCallback.onSuccess(null);
    }

    private void downloadRoute(final Context context, Route route, final ApiCallback<NullResponse> apiCallback) {
        if (route == null)
            return;

        // A failed route-details request is dropped: no photo job starts, downloadProgress is
        // unchanged and the callback is not called for that route.
        AdventureApi.INSTANCE.getRouteDetails(route, 0, new ApiCallback<RouteDetails>() {
            @Override
            public void onSuccess(RouteDetails routeDetails) {
                downloadPhotos(context, routeDetails.getPhotos(), apiCallback);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Expects a non-null photo list. SavePhotosAsync fills byteArrClass.byteArr from the URI
     * strings, and on success entry i is stored on photo i, so the byte list must have one entry
     * per photo in the same order.
     */
    private void downloadPhotos(final Context context, final List<Photo> photos, final ApiCallback<NullResponse> toplevelApiCallback) {
        ArrayList<String> photoList = new ArrayList<>();
        for (Photo p : photos)
            photoList.add(p.getUri().toString());

        final ByteArrClass byteArrClass = new ByteArrClass();
        byteArrClass.byteArr = new ArrayList<>();
        downloadProgress++;

        // A non-cancelable progress dialog blocks the screen for each route's batch until it
        // succeeds or fails.
        final ProgressDialog dialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
        dialog.setTitle("");
        dialog.setMessage("Working....");
        dialog.setCancelable(false);
        dialog.show();

        final ApiCallback<NullResponse> apiCallback = new ApiCallback<NullResponse>() {
            @Override
            public void onSuccess(NullResponse nullResponse) {
                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                for (int i = 0; i < photos.size(); i++)
                    photos.get(i).setByteArray(byteArrClass.byteArr.get(i));
                realm.commitTransaction();

                dialog.dismiss();

                downloadProgress--;

                toplevelApiCallback.onSuccess(null);
            }

            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                // The counter is lowered on failure too, so it counts running jobs, not successful
                // ones.
                downloadProgress--;

                // The error is passed on to the top-level callback.
                toplevelApiCallback.onFailure(t);
            }
        };

        new SavePhotosAsync(byteArrClass, photoList, apiCallback).execute();
    }


    /**
     * Returns whatever AdventureQuery.queryAsync returns, with no further filtering.
     */
    public static List<Adventure> getAdventuresFromMap() {
        return AdventureQuery.getInstance().queryAsync();
    }

    /**
     * Returns null without calling the callback when no user is signed in or no adventure is
     * current, so callers must handle a null Subscription.
     */
    public Subscription postComment(String commentBody, ApiCallback<NullResponse> callback) {
        User user = UserManager.getCurrentUser();

        if (user == null)
            return null;

        Adventure adventure = getCurrentAdventure();
        if (adventure == null)
            return null;

        return UserApi.INSTANCE.createComment(false, commentBody, getCurrentAdventure().getId(), callback);
    }

    public List<Comment> getComments() {
        return mComments;
    }

    /**
     * Every change, including clearing to null, is announced to the listeners.
     */
    private void setCurrentTrail(final Trail trail) {
        mCurrentTrail = trail;
        notifyAdventureTrailReady(trail);
    }

    public AdventureDetails getCurrentAdventureDetails() {
        return mCurrentAdventureDetails;
    }

    /**
     * Like setCurrentTrail, this also announces null, which queryAdventureDetails relies on to
     * clear stale details.
     */
    private void setCurrentAdventureDetails(AdventureDetails adventureDetails) {
        mCurrentAdventureDetails = adventureDetails;
        notifyAdventureDetailsReady(adventureDetails);
    }


    private void unableToGetCurrentAdventureDetails() {
        notifyAdventureDetailsUnavailble();
    }


}
