/*
 * Runs the adventure-detail dialogs for claiming or unclaiming, removing downloaded data and
 * downloading map data, each wrapped in an RxJava 1 Observable. The work starts only when the
 * Observable is subscribed. It shows an AlertDialog or ProgressDialog on the activity, then calls
 * AdventureHelper, adventureManager or the offline map manager. Their callbacks push
 * AdventureDialogResponse items to the subscriber, then onCompleted or onError. Some paths
 * complete without emitting anything, so callers must handle an empty stream.
 */
package com.syrolix.bivy.fragment.adventuredetail

import android.app.Activity
import android.app.ProgressDialog
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager
import com.syrolix.bivy.activity.offlinemap.utils.model.OfflineMapDownloadZoomLimits
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.model.NullResponse
import com.syrolix.bivy.fragment.map.MapController
import com.syrolix.bivy.google.AnalyticsManager
import com.syrolix.bivy.helper.AdventureHelper
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.NetworkException
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.adventure.AchievementManager
import com.syrolix.bivy.helper.adventure.AdventureManager
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.AdventureQuery
import com.mapbox.mapboxsdk.maps.MapboxMap
import rx.Observable
import rx.Subscriber

/**
 * Every dialog reads adventureManager.currentAdventure when it runs, so the adventure shown is
 * whichever is current at subscription or button time.
 */
