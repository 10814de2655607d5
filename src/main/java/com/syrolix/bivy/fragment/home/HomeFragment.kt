/*
 * A home screen fragment that shows the device connection status, quick-action buttons, this
 * month's activity stats, the current coordinates and a horizontal list of nearby adventures.
 * onCreateView inflates the layout and registers the fragment with BivyStickListeners, and
 * onDestroyView unregisters it. onViewCreated runs initUi to bind the lateinit views and wire the
 * click handlers, then requests the current location and applies the current pair state. Each
 * location callback goes through onLocationUpdated, which fills the coordinate text and, one
 * second later, queries adventures inside a box around the newest fix and adds them to the
 * adapter.
 */
package com.syrolix.bivy.fragment.home

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.activity.NewMessageActivity
import com.syrolix.bivy.activity.bivystick.AboutMyBivyStickActivity
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListener
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.bluetooth.checkBivyStickConnection
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationData
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.fragment.ProfileStatsTabFragment
import com.syrolix.bivy.fragment.SettingsActivity
import com.syrolix.bivy.fragment.utils.isOfflineMapsOrWeatherEnable
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.UnitConversion
import com.syrolix.bivy.helper.UserHelper
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureQuery
import com.syrolix.bivy.model.StatsResults
import com.syrolix.bivy.track.LocationManager
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import java.text.DecimalFormat
import kotlin.math.abs
import rx.android.schedulers.AndroidSchedulers

/**
 * Listens for device pair and connect events (pairStateChanged, onConnectFailure), adventure query
 * results (adventureQueryResultsUpdated) and taps on nearby adventure items (onItemClick).
 */
