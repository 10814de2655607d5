/*
 * Lists the offline map regions stored on the device and lets the user open one on the main map,
 * delete one, or start downloading a new one. initUi shows a non-cancellable loading dialog, binds
 * the views and asks MapBoxOfflineSupportManager for the stored regions. The subscriber fills
 * offlineRegionsList, builds the adapter (which dismisses the loading dialog) and recomputes the
 * tile total kept in the companion object. A successful download result lists the regions again
 * and adds only the last one. Deletion goes through a confirmation dialog and an Observer that
 * removes the item. Every Rx subscription is collected in one CompositeSubscription that is
 * cleared in onDestroy.
 */
package com.syrolix.bivy.activity.offlinemap

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.activity.offlinemap.utils.MapBoxOfflineSupportManager
import com.syrolix.bivy.activity.offlinemap.utils.decodeRegionSnapshotFromId
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.Utils
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.offline.OfflineRegion

import org.json.JSONObject

import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.subscriptions.CompositeSubscription

class OfflineMapsActivity : BaseActivity(), View.OnClickListener,
    DownloadedOfflineMapsAdapter.OnListFragmentInteractionListener {

    private val TAG = OfflineMapsActivity::class.java.simpleName
    private lateinit var offlineSupportManager: MapBoxOfflineSupportManager
    private lateinit var adapter: DownloadedOfflineMapsAdapter
    /**
     * The adapter holds this same list instance, so code that changes it must call
     * notifyDataSetChanged. addRegionToList inserts at index 0, so the last region added appears
     * first.
     */
    private val offlineRegionsList = ArrayList<OfflineMapListItem>()
    private var recyclerView: RecyclerView? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Collects the listing and network-check subscriptions so onDestroy can unsubscribe them
     * together.
     */
    private var subscriptions: CompositeSubscription = CompositeSubscription()

    companion object {
        // Lives in the companion object, so it outlives and is shared by every instance of this
        // screen. It is recomputed from the list after each load and reduced when a region is
        // deleted.
        var totalTilesStoredOnDevice: Long = 0
        const val DOWNLOAD_NEW_MAP_REQUEST = 15
        // Uses decimal megabytes (one million bytes): 2,500,000 bytes gives "(2.50 MB)".
        // String.format without a Locale uses the default locale, so the decimal separator can
        // differ.
        fun bytesToMBString(bytes: Long): String {
            return String.format("(%.2f MB)", bytes.toDouble() * 0.000001)
        }

        // The observer receives the progress dialog once the deletion emits. That dialog cannot be
        // cancelled, so dismissing it after an emission is the observer's job; on error it is
        // dismissed here.
        fun createDeleteOfflineRegionDialog(
            mapId: Long,
            context: Context,
            observer: Observer<ProgressDialog>
        ) {
            //first confirmation dialog
            AlertDialog.Builder(context)
                .setTitle("Delete Map")
                .setMessage("Delete this Offline Map?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(
                    "Yes"
                ) { _, _ ->
                    //second progress dialog
                    val theme = Utils.getProgressDialogTheme()
                    // The dialog cannot be cancelled by the user, so it stays up until the
                    // deletion stream errors or the observer dismisses it.
                    val updateOfflineRegionDeletionProgress = ProgressDialog(context, theme)
                    updateOfflineRegionDeletionProgress.setTitle(
                        "Deleting Region..."
                    )
                    updateOfflineRegionDeletionProgress.setMessage("Please wait.")
                    updateOfflineRegionDeletionProgress.setCancelable(false)
                    updateOfflineRegionDeletionProgress.show()

                    // Builds its own manager with the same style URL as the activity's, so this
                    // companion method works with any Context.
                    val offlineSupportManager =
                        MapBoxOfflineSupportManager(context, "mapbox://styles/mapbox/outdoors-v11")

                    val deleteOfflineRegion =
                        offlineSupportManager.deleteOfflineRegion(mapId)

                    // On error the dialog is dismissed here, and the error still reaches
                    // observer.onError. flatMap replaces each deletion emission with the dialog,
                    // so the observer's onNext receives it to dismiss.
                    deleteOfflineRegion.doOnError {
                        updateOfflineRegionDeletionProgress.dismiss()
                    }.flatMap {
                        Observable.just(updateOfflineRegionDeletionProgress)
                    }.subscribe(observer)
                }
                .setNegativeButton("No", null).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "ON CREATE")
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Mapbox is initialised with the access token before the layout is inflated and before
        // initUi creates MapBoxOfflineSupportManager.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        setContentView(R.layout.activity_offline_maps)

        initUi()
    }

    /**
     * Order matters: the loading dialog must exist before initAdapter dismisses it, recyclerView
     * must be found before the list loads, and the manager must be set before
     * initLocalOfflineRegionList uses it.
     */
    override fun initUi() {
        super.initUi()

        createProgressDialog()
        initViews()
        checkIfFirstRun()
        offlineSupportManager = MapBoxOfflineSupportManager(this, "mapbox://styles/mapbox/outdoors-v11")

        initLocalOfflineRegionList()
    }

    private fun checkIfFirstRun() {
        val notFirstRun =
            AppSettings.getBoolean(this, "NOT_FIRST_OFFLINE_MAP_RUN", false)
        // The flag defaults to false, so the intro dialog shows on every visit until the user taps
        // its button.
        if (!notFirstRun) {
            createFirstRunDialog()
        }
    }

    private fun createFirstRunDialog() {
        val builder = AlertDialog.Builder(this@OfflineMapsActivity)

        val titleView = TextView(this)
        titleView.text = "Download Offline Maps"
        titleView.setPadding(10, 20, 10, 10)
        titleView.gravity = Gravity.CENTER
        titleView.setTextColor(Color.parseColor("#D35D45"))
        titleView.textSize = 20f
        builder.setCustomTitle(titleView)

        builder.setMessage(
            "You can also download just the area you need by clicking Download on any adventure."
        )

        builder.setPositiveButton(
            "Got it, thanks."
        ) { dialog, _ ->
            AppSettings.setBooleanValue(applicationContext, "NOT_FIRST_OFFLINE_MAP_RUN", true)
            // The flag is saved only from this button. Closing the dialog any other way leaves it
            // unset, so the dialog appears again next time.
            dialog.cancel()
        }

        val alert = builder.create()
        alert.show()
        (alert.findViewById<View>(android.R.id.message) as TextView).gravity = Gravity.CENTER

        val buttonLayout = alert.getButton(DialogInterface.BUTTON_POSITIVE).parent as LinearLayout
        buttonLayout.gravity = Gravity.CENTER_HORIZONTAL
        // Hides the second child of the dialog's button bar, leaving the single positive button
        // centred.
        buttonLayout.getChildAt(1).visibility = View.GONE
    }

    private fun initLocalOfflineRegionList() {
        val listOfOfflineRegions: Observable<List<OfflineRegion>> =
            offlineSupportManager.listOfflineRegions()
        // onNext adds every region and then builds the adapter. onError still builds the adapter
        // with whatever the list holds, possibly nothing, so the loading dialog is dismissed in
        // both cases.
        val listOfflineRegionSubscriber: Subscriber<List<OfflineRegion>> = object : Subscriber<List<OfflineRegion>>() {
                override fun onCompleted() {}
                override fun onNext(offlineRegions: List<OfflineRegion>) {
                    //We add all regions to list and show them
                    for (region in offlineRegions) {
                        addRegionToList(region)
                    }
                    initAdapter()
                    updateLocalStoredTileNumber(offlineRegionsList)
                }

                override fun onError(exception: Throwable) {
                    Log.e(TAG, "initLocalOfflineRegionList# error: ${exception.message}")
                    initAdapter()
                }
            }
        subscriptions.add(
            listOfOfflineRegions.subscribe(listOfflineRegionSubscriber)
        )
    }

    private fun initViews() {
        val newOfflineMapBtn =
            findViewById<Button>(R.id.new_offline_map_btn)
        newOfflineMapBtn.setOnClickListener(this)
        val closeBtn =
            findViewById<Button>(R.id.map_offline_close_activity_btn)
        closeBtn.setOnClickListener(this)
        recyclerView =
            findViewById(R.id.downloaded_maps_fragment)
    }

    /**
     * Sums tilesNumber over the given list. For example, items with 120 and 80 tiles give 200.
     */
    private fun updateLocalStoredTileNumber(offlineRegionsList: List<OfflineMapListItem>) {
        totalTilesStoredOnDevice = 0
        for (downloadedOfflineRegion in offlineRegionsList) {
            totalTilesStoredOnDevice += downloadedOfflineRegion.tilesNumber.toLong()
        }
        Log.d(TAG, "Total tiles stored on the device: $totalTilesStoredOnDevice")
    }

    private fun createProgressDialog() {
        val dialog =
            ProgressDialog(
                this,
                Utils.getProgressDialogTheme()
            )

        progressDialog = dialog
        dialog.setTitle("Loading Offline Regions...")
        dialog.setMessage("Please wait.")
        dialog.show()
        // Called after show() but still applies, so back presses cannot close the loading dialog.
        dialog.setCancelable(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reacts only to the download screen started from onClick, and only when it reports
        // RESULT_OK.
        if (requestCode == DOWNLOAD_NEW_MAP_REQUEST && resultCode == Activity.RESULT_OK) {
            addLatestDownloadedOfflineRegionToTheList()
        }
    }

    override fun onListFragmentInteraction(isDeletion: Boolean, mapId: Long) {
        if (!isDeletion) {
            //we flag MainActivity:onActivate to bring up offline map on the map.
            finish()
            for (element in offlineRegionsList) {
                if (element.mapId == mapId) {
                    MainActivity.showMapDetailOnActivate(element, true)
                    break
                }
            }
        } else {
            // delete
            deleteOfflineRegion(mapId)
        }
    }

    /**
     * A new adapter is created on each call, wrapping the shared offlineRegionsList. It is reached
     * from both onNext and onError of the initial load.
     */
    private fun initAdapter() {
        val offlineMapsAdapter =
            DownloadedOfflineMapsAdapter(this, offlineRegionsList)
        adapter = offlineMapsAdapter

        recyclerView?.let {
            it.adapter = offlineMapsAdapter
            it.layoutManager = LinearLayoutManager(this)
        }
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.new_offline_map_btn -> {
                // Pings before leaving. Only a positive result opens DownloadOfflineMapActivity,
                // whose result returns through onActivityResult with DOWNLOAD_NEW_MAP_REQUEST.
                val networkAvailableObservable = BivyNetworkManager.isNetworkAvailableWithPing()
                subscriptions.add(networkAvailableObservable.subscribe {
                    if (it) {
                        startActivityForResult(
                            Intent(this, DownloadOfflineMapActivity::class.java),
                            DOWNLOAD_NEW_MAP_REQUEST
                        )
                    } else {
                        DialogHelper.createNoInternetConnection(this)
                    }
                })
            }
            R.id.map_offline_close_activity_btn -> finish()
        }
    }

    private fun addLatestDownloadedOfflineRegionToTheList() {
        //create item of the regions list
        val listOfOfflineRegions: Observable<List<OfflineRegion>> =
            offlineSupportManager.listOfflineRegions()
        val listOfflineRegionSubscriber: Subscriber<List<OfflineRegion>> = object : Subscriber<List<OfflineRegion>>() {
                override fun onCompleted() {}
                override fun onNext(offlineRegions: List<OfflineRegion>) {
                    // The last region in the fresh listing is taken as the newly downloaded one.
                    // addRegionToList puts it at index 0, which is why the view scrolls to
                    // position 0.
                    addRegionToList(offlineRegions[offlineRegions.size - 1])
                    adapter.notifyDataSetChanged()
                    recyclerView?.smoothScrollToPosition(0)
                    updateLocalStoredTileNumber(offlineRegionsList)
                }

                override fun onError(exception: Throwable) {
                    Log.e(TAG, "percentage error: " + exception.message)
                }
            }

        subscriptions.add(
            listOfOfflineRegions.subscribe(listOfflineRegionSubscriber)
        )
    }


    /**
     * Metadata is decoded as UTF-8 JSON. A region named BaseWorldMap, in any case, is skipped. Any
     * exception, such as malformed JSON or a missing key, is logged and the region is left out of
     * the list.
     */
    private fun addRegionToList(offlineRegion: OfflineRegion) {
        try {
            val byteMetaArray = offlineRegion.metadata
            val string = String(byteMetaArray, Charsets.UTF_8)
            val jsonObject = JSONObject(string)
            if (!jsonObject.getString("FIELD_REGION_NAME").equals("BaseWorldMap", ignoreCase = true)){
                val item = createListItemFromJSON(jsonObject, offlineRegion)

                //Append to the list
                offlineRegionsList.add(0, item)
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Trouble getting offline map data: was it saved correctly?")
        }
    }


    private fun createListItemFromJSON(jsonObject: JSONObject, offlineRegion: OfflineRegion): OfflineMapListItem {
        val item = OfflineMapListItem()

        // JSONObject.getString throws when the key is missing, which addRegionToList catches, so a
        // region without this key is not listed.
        val snapImageId: String? = jsonObject.getString("FIELD_SNAPSHOT_ID")
        // A snapshot is decoded only for a non-empty id other than "0". If decoding returns null,
        // item.snapshot keeps its default.
        if (snapImageId != null && snapImageId != "" && snapImageId != "0"){
            //Get snapshot bitmap from id
            val mapSnapshotImg: Bitmap? = decodeRegionSnapshotFromId(snapImageId, this)
            mapSnapshotImg?.let { item.snapshot = it }
        }

        item.name = jsonObject.getString("FIELD_REGION_NAME")
        item.size = bytesToMBString(jsonObject.getLong("FIELD_SIZE"))
        // FIELD_TILES is read as a Long and narrowed to Int with toInt().
        item.tilesNumber = jsonObject.getLong("FIELD_TILES").toInt()
        item.offlineRegion = offlineRegion
        item.mapId = offlineRegion.id

        return item
    }

    private fun deleteOfflineRegion(mapId: Long) {
        createDeleteOfflineRegionDialog(
            mapId,
            this,
            object :
                Observer<ProgressDialog> {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {
                    Log.e(TAG, "deleteOfflineRegion# error:" + e?.message)
                }

                // Dismisses the deletion dialog, then removes the matching item and subtracts its
                // tiles from the shared total.
                override fun onNext(sender: ProgressDialog?) {
                    //Remove from the list
                    sender?.dismiss()
                    for (item in offlineRegionsList) {
                        if (item.mapId == mapId) {
                            totalTilesStoredOnDevice -= item.tilesNumber.toLong()
                            offlineRegionsList.remove(item)
                            adapter.notifyDataSetChanged()
                            Log.d(TAG, "Map item with id:$mapId deleted")
                            // The loop breaks right after removing, so the for-each iterator is
                            // never advanced over the modified list, which would throw
                            // ConcurrentModificationException.
                            break
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() unsubscribes every pending listing and network-check subscription, so their
        // callbacks do not touch views after destruction.
        subscriptions.clear()
    }
}