class AdventureDialogsManager(
    val activity: Activity,
    val adventureManager: AdventureManager,
    val mapboxMap: MapboxMap) {

    private val TAG = AdventureDialogsManager::class.java.simpleName
    /**
     * Used only by the download dialog; the delete dialog builds its own instance with the same
     * style URL.
     */
    private val offlineSupportManager = MapBoxOfflineSupportManager(activity, "mapbox://styles/mapbox/outdoors-v11")

    /**
     * Shows the dialog at once and cannot be cancelled by the user, so the caller must dismiss it;
     * the title is the region-deletion text, so it only suits deletion.
     */
    private fun createProgressDialog(theme: Int, activity: Activity): ProgressDialog {
        val progressDialog = ProgressDialog(activity, theme)
        progressDialog.setTitle(activity.getString(R.string.deteling_offline_region))
        progressDialog.setMessage(activity.getString(R.string.please_wait))
        progressDialog.setCancelable(false)
        progressDialog.show()
        return progressDialog
    }

    /**
     * Ends a download-dialog stream: failure always emits UPDATE_UI and completes, while success
     * does so only when the progress check below passes.
     */
    private fun downloadAdventureInfo(subscriber: Subscriber<in AdventureDialogResponse>) {
        // Download adventure info
        adventureManager.downloadCurrentAdventure(activity, object : ApiCallback<NullResponse> {
            override fun onSuccess(responseObject: NullResponse?) {
                // Only a downloadProgress of 0 shows the downloaded notice and finishes the
                // stream; any other value leaves the subscriber open with nothing emitted from
                // this callback.
                if (adventureManager.downloadProgress == 0) {
                    DialogHelper.createOk(activity, activity.getString(R.string.downloaded_offline_use), activity.getString(R.string.downloaded))
                    subscriber.onNext(AdventureDialogResponse(null, DialogStatus.UPDATE_UI))
                    subscriber.onCompleted()
                }
            }

            override fun onFailure(t: Throwable?) {
                // A null throwable, or any non-network error, gets the generic error dialog.
                if (t != null && t is NetworkException) {
                    DialogHelper.createNoInternetConnection(activity)
                } else {
                    DialogHelper.createSomethingWentWrong(activity)
                }
                // Failure still emits UPDATE_UI instead of onError, so the caller refreshes the
                // screen either way.
                subscriber.onNext(AdventureDialogResponse(null, DialogStatus.UPDATE_UI))
                subscriber.onCompleted()
            }

        })
    }

    /**
     * Shows a progress dialog while the current adventure is claimed or unclaimed.
     */
    fun showClaimAdventureProgressDialog(): Observable<AdventureDialogResponse> {
        // Each subscription runs the toggle again, so subscribing twice claims and then unclaims.
        return Observable.create { subscriber ->
            if (AdventureHelper.isConfirmed(adventureManager.currentAdventure)) {
                // A confirmed adventure cannot be toggled: a message is shown and the stream
                // completes with no item.
                DialogHelper.createOk(activity, activity.getString(R.string.adventure_tracked),  "")
                subscriber.onCompleted()
                return@create
            }

            val progressDialog = ProgressDialog(activity, Utils.getProgressDialogTheme())
            progressDialog.setTitle("")
            // The message uses the state before the toggle, so an adventure that is claimed now
            // shows the unclaiming text.
            progressDialog.setMessage(
                if (AdventureHelper.isClaimed(adventureManager.currentAdventure))
                    activity.getString(R.string.unclaiming_adventure)
                else
                    activity.getString(R.string.claiming_adventure)
            )
            progressDialog.setCancelable(false)
            progressDialog.show()

            AdventureHelper.toggleClaimAdventure(adventureManager.currentAdventure, object : ApiCallback<Any> {
                override fun onSuccess(responseObject: Any?) {
                    // Update UI
                    subscriber.onNext(AdventureDialogResponse(null, DialogStatus.UPDATE_UI))
                    progressDialog.dismiss()

                    // Read after the toggle succeeds, so isClaimed being true means this call has
                    // just claimed it.
                    val adventure = adventureManager.currentAdventure

                    if (AdventureHelper.isClaimed(adventure)) {
                        // Score and level before the claim points are added
                        val contribs = adventure.primaryCategoryScore
                        val level = adventure.primaryCategoryLevel

                        // Add claim points
                        AchievementManager.addClaimPoints(adventure)

                        val user = UserManager.getCurrentUser()
                        val category = AchievementManager.getAdventureCategory(adventure.adventureCategory)

                        // The message is built from the score and level taken before
                        // addClaimPoints, so it reflects the gain from this claim.
                        val message = AchievementManager.getClaimOrContribPointsAndToGoMessage(
                                category,
                                "claim",
                                user?.achievements,
                                contribs,
                                level)

                        // A claim emits UPDATE_UI, CLAIM_MESSAGE, then UPDATE_ICONS; an unclaim
                        // emits only UPDATE_UI and UPDATE_ICONS.
                        subscriber.onNext(AdventureDialogResponse(message, DialogStatus.CLAIM_MESSAGE))

                        // Send google analytics event
                        AnalyticsManager.claimed(adventure)

                    } else {
                        // Remove claim points
                        AchievementManager.removeClaimPoints(adventure)
                    }

                    // Update icons
                    subscriber.onNext(AdventureDialogResponse(null, DialogStatus.UPDATE_ICONS))
                    subscriber.onCompleted()
                }

                // On failure nothing is emitted and the stream completes instead of erroring, so
                // the caller's UI is not refreshed.
                override fun onFailure(t: Throwable?) {

                    if (t != null && t is NetworkException) {
                        DialogHelper.createNoInternetConnection(activity)
                    } else {
                        DialogHelper.createSomethingWentWrong(activity)
                    }

                    progressDialog.dismiss()
                    subscriber.onCompleted()
                }
            })
        }
    }

    /**
     * Errors when there is no current user, completes empty when the adventure is not downloaded,
     * and otherwise asks for confirmation before removing it.
     */
    fun showDeleteAdventureDataDialog(): Observable<AdventureDialogResponse> {
        return Observable.create { subscriber ->
            // Get the current user
            val user = UserManager.getCurrentUser()

            if (user == null) {
                subscriber.onError(Throwable("user is null"))
                return@create
            }

            val dialogBuilder = AlertDialog.Builder(activity)

            if (AdventureHelper.isDownloaded(adventureManager.currentAdventure)) {
                dialogBuilder.setTitle(activity.getString(R.string.remove_downloaded_adventure))
                dialogBuilder.setMessage(activity.getString(R.string.are_you_sure))
                // "Yes" removes the adventure from the user's downloads and starts the offline
                // region deletion, then emits UPDATE_UI and completes without waiting for the
                // deletion to finish.
                dialogBuilder.setPositiveButton(activity.getString(R.string.yes)) { dialog, _ ->
                    val progressDialog =
                        createProgressDialog(Utils.getProgressDialogTheme(), activity)

                    user?.removeFromDownloaded(AdventureQuery.getInstance().queryAdventureById(adventureManager.currentAdventure.id))
                    val offlineSupportManager = MapBoxOfflineSupportManager(activity, "mapbox://styles/mapbox/outdoors-v11")
                    // The region is keyed by the adventure name, the same key the download dialog
                    // uses, so renaming breaks the match.
                    offlineSupportManager.deleteOfflineRegionAndSnapshotWithId(adventureManager.currentAdventure.name)
                        .subscribe({
                            // The progress dialog is dismissed on both success and error of the
                            // deletion, so it never stays on screen.
                            progressDialog.dismiss()
                        }, { throwable ->
                            Log.e(TAG, "deleteOfflineRegionAndSnapshotWithId error: ${throwable.message}")
                            progressDialog.dismiss()
                        })

                    // Update UI
                    subscriber.onNext(AdventureDialogResponse(null, DialogStatus.UPDATE_UI))
                    subscriber.onCompleted()

                    dialog.dismiss()
                }
                dialogBuilder.setNegativeButton(activity.getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                    // Declining ends the stream with onError, so subscribers need an error handler
                    // here.
                    subscriber.onError(Throwable("User declined to download the adventure."))
                }

                val dialog: AlertDialog = dialogBuilder.create()
                dialog.show()
            } else {
                // Nothing to remove, so the stream completes without any item.
                subscriber.onCompleted()
            }
        }
    }

    /**
     * Asks whether to download the map data for the current adventure's trail.
     */
    fun showDownloadAdventureDataDialog(): Observable<AdventureDialogResponse> {
        // Without a network the dialog is skipped: an explanatory notice is shown and the stream
        // completes empty.
        return Observable.create { subscriber ->
            if(BivyNetworkManager.isNetworkAvailable()) {
                val dialogBuilder = AlertDialog.Builder(activity)
                dialogBuilder.setTitle(activity.getString(R.string.download_maps))
                dialogBuilder.setMessage(activity.getString(R.string.download_map_for_adventure))
                dialogBuilder.setPositiveButton(activity.getString(R.string.yes)) { dialog, _ ->
                    if (adventureManager.currentAdventure.adventureDetails != null && adventureManager.currentAdventure.adventureDetails.trail != null) {
                        // The trail is rendered and fitted to the map before mapboxMap is passed
                        // to the region download; a missing controller or renderer skips this and
                        // the download uses the map as it is.
                        val mapController = MapController.controllerInstance
                        if (mapController != null) {
                            val renderer = mapController.renderer
                            if (renderer != null) {
                                val trail = adventureManager.currentAdventure.adventureDetails.trail
                                renderer.renderTrailAndFitToMap(trail, false)
                            }
                        }
                        // Tiles are requested from zoom 0 up to 18.
                        val zoomLimit = OfflineMapDownloadZoomLimits(0.0, 18.0)
                        // The handlers do nothing, so the region download result never reaches the
                        // subscriber; the stream is finished by downloadAdventureInfo.
                        offlineSupportManager.downloadOfflineRegionWithSnapshot(mapboxMap, adventureManager.currentAdventure.name, zoomLimit)
                            .subscribe({
                                // on next
                            }, {
                                // on error
                            }, {
                                // on complete
                            })

                        // Download adventure info
                        downloadAdventureInfo(subscriber)
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.problem_with_this_trail), Toast.LENGTH_SHORT).show()
                        subscriber.onError(Throwable("adventure details are null"))
                    }

                    dialog.dismiss()
                }
                // "No" skips the map region but still downloads the adventure info, so the stream
                // ends the same way as "Yes".
                dialogBuilder.setNegativeButton(activity.getString(R.string.no)) { dialog, _ ->

                    downloadAdventureInfo(subscriber)
                    dialog.dismiss()
                }

                val dialog: AlertDialog = dialogBuilder.create()
                dialog.show()

            } else {
                DialogHelper.createOk(activity, activity.getString(R.string.unable_to_retrieve_trail_data), activity.getString(R.string.no_connection))
                subscriber.onCompleted()
            }
        }
    }
}
