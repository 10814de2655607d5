package com.syrolix.bivy.profile

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListener
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.helper.DeviceHelper
import com.syrolix.bivy.helper.UiHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Message
import com.syrolix.bivy.profile.model.ProfileMenuItem
import com.syrolix.bivy.profile.model.ProfileMenuItemEnable
import com.syrolix.bivy.profile.model.ProfileMenuItemType
import java.util.Date

class ProfileMenuFragment : BaseFragment(), View.OnClickListener, BivyStickListener {

	private var recyclerView: RecyclerView? = null
	private var profileMenuListAdapter: ProfileMenuListAdapter? = null
	private var closeBtn: View? = null
	private var userProfilePhoto: SimpleDraweeView? = null
	private var userProfilePhotoDup: SimpleDraweeView? = null
	private var userName: TextView? = null
	private var unreadCount: TextView? = null
	private var avatarContainer: View? = null
	private var sharingLocationIndicator: View? = null

	override fun onClick(view: android.view.View) {
		val activity = getActivity()
		when (view.id) {
			R.id.profile_menu_avatar_wrapper -> {
				(activity as MainActivity).showProfileAndHideDetails()
			}
			R.id.sharing_location_indicator -> {
				(activity as MainActivity).showLocationSettings()
			}
		}
		// Every tap, the close button included, clears this view's listener and removes the
		// fragment, so a second tap does nothing while removal is pending.
		view.setOnClickListener(null)
		UiHelper.removeThisFragment(this)
	}

	// Lifecycle

