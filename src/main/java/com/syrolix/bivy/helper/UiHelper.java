/*
 * Static helpers that bind model objects to inflated Android views. Adventure rows and route rows
 * share one summary layout, and each binder hides the other's sections. User cards come in a plain
 * variant and a friend variant; the friend variant adds a map location button. Row and card
 * buttons open confirmation dialogs and make asynchronous calls through AdventureHelper and
 * BivyGateApi. Afterwards they update local state through UserManager or the adapter; an upload
 * also rebinds the same row. Distances and elevations follow AppSettings' unit setting, and one
 * animated loading label is driven by static fields shared by every call.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.AdventureDetailActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.ProfileActivity;
import com.syrolix.bivy.activity.ProfileOthersActivity;
import com.syrolix.bivy.activity.SaveAdventureActivityBase;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.UserMarker;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.fragment.AddFriendMessageFragment;
import com.syrolix.bivy.fragment.ProfileFragment;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.adventure.AdventureListAdapterInterface;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.SearchResult;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;
import com.syrolix.bivy.track.TrackManager;
import com.syrolix.bivy.view.StarRatingView;
import com.nex3z.flowlayout.FlowLayout;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class UiHelper {
    /**
     * Ten days in milliseconds: 240 hours × 60 minutes × 60,000 ms = 864,000,000, which still fits
     * in an int. getUserMinUiFriend hides a friend's location once the last update is at least
     * this old.
     */
    public static final int TEN_DAYS = 240 * 60 * 60000;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of whichever thread first
     * initializes this class. The tick it runs sets TextView text, which Android only allows on
     * the UI thread.
     */
    public static final Handler loadingHandler = new Handler();

    /**
     * Which of the three dot counts the next tick shows. It is kept across calls, so a new
     * animation resumes from where the last one stopped.
     */
    private static int loadingCount;
    /**
     * Read by the running tick to decide whether to post itself again; it is cleared by calling
     * setLoadingTextStatic with false.
     */
    private static boolean isLoadingEnabled;
    /**
     * The tick currently posted, kept so the next setLoadingTextStatic call can remove it before
     * posting a replacement.
     */
    private static Runnable loadingTick;

    /**
     * Returns the adventure's length in miles or kilometres according to the cached unit setting.
     * Local adventures, and ones whose details carry a non-zero trail id, store meters in
     * getLength. Other adventures without details store miles. The rest (details present with
     * trail id 0) take meters from the details. Metric example: a local adventure of 5000 gives
     * 5.0 km, and a remote one without details and length 3 converts 3 mi to about 4.83 km.
     */
    public static double getAdventureDistanceInCorrectUnits(Adventure adv) {
        double modifiedLength = 0.0;
        boolean isImperial = AppSettings.isSetToImperialFormatCached();

        if (adv.isLocal() || (adv.getAdventureDetails() != null && adv.getAdventureDetails().getTrailId() != 0)) {
            if (isImperial) modifiedLength = UnitConversion.convertMetersToMiles(adv.getLength());
            else modifiedLength = adv.getLength() / 1000.0;
        } else {
            // without details the stored length is in miles
            if (adv.getAdventureDetails() == null)
                return isImperial ? adv.getLength() : UnitConversion.convertMilesToKiloMeters(adv.getLength());

            // Here the details exist with a trail id of 0, so their length, in meters, is used
            // instead of the adventure's own.
            AdventureDetails ad = adv.getAdventureDetails();
            modifiedLength = isImperial ? UnitConversion.convertMetersToMiles(ad.getLength()) : ad.getLength() / 1000.0;
        }

        return modifiedLength;

    }

    /**
     * Passing NO_SUMMARY_IMG to setAdventureSummaryUi leaves the summary image untouched; passing
     * null loads it.
     */
    public enum AdvUiMode{
        NO_SUMMARY_IMG
    }

    /**
     * Binds one adventure row: fills text, icons and rating, wires the upload button, the
     * remove/delete button and the row click, and picks which controls are visible. The adapter's
     * completed, recorded and downloaded flags, together with the adventure's details, decide
     * whether the row counts as a recorded track. position is stored as the remove button's tag.
     * When mainAdventureList is non-null, the remove handlers fall back to editing that container
     * directly.
     */
    public static void setAdventureSummaryUi(final int position, final View view, final Adventure adventure, final AdventureListAdapterInterface adapterObj, AdvUiMode mode, final LinearLayout mainAdventureList) {

        boolean hasAdventureDetails = adventure.getAdventureDetails() != null;
        boolean isRecorded = false;
        // A row counts as recorded only when the adapter is not in completed mode and one of these
        // holds: the adapter is in recorded mode, or the details exist and either have a non-zero
        // trail id or the adventure is local. A local adventure without details is therefore not
        // recorded unless the adapter says so.
        if(!adapterObj.getCompleted() &&
                (adapterObj.getRecorded() || (hasAdventureDetails && (adventure.getAdventureDetails().getTrailId() != 0 || (adventure.isLocal())))))
            isRecorded = true;

        final boolean downloaded = adapterObj.getDownloaded();
        final Context adapterContext = adapterObj.getContext();
        adapterObj.getProfileType();
        final List<Adventure> adventureList = adapterObj.getAdventures();


        final View removeDeleteBtn = view.findViewById(R.id.remove_download_btn);
        final View uploadBtn = view.findViewById(R.id.upload_btn);
        final View pendingText = view.findViewById(R.id.pending_text);
        final TextView savedDate = (TextView) view.findViewById(R.id.saved_date);

        // Cleared when there are no details, so rebinding the same view (as the upload callback
        // does) never leaves an earlier date behind.
        if(adventure.getAdventureDetails() != null)
            savedDate.setText(FormatHelper.getShortDateFormatted(adventure.getAdventureDetails().getDateCreated()));
        else
            savedDate.setText("");

        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onFailure shows an error dialog only for a non-null error; a null error is
                // ignored silently. onSuccess thanks the user, refreshes the adapter, and then
                // rebinds this same row from a fresh query so the upload and pending controls
                // reflect the new uploaded state.
                ApiCallback<Long> uploadCallback = new ApiCallback<Long>() {

                    @Override
                    public void onFailure(Throwable error) {
                        if (error != null) {

                            DialogHelper.createOk(adapterContext, "Error uploading adventure, try again. Detail: " + error.toString(), "Error");
                        }

                    }

                    @Override
                    public void onSuccess(Long advId) {

                        DialogHelper.createOk(adapterContext, adapterContext.getString(R.string.adventure_upload_thank_you), adapterContext.getString(R.string.upload_successful));

                        adapterObj.notifyDataSetChanged();
                        try {
                            // The rebind passes null as the mode, so the summary image is loaded
                            // even if the first bind used NO_SUMMARY_IMG. Any failure in the query
                            // or the rebind is only logged to Crashlytics.
                            setAdventureSummaryUi(position, view, AdventureQuery.getInstance().queryAdventureById(adventure.getId()), adapterObj, null, mainAdventureList);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                        }

                    }
                };

                // Only the adventure id is passed; the outcome comes back through uploadCallback.
                AdventureHelper.uploadAdventure(adapterContext, adventure.getId(), uploadCallback);
            }
        });


        // Chooses the handler for the remove button: downloaded adventures get a remove-download
        // dialog, and all others get a delete-track dialog.
        boolean showDeleteBtn = AdventureHelper.isDownloaded(adventure);


        // The handlers read the position from this tag at click time rather than using the
        // captured position. That lets the fallback loop below shift it when an earlier row is
        // removed.
        removeDeleteBtn.setTag(position);
        if(showDeleteBtn) {

            removeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    new AlertDialog.Builder(adapterContext)
                            .setTitle("Are you sure?")
                            .setMessage("Are you sure you want to remove this downloaded adventure?")
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // A tag past the end of the list, for example one left over
                                    // after the list shrank, ends the handler without any change.
                                    int pos = (int) v.getTag();
                                    if (pos >= adventureList.size()) return;

                                    // If removing from the adapter's list throws, the row is taken
                                    // out of mainAdventureList instead. Every later remove
                                    // button's tag is then decremented so tags keep matching child
                                    // indexes: removing child 2 of 5 turns tags 3 and 4 into 2 and
                                    // 3.
                                    try {
                                        adventureList.remove(pos);
                                    } catch (Exception ex) {
                                        if (mainAdventureList != null && mainAdventureList.getChildAt(pos) != null) {

                                            View maView = mainAdventureList.getChildAt(pos);

                                            mainAdventureList.removeViewAt(pos);

                                            mainAdventureList.invalidate();

                                            for (int k = 0; k < mainAdventureList.getChildCount(); k++) {
                                                View tempView = mainAdventureList.getChildAt(k);
                                                View btn = tempView.findViewById(R.id.remove_download_btn);
                                                if (btn == null) continue;
                                                int cPos = (Integer) btn.getTag();
                                                if (cPos > pos)
                                                    btn.setTag(cPos - 1);
                                            }
                                        }
                                    }

                                    // Runs after either removal path, so the user's downloaded set
                                    // is updated even when only the view was removed.
                                    User u = UserManager.getCurrentUser();
                                    u.removeFromDownloaded(adventure);
                                    adapterObj.notifyDataSetChanged();
                                }
                            }).show();


                }
            });
        } else {

            // isRecorded is reassigned above, so it is not effectively final and cannot be
            // captured by the anonymous listener; this copy can be.
            boolean finalIsRecorded = isRecorded;
            removeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    new AlertDialog.Builder(adapterContext)
                            .setTitle("Are you sure?")
                            .setMessage("Are you sure you want to delete this track?")
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Same bounds check and list-or-view removal as in the
                                    // downloaded handler.
                                    int pos = (int)v.getTag();
                                    if(pos >= adventureList.size()) return;

                                    try {
                                        adventureList.remove(pos);
                                    } catch(Exception ex) {
                                        if(mainAdventureList != null && mainAdventureList.getChildAt(pos) != null) {

                                            View maView = mainAdventureList.getChildAt(pos);

                                            mainAdventureList.removeViewAt(pos);

                                            mainAdventureList.invalidate();

                                            for(int k=0;k<mainAdventureList.getChildCount();k++) {
                                                View tempView = mainAdventureList.getChildAt(k);
                                                View btn = tempView.findViewById(R.id.remove_download_btn);
                                                if(btn == null) continue;
                                                int cPos = (Integer)btn.getTag();
                                                if(cPos > pos)
                                                    btn.setTag(cPos-1);
                                            }
                                        }
                                    }

                                    // In downloaded mode the adventure is dropped from the user's
                                    // downloads. Otherwise a recorded track is removed from
                                    // tracking through AdventureHelper, the adapter is refreshed
                                    // again on success, and failures are ignored. Rows that are
                                    // neither only lose their list entry or view.
                                    User u = UserManager.getCurrentUser();
                                    if(downloaded)
                                        u.removeFromDownloaded(adventure);
                                    else {
                                        if (finalIsRecorded) {

                                            AdventureHelper.removeFromTracked(adventure, new ApiCallback<NullResponse>() {
                                                @Override
                                                public void onSuccess(NullResponse value) {

                                                    adapterObj.notifyDataSetChanged();

                                                }

                                                @Override
                                                public void onFailure(Throwable e) {

                                                }
                                            });
                                        }
                                    }

                                    // Refreshes at once, without waiting for removeFromTracked to
                                    // answer.
                                    adapterObj.notifyDataSetChanged();
                                }
                            }).show();
                }
            });
        }

        // With a single enum value, this loads the image unless the mode is exactly
        // NO_SUMMARY_IMG.
        if(mode == null || mode != AdvUiMode.NO_SUMMARY_IMG)
            ((SimpleDraweeView) view.findViewById(R.id.adv_summary_img)).setImageURI(adventure.getAdventureSummaryImageUri());


        // The layout is shared with route rows; these three calls put it in adventure mode, and
        // setRouteSummaryUi flips the same views back.
        view.findViewById(R.id.adventure_summary_bottom_wrapper).setVisibility(View.VISIBLE);
        view.findViewById(R.id.route_summary_bottom_wrapper).setVisibility(View.GONE);
        view.findViewById(R.id.route_summary_features).setVisibility(View.GONE);


        ImageView locatorImage = (ImageView) view.findViewById(R.id.adv_locator_img);

        int imageResId = adventure.getLocatorImageResource();
        // -1 means there is no locator image; the view then keeps whatever drawable it already
        // had.
        if(imageResId != -1)
            locatorImage.setImageDrawable(ContextCompat.getDrawable(adapterContext, imageResId));

        TextView advName = ((TextView) view.findViewById(R.id.adv_name));
        advName.setText(adventure.getName());


        TextView addressText = ((TextView) view.findViewById(R.id.adv_address));

        String city = adventure.getCity();

        // Prefers the state code, and falls back to the full state name when the lookup gives null
        // or empty text. The address shows as "City, ST" only when both parts are non-empty;
        // otherwise the line is hidden.
        String shortState = Utils.getCodeFromState(adventure.getState());

        if(shortState == null || shortState.length() == 0) shortState = adventure.getState();

        if (city != null && city.length() > 0 && shortState != null && shortState.length() > 0)  {
            addressText.setText(city + ", " + shortState);
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }


        ImageView bookmarkIcon = (ImageView) (view.findViewById(R.id.adv_bookmark));
        ImageView claimIcon = (ImageView) view.findViewById(R.id.adv_claim);


        // Icons reflect the current claimed and bookmarked state; both icons are hidden for local
        // adventures.
        claimIcon.setImageDrawable(adventure.getClaimedImageSummary(adapterContext, AdventureHelper.isClaimed(adventure)));
        bookmarkIcon.setImageDrawable(adventure.getBookmarkedImageSummary(adapterContext, AdventureHelper.isBookmarked(adventure)));


        if (!adventure.isLocal()) {
            claimIcon.setVisibility(View.VISIBLE);
            bookmarkIcon.setVisibility(View.VISIBLE);
        } else {
            bookmarkIcon.setVisibility(View.GONE);
            claimIcon.setVisibility(View.GONE);
        }


        TextView lengthText = ((TextView) view.findViewById(R.id.adv_length));

        // Reads the same cached setting as getAdventureDistanceInCorrectUnits, so the unit label
        // matches the converted number.
        boolean isImperial = AppSettings.isSetToImperialFormatCached();
        String unitName = isImperial ? "mi" : "km";

        double modifiedLength = getAdventureDistanceInCorrectUnits(adventure);

        lengthText.setText(FormatHelper.formatDistance(modifiedLength) + " " + unitName);

        // The cast truncates toward zero, so 123.9 is shown as 123 followed by the elevation unit.
        int elevation = (int) adventure.getElevationChange();

        ((TextView) view.findViewById(R.id.adv_elevation)).setText(elevation + AppSettings.getElevationUnit());

        TextView difficultyText = ((TextView) view.findViewById(R.id.adv_difficulty));

        View difficultyContainer = view.findViewById(R.id.difficulty_container);

        difficultyText.setText(AdventureHelper.getDifficultyDesc(adventure));

        // While this adventure is the one being tracked, tapping the row only shows a refusal
        // dialog. Otherwise the adventure is written to Realm first and then handed to the host.
        // MainActivity shows the detail directly, while both profile activities receive only the
        // id and a tab through handleActivityFinished. Any other host gets only the Realm write.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UiHelper.isCurrentlyTracking(adventure)) {
                    DialogHelper.createOk(adapterContext, "Currently tracking", "Cannot open details");
                    return;
                }


                AppRealm.getRealm().beginTransaction();
                AppRealm.getRealm().copyToRealmOrUpdate(adventure);
                AppRealm.getRealm().commitTransaction();

                if (adapterContext instanceof MainActivity) {
                    ((MainActivity) adapterContext).showAdventureDetail(adventure);
                } else if (adapterContext instanceof ProfileActivity) {

                    // Only tracks with a non-zero trail id are set as the current track detail
                    // before the profile is finished.
                    if(adventure.getAdventureDetails() != null && adventure.getAdventureDetails().getTrailId() != 0)
                        TrackManager.getInstance().setCurrentTrackDetail(adventure);
                    Intent data = new Intent();
                    data.putExtra("ADV_ID", adventure.getId());
                    data.putExtra("PROFILE_ITEM_EXTRA", ProfileFragment.Tab.Tracks);

                    ProfileActivity profileActivity = (ProfileActivity) adapterContext;
                    profileActivity.handleActivityFinished(data);


                } else if (adapterContext instanceof ProfileOthersActivity) {

                    Intent data = new Intent();
                    data.putExtra("ADV_ID", adventure.getId());
                    data.putExtra("PROFILE_ITEM_EXTRA", ProfileFragment.Tab.Stats);

                    ProfileOthersActivity profileActivity = (ProfileOthersActivity) adapterContext;
                    profileActivity.handleActivityFinished(data);

                }
            }
        });


        StarRatingView starRatingView = (StarRatingView)view.findViewById(R.id.quality_rating);

        // The stored quality is offset by one for display, so a quality of 0 shows a rating of 1
        // and 4 shows 5.
        starRatingView.setRating(adventure.getQuality() + 1);

        starRatingView.disableEditing(); // no ad changes from here


        User currentUser = UserManager.getCurrentUser();
        // Pending means there is no signed-in user, or the adventure is not in that user's
        // accepted list.
        boolean isPendingAcceptance = currentUser == null ? true : !AdventureHelper.isAdventureInRealmList(adventure, currentUser.getAcceptedRealm());
        // While this adventure is being tracked, the upload button is hidden, and so is the remove
        // button unless the row is in downloaded state.
        boolean canUpload = !isCurrentlyTracking(adventure);
        // Recorded rows swap the rating and difficulty for the saved date.
        starRatingView.setVisibility(isRecorded ? View.GONE : View.VISIBLE);
        difficultyContainer.setVisibility(isRecorded ? View.GONE : View.VISIBLE);
        savedDate.setVisibility(isRecorded ? View.VISIBLE : View.GONE);

        // Visible for the user's own recorded track (trackUserId 0) that is not being tracked, or
        // whenever the adapter or the adventure is in downloaded state.
        removeDeleteBtn.setVisibility((isRecorded && adventure.getTrackUserId() == 0 && canUpload) || downloaded || showDeleteBtn ? View.VISIBLE : View.GONE);
        // Pending text shows for an own recorded track that is uploaded but not yet accepted. The
        // upload button shows for one that is not uploaded, not accepted and not being tracked. An
        // own recorded track that is uploaded and accepted therefore shows neither.
        pendingText.setVisibility(isRecorded && adventure.getTrackUserId() == 0 && adventure.isUploaded() && isPendingAcceptance ?  View.VISIBLE : View.GONE);
        uploadBtn.setVisibility(isRecorded && adventure.getTrackUserId() == 0 && !adventure.isUploaded() && isPendingAcceptance && canUpload  ?  View.VISIBLE : View.GONE);

    }


    /**
     * Binds a route into the same summary layout as adventure rows. It hides the adventure bottom
     * section and the bookmark, shows the route section and feature text, and uses the address
     * line for the name of the route's wall adventure. Only the image, not the whole row, opens
     * the route detail, dispatched by host type; other hosts ignore the tap.
     */
    public static void setRouteSummaryUi(View view, final Context routeContext, final Route route) {

        final SimpleDraweeView image = ((SimpleDraweeView) view.findViewById(R.id.adv_summary_img));
        image.setImageURI(AdventureHelper.getSummaryImage(route));

        TextView advName = ((TextView) view.findViewById(R.id.adv_name));
        advName.setText(route.getName());

        ((TextView) view.findViewById(R.id.route_difficulty)).setText(route.getDifficulty());

        view.findViewById(R.id.adventure_summary_bottom_wrapper).setVisibility(View.GONE);
        view.findViewById(R.id.adv_bookmark).setVisibility(View.GONE);

        TextView addressText = ((TextView) view.findViewById(R.id.adv_address));

        Adventure adventure = route.getWallAdv();

        if (adventure != null) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(adventure.getName());
        } else {
            addressText.setVisibility(View.GONE);
        }

        view.findViewById(R.id.route_summary_bottom_wrapper).setVisibility(View.VISIBLE);
        TextView featuresText = (TextView)view.findViewById(R.id.route_summary_features);
        featuresText.setVisibility(View.VISIBLE);
        featuresText.setText(AdventureSearchService.INSTANCE.getFeaturesText(route.getFeatures()));

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (routeContext instanceof MainActivity) {
                    ((MainActivity) routeContext).showRouteDetail(route);
                } else if (routeContext instanceof AdventureDetailActivity) {
                    ((AdventureDetailActivity) routeContext).showRouteDetail(route);
                } else if (routeContext instanceof SaveAdventureActivityBase) {
                    ((SaveAdventureActivityBase) routeContext).showRouteDetail(route);
                }

            }
        });

        ImageView claimIcon = (ImageView)view.findViewById(R.id.adv_claim);
        // Yellow completed icon when claimed, white otherwise; this method never changes the claim
        // icon's visibility.
        if (AdventureHelper.isClaimed(route))
            claimIcon.setImageDrawable(ContextCompat.getDrawable(routeContext, R.drawable.completed_yellow));
        else
            claimIcon.setImageDrawable(ContextCompat.getDrawable(routeContext, R.drawable.icon_completed_white));



        StarRatingView starRatingView = view.findViewById(R.id.quality_rating);

        // Same display offset as adventure rows: a quality of 0 shows as 1.
        starRatingView.setRating(route.getQuality() + 1);

        starRatingView.disableEditing(); // no ad changes from here


    }

    /**
     * Does nothing when the fragment is not attached to an activity; commit() schedules the
     * removal rather than running it at once.
     */
    public static void removeThisFragment(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();

        if(activity != null)
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }


    /**
     * Fills the min, max and cumulative up/down elevation texts, and does nothing for null
     * details. Min and max are converted here. Up and down are truncated to whole meters first and
     * converted inside setCumulativeUi.
     */
    public static void setMinMaxCumulativeUis(AdventureDetails ad, TextView minText, TextView maxText, TextView cumulativeUpText, TextView cumulativeDownText) {

        if(ad == null) return;

        double up = ad.getElevUp();
        double down = ad.getElevationDownhill();

        double max = ad.getElevationMax();
        double min = ad.getElevationMin();


        boolean isImperial = AppSettings.isSetToImperialFormatCached();


        max = UnitConversion.convertMetersToFeetIf(isImperial, max);
        min = UnitConversion.convertMetersToFeetIf(isImperial, min);

        // setCumulativeUi converts to the display unit itself
        setCumulativeUi(cumulativeUpText, cumulativeDownText, (int) up, (int) down);

        String unitName;
        unitName = isImperial ? " ft" : " m";
        // Values are truncated to whole units after conversion, so 1234.7 ft shows as 1234.
        maxText.setText((int) max + " " + unitName);
        minText.setText((int) min + " " + unitName);


    }


    /**
     * Only the label follows the unit setting here; the number comes already formatted from
     * getLengthFormatted. ad must be non-null.
     */
    public static void setDistanceAndUnitsScaleUi(AdventureDetails ad, TextView distanceUnitsText, TextView lengthText) {
        boolean isImperial = AppSettings.isSetToImperialFormatCached();

        String unitName = isImperial ? "Miles" : "Km";

        distanceUnitsText.setText("Distance (" + unitName + ")");


        lengthText.setText(ad.getLengthFormatted());
    }

    /**
     * Takes up and down in meters, converts them to feet when imperial, then formats them. In
     * imperial, 100 m becomes about 328 before formatting, followed by the unit and the word
     * cumulative.
     */
    public static void setCumulativeUi(TextView elevCumulativeUp, TextView elevCumulativeDown, int up, int down) {

        boolean isImperial = AppSettings.isSetToImperialFormatCached();

        String unitName;
        unitName = isImperial ? " ft" : " m";

        elevCumulativeUp.setText(FormatHelper.formatDistance(UnitConversion.convertMetersToFeetIf(isImperial, up)) + " " + unitName + " " + "cumulative");
        elevCumulativeDown.setText(FormatHelper.formatDistance(UnitConversion.convertMetersToFeetIf(isImperial, down))  + " " + unitName + " " + "cumulative");
    }


    /**
     * Binds a search result's icon, title, details and click handler. If the icon resource cannot
     * be loaded, the method returns before touching the view, leaving all four unset.
     */
    public static void setSearchResultUi(final SearchResult searchResult, View view, Context context) {

        Drawable image;
        try {
            image = ContextCompat.getDrawable(context, searchResult.getIconResource());
        } catch (Exception e) {
            return;
        }

        (view.findViewById(R.id.search_type_icon)).setBackground(image);
        ((TextView) view.findViewById(R.id.search_title)).setText(searchResult.getTitleName());
        ((TextView) view.findViewById(R.id.search_details)).setText(searchResult.getDetails());

        view.setOnClickListener(searchResult.getOnClickHandler());

    }

    /**
     * Starts or stops the dot animation on loadingText using the shared static state. Only one
     * label animates at a time, and each call replaces the previous tick. Stopping hides the text
     * at once, but a final tick still runs after 500 ms and updates the hidden text without
     * reposting. A null view only records the flag; any earlier tick stays posted and stops on its
     * next run if the flag is now false.
     */
    public static void setLoadingTextStatic(final TextView loadingText, boolean startLoading) {

        isLoadingEnabled = startLoading;

        if(!isLoadingEnabled && loadingText != null)
            loadingText.setVisibility(View.GONE);

        if(loadingText == null) return;

        // Removing the old tick first stops two runnables from reposting in parallel and both
        // advancing the shared counter.
        loadingHandler.removeCallbacks(loadingTick);
        loadingTick = new Runnable() {
            @Override
            public void run() {
                // Shows 1, 2, then 3 dots, one step every 500 ms; the modulo wraps the counter
                // from 2 back to 0.
                switch (loadingCount) {
                    case 0:
                        loadingText.setText("loading .");
                        break;
                    case 1:
                        loadingText.setText("loading ..");
                        break;
                    case 2:
                        loadingText.setText("loading ...");
                        break;
                }
                loadingCount = (loadingCount + 1) % 3;

                // Reposting and showing happen only while enabled, so the label first appears at
                // the first tick, 500 ms after the call.
                if(isLoadingEnabled) {
                    loadingHandler.postDelayed(this, 500);
                    loadingText.setVisibility(View.VISIBLE);
                }
            }

        };
        loadingHandler.postDelayed(loadingTick, 500);

    }

    /**
     * Shown only over MainActivity, which has the top-level holder. Other hosts, such as
     * CommunityActivity, skip the message.
     */
    private static void showAddFriendMessage(final GenericCallback callback) {
        // The fragment is built and given the callback before the host check, so when the host is
        // not MainActivity it is created and then dropped.
        AddFriendMessageFragment addFriendMessageFragment = new AddFriendMessageFragment();
        addFriendMessageFragment.setGenericCallback(callback);
        if (!(BivyApplication.getCurrentActivity() instanceof MainActivity)) return;
        ((MainActivity)BivyApplication.getCurrentActivity()).setTopLevelFragment(addFriendMessageFragment);
    }

    /**
     * Inflates a summary card for any UserMin, with name, location text, profile photo and a
     * friend toggle. The toggle asks for confirmation, then calls the server under a
     * non-cancelable progress dialog. It then updates local friend state and notifies callback.
     * The card itself gets an empty click listener.
     */
    public static View getUserMinUi(final UserMin user, final Activity activity, final GenericCallback callback) {
        LayoutInflater li = activity.getLayoutInflater();

        final View view = li.inflate(R.layout.fragment_user_summary, null);

        int convertedPx = Utils.dpToPx(10, activity);

        ((TextView)view.findViewById(R.id.user_username)).setText(user.getUserName());
        ((TextView)view.findViewById(R.id.user_fullname)).setText(user.getFullName());

        TextView cityStateText = (TextView)view.findViewById(R.id.user_city_state);

        String city = user.getCity();
        String state = user.getState();
        // Shows "city, state", or whichever one is non-empty; with neither, the text keeps the
        // layout's default.
        if (city != null && city.length() > 0 && state != null && state.length() > 0) {
            cityStateText.setText(city + ", " + state);
        } else if (state != null && state.length() > 0){
            cityStateText.setText(state);
        } else if (city != null && city.length() > 0) {
            cityStateText.setText(city);
        }

        final Context context = activity;



        SimpleDraweeView userProfilePhoto = ((SimpleDraweeView)view.findViewById(R.id.user_profile_photo));
        SimpleDraweeView userProfilePhotoDup = ((SimpleDraweeView)view.findViewById(R.id.user_profile_photo_dup));
        userProfilePhoto.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        userProfilePhoto.setImageURI(user.getProfileImageUrl());

        userProfilePhotoDup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        userProfilePhotoDup.setImageURI(user.getProfileImageUrl());

        // Below Lollipop the card view is hidden and the duplicate photo is shown instead; both
        // photos are loaded either way.
        if(DeviceHelper.INSTANCE.getCurrentSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.user_summary_card_view).setVisibility(View.GONE);
            userProfilePhotoDup.setVisibility(View.VISIBLE);
        }


        final ImageView addRemoveFriendImage = (ImageView)view.findViewById(R.id.add_remove_friend_image);
        final TextView addRemoveFriendText = (TextView)view.findViewById(R.id.add_remove_friend_text);

        // The label reflects friendship at the time the card is built. The click re-checks
        // isFriend, so it acts on the current state even if the label is stale. The label is not
        // changed after success; callback.onModified is the only notice the caller gets.
        if(UserManager.isFriend(user)) {
            addRemoveFriendImage.setImageResource(R.drawable.remove_friend);
            addRemoveFriendText.setText("UNFRIEND");
        } else {
            addRemoveFriendImage.setImageResource(R.drawable.add_friend);
            addRemoveFriendText.setText("FRIEND");
        }

        LinearLayout addRemoveFriendButton = view.findViewById(R.id.add_remove_friend_button);
        addRemoveFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (UserManager.isFriend(user)) {

                    String alertTitle = "Are you sure you want to remove " + user.getFullName() + " from your friends?";

                    DialogHelper.createForResult(context, alertTitle, "Remove Friend", "Yes", "Cancel", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface aDialog, int aWhichButton) {

                            // Closes the confirmation before showing the progress dialog, which
                            // cannot be cancelled and stays until the API answers.
                            aDialog.cancel();

                            final ProgressDialog progressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                            progressDialog.setTitle("Working...");
                            progressDialog.setMessage("");
                            progressDialog.setCancelable(false);
                            progressDialog.show();


                            BivyGateApi.INSTANCE.removeFriend(context, user.getUserId(), new ApiCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean value) {


                                    // Analytics, the local friend list and callback.onModified are
                                    // posted to the main looper. dismiss runs right away on the
                                    // callback's own thread, without waiting for that post.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnalyticsManager.removeFriend(user);
                                            UserManager.removeFriend(user);
                                            callback.onModified();
                                        }
                                    });

                                    progressDialog.dismiss();

                                }

                                @Override
                                public void onFailure(@Nullable Throwable t) {

                                    progressDialog.dismiss();

                                    // A NetworkException gets the no-internet dialog; any other
                                    // throwable, including null, gets the generic API failure
                                    // dialog.
                                    if(t instanceof NetworkException)
                                        DialogHelper.createNoInternetConnection(context);
                                    else
                                        DialogHelper.createApiFailure(context);
                                }
                            });

                        }
                    });

                } else {

                    String alertTitle = "Are you sure you want to add " + user.getFullName() + " as a friend?";

                    DialogHelper.createForResult(context, alertTitle, "Add Friend", "Yes", "Cancel", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface aDialog, int aWhichButton) {

                            aDialog.cancel();

                            final ProgressDialog progressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                            progressDialog.setTitle("Working...");
                            progressDialog.setMessage("");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            BivyGateApi.INSTANCE.addFriend(context, user.getUserId(), new ApiCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean value) {

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnalyticsManager.addedFriend(user);
                                            UserManager.addFriend(user);
                                            // Unlike removal, adding also records the user through
                                            // setOtherUserMin.
                                            UserManager.setOtherUserMin(user);
                                            callback.onModified();
                                        }
                                    });

                                    progressDialog.dismiss();

                                    // Follows a successful add with the friend message, passing on
                                    // the same callback.
                                    showAddFriendMessage(callback);
                                }

                                @Override
                                public void onFailure(@Nullable Throwable t) {

                                    progressDialog.dismiss();

                                    if(t instanceof NetworkException)
                                        DialogHelper.createNoInternetConnection(context);
                                    else
                                        DialogHelper.createApiFailure(context);
                                }
                            });

                        }
                    });

                }

            }
        });

        // no on click action

        view.setOnClickListener(new View.OnClickListener() {
            // Setting any listener makes the card clickable, so taps on it are consumed and do
            // nothing.
            @Override
            public void onClick(View v) {

            }
        });


        return view;
    }



    /**
     * Friend-card variant of getUserMinUi. If Realm holds a User with the same id, a fresh UserMin
     * is built from it. Location visibility, coordinates, city and state are copied over, so the
     * card shows stored data rather than the passed object. The card adds a location button that
     * centres the map on the friend.
     */
    public static View getUserMinUiFriend(final UserMin passedUser, final Activity activity, final GenericCallback callback) {

        Realm realm = AppRealm.getRealm();
        User realmUser = realm.where(User.class).equalTo("userId", passedUser.getUserId()).findFirst();

        final UserMin user;
        if(realmUser != null) {
            user = new UserMin(realmUser);
            user.setLocationVisibility(realmUser.getLocationVisibility());
            user.setLatitude(realmUser.getLatitude());
            user.setLongitude(realmUser.getLongitude());
            user.setState(realmUser.getState());
            user.setCity(realmUser.getCity());
        } else
            user = passedUser;

        LayoutInflater li = activity.getLayoutInflater();

        final View view = li.inflate(R.layout.fragment_friend_summary, null);

        int convertedPx = Utils.dpToPx(20, activity);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Card width is half the screen minus 20 dp and 2 px. On a 1080 px screen where 20 dp is
        // 60 px, that gives 540 − 60 − 2 = 478 px; the button container below gets the same width.
        cardParams.width = (int) (((DeviceHelper.INSTANCE.getScreenWidth(activity) / 2.0f) - convertedPx) - 2.0f);

        view.setLayoutParams(cardParams);



        LinearLayout friendButtonContainer = view.findViewById(R.id.friend_button_container);
        LinearLayout.LayoutParams buttonContainerParams = (LinearLayout.LayoutParams)friendButtonContainer.getLayoutParams();
        buttonContainerParams.width = (int) ((DeviceHelper.INSTANCE.getScreenWidth(activity) / 2.0f) - convertedPx - 2.0f);
        friendButtonContainer.setLayoutParams(buttonContainerParams);



        ((TextView)view.findViewById(R.id.user_username)).setText(user.getUserName());
        ((TextView)view.findViewById(R.id.user_fullname)).setText(user.getFullName());

        TextView cityStateText = (TextView)view.findViewById(R.id.user_city_state);

        String city = user.getCity();
        String state = user.getState();
        if (city != null && city.length() > 0 && state != null && state.length() > 0) {
            cityStateText.setText(city + ", " + state);
        } else if (state != null && state.length() > 0){
            cityStateText.setText(state);
        } else if (city != null && city.length() > 0) {
            cityStateText.setText(city);
        }

        final Context context = activity;



        SimpleDraweeView userProfilePhoto = ((SimpleDraweeView)view.findViewById(R.id.user_profile_photo));
        SimpleDraweeView userProfilePhotoDup = ((SimpleDraweeView)view.findViewById(R.id.user_profile_photo_dup));
        userProfilePhoto.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        userProfilePhoto.setImageURI(user.getProfileImageUrl());

        userProfilePhotoDup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        userProfilePhotoDup.setImageURI(user.getProfileImageUrl());

        if(DeviceHelper.INSTANCE.getCurrentSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.user_summary_card_view).setVisibility(View.GONE);
            userProfilePhotoDup.setVisibility(View.VISIBLE);
        }


        String locationSharing = user.getLocationVisibility();

        // A coordinate of exactly 0 on either axis counts as missing, so a point on the equator or
        // the prime meridian is treated as having no location.
        final boolean hasCoordinates = !(user.getLatitude() == 0 || user.getLongitude() == 0);

        ImageView locationSharingOn = (ImageView)view.findViewById(R.id.location_sharing_on);

        LinearLayout friendLocationButton = view.findViewById(R.id.friend_location_button);

        // The location button appears only when all of these hold: visibility is set and not
        // "none", a Realm user exists, coordinates are present, and the last update is less than
        // TEN_DAYS old. For example, an update 11 days ago is 950,400,000 ms, which is at least
        // 864,000,000, so the pin shows as off and the button is hidden.
        if(locationSharing == null || realmUser == null || locationSharing.equals("none") || !hasCoordinates ||
            (System.currentTimeMillis() - realmUser.getLocationUpdated()) >= TEN_DAYS) {

            locationSharingOn.setImageResource(R.drawable.pin_off);
            friendLocationButton.setVisibility(View.GONE);

        } else {

            locationSharingOn.setImageResource(R.drawable.share_location_pin);
            friendLocationButton.setVisibility(View.VISIBLE);
            friendLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the map controller has an instance, one marker is built from the friend
                    // and rendered, and the map is centred on the friend at zoom 10. The Realm
                    // user's update time for the marker is read again at click time.
                    MapController mapController = MapController.INSTANCE;
                    if(mapController.getControllerInstance() != null) {
                        User realmUser = AppRealm.getRealm().where(User.class).equalTo("userId", user.getUserId()).findFirst();
                        UserMarker um = new UserMarker();
                        um.setLastName(user.getLastName());
                        um.setFirstName(user.getFirstName());
                        um.setUserName(user.getUserName());
                        um.setUserId(user.getUserId());
                        um.setLongitude(user.getLongitude());
                        um.setLatitude(user.getLatitude());
                        um.setLocationUpdated(realmUser.getLocationUpdated());
                        List<UserMarker> markers = new ArrayList<>();
                        markers.add(um);
                        mapController.getControllerInstance().getRenderer().renderFriendSymbols(um);
                        mapController.getControllerInstance().setLatLongZoom(user.getLatitude(), user.getLongitude(), 10);
                    }

                    // Switches to the map only when the host is MainActivity; other hosts just get
                    // the map state updated.
                    Object currentActivity = BivyApplication.getCurrentActivity();
                    if(currentActivity instanceof MainActivity)
                        ((MainActivity) currentActivity).navigateToMap();
                }
            });

        }

        final ImageView addRemoveFriendImage = (ImageView)view.findViewById(R.id.add_remove_friend_image);
        final TextView addRemoveFriendText = (TextView)view.findViewById(R.id.add_remove_friend_text);

        if(UserManager.isFriend(user)) {
            addRemoveFriendImage.setImageResource(R.drawable.remove_friend);
            addRemoveFriendText.setText("UNFRIEND");
        } else {
            addRemoveFriendImage.setImageResource(R.drawable.add_friend);
            addRemoveFriendText.setText("FRIEND");
        }

        LinearLayout addRemoveFriendButton = view.findViewById(R.id.add_remove_friend_button);
        // Same confirmation, progress dialog, API call and main-thread update flow as the friend
        // button in getUserMinUi.
        addRemoveFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (UserManager.isFriend(user)) {

                    String alertTitle = "Are you sure you want to remove " + user.getFullName() + " from your friends?";

                    DialogHelper.createForResult(context, alertTitle, "Remove Friend", "Yes", "Cancel", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface aDialog, int aWhichButton) {

                            aDialog.cancel();

                            final ProgressDialog progressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                            progressDialog.setTitle("Working...");
                            progressDialog.setMessage("");
                            progressDialog.setCancelable(false);
                            progressDialog.show();


                            BivyGateApi.INSTANCE.removeFriend(context, user.getUserId(), new ApiCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean value) {


                                    // As in the plain card, local state and callback.onModified
                                    // run on the main looper while dismiss runs immediately.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnalyticsManager.removeFriend(user);
                                            UserManager.removeFriend(user);
                                            callback.onModified();
                                        }
                                    });

                                    progressDialog.dismiss();

                                }

                                @Override
                                public void onFailure(@Nullable Throwable t) {

                                    progressDialog.dismiss();

                                    // Network failures and all other failures get different
                                    // dialogs, as in the plain card.
                                    if(t instanceof NetworkException)
                                        DialogHelper.createNoInternetConnection(context);
                                    else
                                        DialogHelper.createApiFailure(context);
                                }
                            });

                        }
                    });

                } else {

                    String alertTitle = "Are you sure you want to add " + user.getFullName() + " as a friend?";

                    DialogHelper.createForResult(context, alertTitle, "Add Friend", "Yes", "Cancel", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface aDialog, int aWhichButton) {

                            aDialog.cancel();

                            final ProgressDialog progressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                            progressDialog.setTitle("Working...");
                            progressDialog.setMessage("");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            BivyGateApi.INSTANCE.addFriend(context, user.getUserId(), new ApiCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean value) {

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnalyticsManager.addedFriend(user);
                                            UserManager.addFriend(user);
                                            UserManager.setOtherUserMin(user);
                                            callback.onModified();
                                        }
                                    });

                                    progressDialog.dismiss();

                                    showAddFriendMessage(callback);
                                }

                                @Override
                                public void onFailure(@Nullable Throwable t) {

                                    progressDialog.dismiss();

                                    if(t instanceof NetworkException)
                                        DialogHelper.createNoInternetConnection(context);
                                    else
                                        DialogHelper.createApiFailure(context);
                                }
                            });

                        }
                    });

                }

            }
        });

        // no on click action

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return view;
    }

    /**
     * True only when a track is active and its id equals the adventure's. Any exception, such as
     * one from a null adventure, is logged and treated as not tracking.
     */
    public static boolean isCurrentlyTracking(Adventure adventure) {
        try {
            return TrackManager.getInstance().getCurrentTrack() != null && adventure.getId() == TrackManager.getInstance().getCurrentTrack().getId();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
            return false;
        }
    }

    /**
     * Clears the container, then inflates one item per feature, each sized to half the screen
     * width minus 28 dp and 2 px. An empty list just leaves the container empty.
     */
    public static void setFeaturesUi(RealmList<Feature> features, FlowLayout featuresContainer, FragmentActivity activity) {
        featuresContainer.removeAllViews();

        for(Feature feature : features) {
            LayoutInflater li = activity.getLayoutInflater();

            final View view = li.inflate(R.layout.feature_item_detail_template, null);

            int convertedPx = Utils.dpToPx(28, activity);
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            itemParams.width = (int) (((DeviceHelper.INSTANCE.getScreenWidth(activity) / 2.0f) - convertedPx) - 2.0f);

            view.setLayoutParams(itemParams);

            ((TextView)view.findViewById(R.id.feature_name)).setText(feature.getName());

            featuresContainer.addView(view);
        }
    }
}