class HomeFragment : BaseFragment(), BivyStickListener, AdventureQuery.AdventureQueryListener,
    NearbyAdventuresClickListener {

    companion object {
        /**
         * JvmField exposes TAG to Java callers as a plain static field rather than through a
         * getter on the companion.
         */
        @JvmField
        var TAG: String = HomeFragment::class.java.simpleName
    }

    private lateinit var buttonShopNow: View
    /**
     * Created in setNearbyAdventures. It is filled both by the delayed location query and by
     * adventureQueryResultsUpdated. Safe calls drop results that arrive before it exists.
     */
    var adapter: NearbyAdventuresAdapter? = null
    private lateinit var bivyStickStatusLabel: TextView
    private lateinit var bivyStickStatusAction: TextView
    private lateinit var headerImage: ImageView
    private lateinit var headerActions: ConstraintLayout
    private lateinit var bivyStickLabelBorderTop: View
    private lateinit var bivyStickLabelBorderBottom: View
    private lateinit var statsTime: TextView
    private lateinit var statsTimeLabel: TextView
    private lateinit var statsDistance: TextView
    private lateinit var statsDistanceLabel: TextView
    private lateinit var statsVertical: TextView
    private lateinit var statsVerticalLabel: TextView
    private lateinit var statsCalories: TextView
    /**
     * These three views are nullable rather than lateinit so that onLocationUpdated can test
     * locationValue for null and skip callbacks that arrive before initUi has bound them.
     */
    private var locationBackground: View? = null
    private var locationLabel: TextView? = null
    private var locationValue: TextView? = null
    /**
     * Holds the last location that passed the movement filter in onLocationUpdated. It is also
     * read by the delayed query as the centre of its search box.
     */
    private var lastLocation: LatLng? = null

    /**
     * Uses the fragment's view through safe calls, so nothing happens when no view is attached.
     * onViewCreated calls it so the section starts hidden.
     */
    private fun hideNearbyAdventures() {
        Log.d(TAG, "hideNearbyAdventures")
        view?.findViewById<RecyclerView>(R.id.home_nearby_adventures_recycler_view)?.visibility =
            View.GONE
        view?.findViewById<TextView>(R.id.home_view_all)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.home_nearby_adventures)?.visibility = View.GONE
    }

    private fun hideStats() {
        Log.d(TAG, "hideStats")
        view?.findViewById<TextView>(R.id.home_stats)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.home_stats_days)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.home_stats_time_container)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.home_stats_distance_container)?.visibility =
            View.GONE
        view?.findViewById<ConstraintLayout>(R.id.home_stats_vertical_container)?.visibility =
            View.GONE
        view?.findViewById<ConstraintLayout>(R.id.home_stats_calories_container)?.visibility =
            View.GONE
    }

    /**
     * The check-in, SOS and share-location handlers act only when
     * checkBivyStickConnection(context) returns true. The messages tile always navigates.
     */
    private fun initHeader(view: View) {
        val newMessageLayout = view.findViewById<ConstraintLayout>(R.id.home_messages_layout)
        val checkInLayout = view.findViewById<ConstraintLayout>(R.id.home_check_in_layout)
        val sosLayout = view.findViewById<ConstraintLayout>(R.id.home_sos_layout)
        val shareLocationLayout = view.findViewById<ConstraintLayout>(R.id.home_share_location_layout)

        newMessageLayout.setOnClickListener { (activity as MainActivity).navigateToMessagesScreen() }
        checkInLayout?.setOnClickListener {
            if (checkBivyStickConnection(context)) {
                val location = LocationManager.getInstance().getCurrentLocation(null)
                // use closes the fresh Realm after the check-in message is sent, even if sending
                // throws.
                AppRealm.freshRealm().use {
                    val bivyStickLocationData = BivyStickLocationData(0, 0, location, 0)
                    BivyStickBleManager.sendAppCheckInMessage(it, bivyStickLocationData)
                    Toast.makeText(context, getString(R.string.message_check_in_sent), Toast.LENGTH_LONG).show()
                }
            }
        }
        sosLayout?.setOnClickListener {
            if (checkBivyStickConnection(context)) {
                val homeActivity = activity as? MainActivity
                homeActivity?.openSos(false)
            }
        }
        shareLocationLayout?.setOnClickListener {
            if (checkBivyStickConnection(context)) {
                val intent = Intent(activity, NewMessageActivity::class.java)
                intent.putExtra("shareLocation", true)
                startActivity(intent)
            }
        }
    }

    private fun onLocationUpdated(location: Location?) {
        Log.d(TAG, "onLocationUpdated")
        // An update that arrives before the views are bound is dropped, not queued.
        if (locationValue == null) {
            Log.d(TAG, "onLocationUpdated: waiting for view to be initialized")
            return
        }
        if (location != null) {
            // Example of the filter: with a last fix at 45.0000, -122.0000, a new fix at 45.0004,
            // -122.0008 has both deltas under 0.001 and returns early. A fix at 45.0012 passes and
            // is handled.
            if (lastLocation != null) {
                val newLocation = LatLng(location.latitude, location.longitude)
                // Ignore updates that barely moved from the last handled location
                if (abs(location.latitude - lastLocation!!.latitude) < 0.001 && abs(location.longitude - lastLocation!!.longitude) < 0.001) {
                    return
                }
            }
            // Stored before the delay. The posted block reads lastLocation when it runs, so
            // updates arriving within the same second each query around the newest stored fix.
            lastLocation = LatLng(location.latitude, location.longitude)
            Handler().postDelayed(
                {
                    if (lastLocation != null) {
                        // Bounds are north, east, south, west, 0.1 degree from the fix. For a fix
                        // at 45.0, -122.0 the box spans 44.9 to 45.1 latitude and -122.1 to -121.9
                        // longitude.
                        val latLngBounds = LatLngBounds.from(
                            lastLocation!!.latitude + 0.1,
                            lastLocation!!.longitude + 0.1,
                            lastLocation!!.latitude - 0.1,
                            lastLocation!!.longitude - 0.1
                        )
                        NearbyAdventuresQuery.query(latLngBounds)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { adventures ->
                                    Log.d(TAG, "Nearby adventures size:${adventures.size}")
                                    adapter?.addAdventures(adventures)
                                    showNearbyAdventures()
                                },
                                { e ->
                                    Log.d(TAG, "Nearby adventures error ${e.message}")
                                })
                    }
                },
                1000
            )
        }
        // A null location skips the query block above and hides the three location views.
        if (location == null) {
            Log.d(TAG, "onLocationUpdated: received null location")
            locationValue?.visibility = View.GONE
            locationBackground?.visibility = View.GONE
            locationLabel?.visibility = View.GONE
            return
        }
        // The views are shown again only if an earlier null location hid them.
        if (locationValue?.visibility == View.GONE) {
            Log.d(TAG, "onLocationUpdated: received valid location")
            locationValue?.visibility = View.VISIBLE
            locationBackground?.visibility = View.VISIBLE
            locationLabel?.visibility = View.VISIBLE
        }
        // "#.#####" keeps at most five decimals and drops trailing zeros. For example, 45.123456
        // becomes "45.12346" and 45.1 stays "45.1".
        val formatCoordinate = DecimalFormat("#.#####")
        val formatAltitude = DecimalFormat("#.##")
        val latitudeText = formatCoordinate.format(location.latitude)
        val longitudeText = formatCoordinate.format(location.longitude)
        val altitudeText = formatAltitude.format(
            UnitConversion.convertMetersToFeetIf(
                AppSettings.isSetToImperialFormatCached(), location.altitude
            )
        )
        locationValue?.text = String.format("%s, %s | %s ft", latitudeText, longitudeText, altitudeText)
    }

    /**
     * Switches the header between the connected and disconnected layouts. It writes lateinit
     * fields, so it must not run before initUi has bound them.
     */
    private fun setBivyStickInfo(isConnected: Boolean) {
        if (isConnected) {
            buttonShopNow.visibility = View.GONE
            headerImage.setImageResource(R.drawable.home_stick_header_connected)
            headerActions.visibility = View.VISIBLE
            setVisibilityForBivyStickDisconnectedLayout(
                R.string.home_bivy_stick_connected,
                R.string.home_about_bivy_stick,
                View.OnClickListener {
                    val intent = Intent(activity, AboutMyBivyStickActivity::class.java)
                    startActivity(intent)
                },
                R.color.home_green
            )
        } else {
            // In the disconnected state the shop button opens the URL held in the
            // manage_bivystick_shop string through ACTION_VIEW. The status action navigates to the
            // device screen.
            headerActions.visibility = View.GONE
            headerImage.setImageResource(R.drawable.home_stick_header_disconnected)
            buttonShopNow.visibility = View.VISIBLE
            buttonShopNow.setOnClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(resources.getString(R.string.manage_bivystick_shop))
                startActivity(intent)
            }
            setVisibilityForBivyStickDisconnectedLayout(
                R.string.home_bivy_stick_disconnected,
                R.string.home_connect_now,
                View.OnClickListener { (activity as MainActivity).navigateToBivyStick() },
                R.color.light_blue
            )
        }
    }

    /**
     * The list scrolls horizontally. "View all" navigates to the map and then expands its search
     * view.
     */
    private fun setNearbyAdventures(view: View) {
        val recyclerAdventures = view.findViewById<RecyclerView>(R.id.home_nearby_adventures_recycler_view)
        val viewAll = view.findViewById<TextView>(R.id.home_view_all)
        viewAll.setOnClickListener {
            (activity as MainActivity).navigateToMap()
            (activity as MainActivity).expandSearchView()
        }
        adapter = NearbyAdventuresAdapter(this)
        recyclerAdventures.adapter = adapter
        recyclerAdventures.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Binds the stat views before calling setStats, which writes them. onResume can then refresh
     * the stats safely, because it runs after onViewCreated.
     */
    private fun setStatistics(view: View) {
        statsTime = view.findViewById(R.id.home_stats_time_value)
        statsTimeLabel = view.findViewById(R.id.home_stats_time_label)
        statsDistance = view.findViewById(R.id.home_stats_distance_value)
        statsDistanceLabel = view.findViewById(R.id.home_stats_distance_label)
        statsVertical = view.findViewById(R.id.home_stats_vertical_value)
        statsVerticalLabel = view.findViewById(R.id.home_stats_vertical_label)
        statsCalories = view.findViewById(R.id.home_stats_calories_value)
        setStats()
    }

    private fun setStats() {
        // Visibility depends only on whether a current user exists. The fields below are filled
        // either way.
        if (UserManager.getCurrentUser() == null) {
            hideStats()
        } else {
            showStats()
        }
        val user = UserManager.getCurrentUser()
        // Uses the Month tab. A null result falls back to a default StatsResults, so every field
        // still gets text.
        val statsResults = UserHelper.getStats(user, ProfileStatsTabFragment.Tab.Month, null) ?: StatsResults()
        val isImperial = AppSettings.isSetToImperialFormatCached()
        statsTime.text = FormatHelper.getElapsedTime(statsResults.time)
        statsTimeLabel.text = String.format("TIME (%s)", FormatHelper.getTimeFormat(statsResults.time))
        statsDistance.text = FormatHelper.formatDistance(UnitConversion.convertMetersToMilesIf(isImperial, statsResults.distance))
        // The unit labels follow the cached imperial setting: mi and ft when it is set, m
        // otherwise.
        statsDistanceLabel.text = if (isImperial) "DISTANCE (mi)" else "DISTANCE (m)"
        statsVertical.text = FormatHelper.formatDistance(UnitConversion.convertMetersToFeetIf(isImperial, statsResults.vertical))
        statsVerticalLabel.text = if (isImperial) "VERTICAL (ft)" else "VERTICAL (m)"
        statsCalories.text = FormatHelper.formatInt(statsResults.calories.toInt())
    }

    /**
     * Called for both the connected and disconnected states. It sets the status text, the action
     * text with its click handler, and the colour of the two border views.
     */
    private fun setVisibilityForBivyStickDisconnectedLayout(
        @StringRes statusLabelText: Int,
        @StringRes statusActionText: Int,
        action: View.OnClickListener,
        @ColorRes borderColor: Int
    ) {
        bivyStickStatusLabel.setText(statusLabelText)
        bivyStickStatusAction.setText(statusActionText)
        bivyStickStatusAction.setOnClickListener(action)

        bivyStickLabelBorderTop.setBackgroundColor(resources.getColor(borderColor))
        bivyStickLabelBorderBottom.setBackgroundColor(resources.getColor(borderColor))
    }

    fun showNearbyAdventures() {
        Log.d(TAG, "hideNearbyAdventures")
    }

    private fun showStats() {
        val hideStats = view != null && view?.findViewById<TextView>(R.id.home_stats) != null && view?.findViewById<TextView>(R.id.home_stats)?.visibility == View.VISIBLE
    }

    /**
     * Null or empty lists are ignored, so the adapter only receives non-empty batches.
     */
    override fun adventureQueryResultsUpdated(results: List<Adventure>?) {
        if (results != null && results.isNotEmpty()) {
            adapter?.addAdventures(results)
        }
    }

    /**
     * Header fields are bound before initHeader. The status label views are bound here, before
     * pairStateChanged in onViewCreated reaches setBivyStickInfo.
     */
    override fun initUi(view: View) {
        UserManager.getCurrentUser()
        buttonShopNow = view.findViewById(R.id.home_header_shop_now_button)
        headerImage = view.findViewById<ImageView>(R.id.home_bivy_stick_header_image)
        headerActions = view.findViewById(R.id.home_bivy_stick_header_actions)
        bivyStickLabelBorderTop = view.findViewById(R.id.view_top)
        bivyStickLabelBorderBottom = view.findViewById(R.id.view_bottom)

        initHeader(view)

        bivyStickStatusLabel = view.findViewById<TextView>(R.id.home_bivy_stick_status)
        bivyStickStatusAction = view.findViewById<TextView>(R.id.home_bivy_stick_action)
        locationBackground = view.findViewById(R.id.view_background_location)
        locationLabel = view.findViewById(R.id.home_your_location)
        locationValue = view.findViewById(R.id.home_your_location_values)

        view.findViewById<ImageView>(R.id.home_new_adventure).setOnClickListener {
            (activity as MainActivity).showTrackingFirstTime()
        }
        view.findViewById<ImageView>(R.id.home_offline_maps).setOnClickListener {
            // Because || short-circuits, checkBivyStickConnection runs only when
            // isOfflineMapsOrWeatherEnable returns false. The same rule guards the weather tile
            // below.
            if (isOfflineMapsOrWeatherEnable(context) || checkBivyStickConnection(context)) {
                (activity as MainActivity).showOfflineMaps()
            }
        }
        view.findViewById<ImageView>(R.id.home_community).setOnClickListener {
            (activity as MainActivity).showCommunity()
        }
        view.findViewById<ImageView>(R.id.home_waypoints).setOnClickListener {
            (activity as MainActivity).showWaypoints()
        }
        view.findViewById<ImageView>(R.id.home_weather).setOnClickListener {
            if (isOfflineMapsOrWeatherEnable(context) || checkBivyStickConnection(context)) {
                (activity as MainActivity).showWeather()
            }
        }

        view.findViewById<ImageView>(R.id.home_settings).setOnClickListener {
            val intent = Intent(context, SettingsActivity::class.java)
            activity?.startActivity(intent)
        }
        setNearbyAdventures(view)
        setStatistics(view)
    }

    /**
     * A failed connection shows the disconnected header, the same layout pairStateChanged shows
     * for any state other than connected.
     */
    override fun onConnectFailure() {
        Log.d(TAG, "onConnectFailure")
        this.setBivyStickInfo(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Registration happens when the view is created and ends in onDestroyView, so device
        // callbacks are received only while this view exists.
        BivyStickListeners.addListener(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BivyStickListeners.removeListener(this)
    }

    /**
     * Switches to the map before asking MainActivity to show the chosen adventure's detail.
     */
    override fun onItemClick(adventure: Adventure) {
        (activity as MainActivity).navigateToMap()
        (activity as MainActivity).showAdventureDetail(adventure)
    }

    /**
     * Recomputes the stats on every resume, so login changes and unit setting changes show up when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        setStats()
    }

    /**
     * Order matters: views are bound first, then the nearby section is hidden. The location
     * request comes next, and pairStateChanged runs last, when every view it touches is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUi(view)
        hideNearbyAdventures()
        // A new view shows no location yet, so the next fix is handled even near the last one.
        lastLocation = null
        // The callback may run after this method returns. It goes through onLocationUpdated, which
        // checks whether the views are bound.
        LocationManager.getInstance()
            .getCurrentLocation { location: Location? -> this.onLocationUpdated(location) }
        pairStateChanged()
    }

    override fun pairStateChanged() {
        Log.d(TAG, "pairStateChanged: bluetooth state ${BivyStickBleManager.getBivyStickState()}")
        // Only STATE_CONNECTED counts as connected. Every other state shows the disconnected
        // header.
        if (BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
            setBivyStickInfo(true)
        } else {
            setBivyStickInfo(false)
        }
    }
}
