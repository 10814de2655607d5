/*
 * Shows one downloaded offline region, with its name, its size and its bounds drawn on the shared
 * map, and fits the camera to them. setRegion must be called before the fragment resumes, since
 * updateUi does nothing while no item is set. The delete button opens the deletion dialog from
 * OfflineMapsActivity. When that dialog's observer gets onNext, it closes the progress dialog,
 * rebuilds the map markers and asks MainActivity to hide the detail. onStop clears the drawn
 * bounds and brings back the search and record buttons, so the host must be a MainActivity.
 */
package com.syrolix.bivy.activity.offlinemap

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.fragment.map.MapController
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import rx.Observer

class OfflineMapDetailsFragment : BaseFragment(), View.OnClickListener {

    private val TAG = OfflineMapDetailsFragment::class.java.simpleName
    private lateinit var regionName: TextView
    private lateinit var regionSize: TextView
    private var mapListItem: OfflineMapListItem? = null

    companion object {
        /**
         * Takes no arguments; the region to show is supplied afterwards through setRegion.
         */
        fun create(): OfflineMapDetailsFragment {
            return OfflineMapDetailsFragment()

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.map_offline_detail_delete_btn -> {
                // Both !! assertions require setRegion to have been called and the fragment to be
                // attached when delete is pressed.
                OfflineMapsActivity.createDeleteOfflineRegionDialog(
                    mapListItem!!.mapId,
                    context!!,
                    object : Observer<ProgressDialog> {

                        override fun onCompleted() {
                            // don't do anything here
                        }

                        override fun onError(e: Throwable?) {
                            Log.e(TAG, "createDeleteOfflineRegionDialog# error: ${e?.message}")
                        }

                        // onNext is the success signal here: the dialog is closed first, then
                        // markers are rebuilt so the deleted region no longer appears.
                        override fun onNext(progressDialog: ProgressDialog?) {
                            progressDialog?.dismiss()
                            // rebuild map markers
                            MapController.controllerInstance?.updateMapMarkers()

                            // go back to maplist fragment
                            (activity as MainActivity?)!!.hideMapDetail()
                        }
                    })

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_offline_map_detail, container, false)
        regionName = view.findViewById(R.id.offline_map_detail_singleton_region_tv)
        regionSize = view.findViewById(R.id.offline_map_detail_singleton_size_tv)
        view.findViewById<Button>(R.id.map_offline_detail_delete_btn).setOnClickListener(this)

        initUi(view)
        return view
    }

    /**
     * Runs on every resume, so returning to this fragment redraws the bounds and refits the
     * camera.
     */
    override fun onResume() {
        super.onResume()
        updateUi()
    }

    /**
     * Undoes what updateUi drew on the shared map and restores the main screen buttons; the cast
     * fails under any host other than MainActivity.
     */
    override fun onStop() {
        super.onStop()
        (MapController.controllerInstance)?.eraseMapBounds()
        (activity as MainActivity?)!!.showSearchAndRecordBtn(true)
    }

    /**
     * Only stores the item; nothing is redrawn until updateUi runs on the next resume.
     */
    fun setRegion(mapListItem: OfflineMapListItem) {
        this.mapListItem = mapListItem

    }

    override fun updateUi() {
        super.updateUi()

        // Copying the property to a local val allows the null check to smart-cast it.
        val mapListItem = this.mapListItem
        if (mapListItem != null) {
            //render bounds on the map
            val bounds = mapListItem.offlineRegion?.definition!!.bounds
            MapController.controllerInstance?.setMapBounds(bounds)

            // Padding is 50 on the left, top and right and 250 at the bottom, so the region sits
            // higher on screen than its centre.
            val cameraUpdate =
                CameraUpdateFactory.newLatLngBounds(
                    bounds, 50,
                    50, 50, 250
                )
            MapController.controllerInstance?.moveCamera(cameraUpdate)
            regionName.setText(mapListItem.name)
            regionSize.setText(mapListItem.size)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