	override fun onCreateView(inflater: LayoutInflater, containerView: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_profile_menu, containerView, false)
		Utils.animateViewSlideFromTop(view)
		// Registered here and removed in onDestroyView, so callbacks follow the view's lifetime.
		BivyStickListeners.addListener(this)
		initUi(view)
		updateUi()
		initSharingLocationIndicator()
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		BivyStickListeners.removeListener(this)
	}

	override fun onStart() {
		super.onStart()
		view?.visibility = View.INVISIBLE
	}

	// Listeners

	override fun pairStateChanged() {
		// Callbacks can arrive after detach; updateUi calls getString, which needs an attached
		// fragment.
		if (isAdded) {
			updateUi()
		}
	}

	override fun creditsChanged() {}
	override fun signalStrengthChanged() {}
	override fun batteryStatusChanged() {}
	override fun onConnectFailure() {}
	override fun onSosChanged() {}
	override fun serialNumberChanged() {}
	override fun phoneNumberChanged() {}

	// Ui

	override fun initUi(view: android.view.View) {
		super.initUi(view)
		recyclerView = view.findViewById(R.id.recyclerView_profile_menu)
		if (recyclerView != null) {
			recyclerView!!.layoutManager = LinearLayoutManager(context,
					LinearLayoutManager.VERTICAL, false)
		}

		closeBtn = view.findViewById(R.id.close_btn)
		// These casts are non-null, so the layout must contain these ids with these view types or
		// this throws.
		userProfilePhoto = view.findViewById<View>(R.id.user_profile_photo) as SimpleDraweeView
		userProfilePhotoDup = view.findViewById<View>(R.id.user_profile_photo_dup) as SimpleDraweeView
		avatarContainer = view.findViewById(R.id.profile_menu_avatar_wrapper)
		userName = view.findViewById<View>(R.id.profile_menu_user_name) as TextView
		unreadCount = view.findViewById(R.id.profile_menu_notification_count)
		sharingLocationIndicator = view.findViewById(R.id.sharing_location_indicator)

		if (DeviceHelper.currentSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			userProfilePhotoDup?.visibility = android.view.View.VISIBLE
		}

		closeBtn?.setOnClickListener(this)
		avatarContainer?.setOnClickListener(this)
		sharingLocationIndicator?.setOnClickListener(this)

		initProfileInfo()
	}

	private fun initProfileInfo() {
		val user = UserManager.getCurrentUser()
		if (user != null) {
			userProfilePhoto?.setImageURI(user.profileImageUrl)
			userProfilePhotoDup?.setImageURI(user.profileImageUrl)
			userName?.text = user.userName
		} else {
			userName?.text = getString(R.string.login)
		}
	}

	private fun initSharingLocationIndicator() {
		val user = UserManager.getCurrentUser()
		val context = context
		if (context != null) {
			if (user == null) {
				sharingLocationIndicator?.background = ContextCompat.getDrawable(context, R.drawable.map_share)
			} else {
				if (user.isLocationVisible()) {
					sharingLocationIndicator?.background = ContextCompat.getDrawable(context, R.drawable.map_sharing_on)
				} else {
					sharingLocationIndicator?.background = ContextCompat.getDrawable(context, R.drawable.map_share)
				}
			}
		}
	}
	// Helpers

	override fun updateUi() {
		super.updateUi()
		val activity: android.app.Activity? = getActivity()

		// Profile menu items
		activity ?: return
		val items = ArrayList<ProfileMenuItem>()

		//Features
		items.add(ProfileMenuItem(getString(R.string.profile_menu_features), 0,
				ProfileMenuItemType.HEADER_ITEM, null))
		val findAnAdventure = ProfileMenuItem(getString(R.string.profile_menu_find_an_adventure), R.drawable.menu_find_on,
				ProfileMenuItemType.DEFAULT_ITEM, View.OnClickListener {
			(activity as MainActivity).findAnAdventure()
		})
		items.add(findAnAdventure)
		val trackNewAdventure = ProfileMenuItem(getString(R.string.profile_menu_track_new_adventure), R.drawable.menu_track_on,
				ProfileMenuItemType.DEFAULT_ITEM, View.OnClickListener {
			(activity as MainActivity).showTracking()
		})
		items.add(trackNewAdventure)

		items.add(ProfileMenuItem(getString(R.string.profile_menu_bivystick), 0,
				ProfileMenuItemType.HEADER_ITEM, null))

		// The enabled flag is captured when the list is built; the click checks again because
		// pairing or login can change in between.
		val sos = ProfileMenuItemEnable(getString(R.string.profile_menu_sos), R.drawable.menu_sos_on, R.drawable.menu_sos_off,
				this.isSOSEnabled, View.OnClickListener {
			if (this@ProfileMenuFragment.isSOSEnabled) {
				(activity as MainActivity).openSos(false)
			}
		})
		items.add(sos)

		// The adapter is made once and later calls only swap items; if context is null on the
		// first call, the next call tries again.
		if (profileMenuListAdapter == null) {
			val _context = context
			if (_context != null) {
				profileMenuListAdapter = ProfileMenuListAdapter(_context, items)
				recyclerView?.adapter = profileMenuListAdapter
			}
		} else {
			profileMenuListAdapter?.updateAdapterItems(items)
		}

		val totalMessages = Message.getTotalUnreadMessages(AppRealm.getRealm())
		// The badge is only ever made visible here; a count of zero leaves its visibility
		// unchanged.
		if (totalMessages > 0) {
			unreadCount?.text = totalMessages.toString()
			unreadCount?.visibility = android.view.View.VISIBLE
		}
	}

	private val isOfflineMapsEnable: Boolean
		get() {
			val pairedWithBivyStick = BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED
			val user = UserManager.getCurrentUser()
			// 0L for no user, so the fixed id below cannot match.
			val userId = if (user != null) user.userId else 0L
			// && binds tighter than ||, so the bivyEnabled check is grouped with the null check. A
			// missing timestamp defaults to 0, making the difference the current epoch time, far
			// over a year, so that term is false.
			return user != null && user.bivyEnabled
                    || pairedWithBivyStick
					|| userId == 5253128540651520L
                    || System.currentTimeMillis() - AppSettings.getLong(getContext(), "BIVYSTICK_EXP_TIMESTAMP", 0L) < 31556952000L /* one year in ms */
		}

	/**
	 * Same rule as offline maps but without the timestamp window.
	 */
	private val isSOSEnabled: Boolean
		get() {
			val pairedWithBivyStick = BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED
			val user = UserManager.getCurrentUser()
			val userId = if (user != null) user.userId else 0L
			return user != null && user.bivyEnabled
                    || pairedWithBivyStick
                    || userId == 5253128540651520L
		}

	private val isMessageEnabled: Boolean
		get() {
			val pairedWithBivyStick = BivyStickBleManager.getBivyStickState() == BivyStickState.STATE_CONNECTED
			val user = UserManager.getCurrentUser()
			val userId = if (user != null) user.userId else 0L
			// Also enabled when any message is stored, whatever the pairing state.
			return user != null && user.bivyEnabled
                    || pairedWithBivyStick
                    || userId == 5253128540651520L
                    || Message.getTotalMessages(AppRealm.getRealm()) > 0
                    || Date().time - AppSettings.getLong(getContext(), "BIVYSTICK_EXP_TIMESTAMP", 0L) < 31556952000L /* one year in ms */
		}
}
