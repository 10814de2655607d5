/*
 * Shows the row of actions under an adventure's details: directions, correction, save or delete
 * offline data, claim, share, edit and track. The fragment listens to the host's AdventureManager,
 * and most manager callbacks, onResume and dialog results call updateUi, which sets each button's
 * visibility from the current adventure and trail. Actions that need a signed-in user start
 * LoginActivity with a request code, and onActivityResult resumes the same action once a user
 * exists. Dialogs come from AdventureDialogsManager, which is created lazily once the map exists,
 * and their Rx subscriptions are held in subscribers until onDestroy.
 */
package com.syrolix.bivy.fragment.adventuredetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.LoginActivity
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.activity.MakeCorrectionActivity
import com.syrolix.bivy.activity.SaveAdventureActivity
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.fragment.ClaimMessageFragment
import com.syrolix.bivy.fragment.FragmentStack
import com.syrolix.bivy.fragment.map.MapController
import com.syrolix.bivy.google.AnalyticsManager
import com.syrolix.bivy.helper.AdventureHelper
import com.syrolix.bivy.helper.ArgumentPassing
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.GenericCallback
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.adventure.AdventureManager
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.model.AdventureDetails
import com.syrolix.bivy.model.Comment
import com.syrolix.bivy.model.Trail
import com.syrolix.bivy.track.UserTrack

import rx.subscriptions.CompositeSubscription

class AdventureDetailBottomFragment : BaseFragment(), View.OnClickListener, GenericCallback,
	AdventureManager.AdventureManagerListener {

	companion object {
		private val TAG = AdventureDetailBottomFragment::class.java.simpleName
		/**
		 * Each login request code names the action to resume after sign-in; launches with 99 are
		 * not handled in onActivityResult, so nothing resumes after them.
		 */
		private const val LOGIN_FOR_CORRECT_REQUEST_CODE = 2
		private const val LOGIN_FOR_DOWNLOAD_REQUEST_CODE = 3
		private const val LOGIN_FOR_CLAIM_REQUEST_CODE = 6

	}

	/**
	 * Null until setAdventureManager runs, which onClick and updateUi do from MainActivity when it
	 * is unset; later !! uses rely on that.
	 */
	private var adventureManager: AdventureManager? = null
	/**
	 * Built in updateUi only once MapController returns a map, so it can still be null when a
	 * button is pressed.
	 */
	private var adventureDialogsManager: AdventureDialogsManager? = null
	private var getDirections: View? = null
	private var correct: View? = null
	private var trackButton: View? = null
	private var downloadButton: View? = null
	private var trackedProgressBar: View? = null
	private var downloadIcon: ImageView? = null
	private var downloadText: TextView? = null
	private var shareBtn: View? = null
	private var claim: ImageView? = null
	private var editButton: View? = null

	/**
	 * Set when details fail and no trail is loaded, so the track button replaces the progress bar;
	 * it is never reset to false.
	 */
	private var trackMeUnavailable = false

	/**
	 * Only cleared in onDestroyView; nothing here adds to it, while dialog subscriptions go to
	 * subscribers, cleared in onDestroy.
	 */
	private val subscriptions = CompositeSubscription()
	private val subscribers = CompositeSubscription()

	override fun onAdventureCommentsReady(comments: List<Comment>) {
	}

	/**
	 * Acts as a toggle: downloaded data gets the delete dialog, otherwise the download dialog;
	 * only an UPDATE_UI response refreshes the view, and errors are only logged.
	 */
	private fun downloadAdventure() {
		if (AdventureHelper.isDownloaded(adventureManager!!.currentAdventure)) {
			subscribers
				.add(adventureDialogsManager?.showDeleteAdventureDataDialog()
					?.subscribe({ response: AdventureDialogResponse ->
						if (response.status === DialogStatus.UPDATE_UI) {
							updateUi()
						}
					}) { e: Throwable ->
						Log.e(
							TAG,
							"showDeleteAdventureDataDialog#error:" + e.message
						)
					})
		} else {
			subscribers
				.add(adventureDialogsManager?.showDownloadAdventureDataDialog()
					?.subscribe({ response: AdventureDialogResponse ->
						if (response.status === DialogStatus.UPDATE_UI) {
							updateUi()
						}
					}) { e: Throwable -> Log.e(TAG, "showDownloadAdventureDataDialog#error:" + e.message) })
		}
	}

	/**
	 * The adventure goes through ArgumentPassing rather than in the intent; the result (code 99)
	 * is ignored.
	 */
	private fun editClicked() {
		val editIntent = Intent(activity, SaveAdventureActivity::class.java)
		editIntent.putExtra(
			"EXTRA_ADVENTURE_ARGUMENT_ID",
			ArgumentPassing.passAdventure(adventureManager!!.currentAdventure)
		)
		startActivityForResult(editIntent, 99)
	}

	private fun initOnClickListeners() {
		getDirections?.setOnClickListener(this)
		correct?.setOnClickListener(this)
		trackButton?.setOnClickListener(this)
		downloadButton?.setOnClickListener(this)
		shareBtn?.setOnClickListener(this)
		editButton?.setOnClickListener(this)
		claim?.setOnClickListener(this)
	}

	/**
	 * The icon, text and claim views use a cast that throws if the layout lacks those ids; the
	 * other views stay nullable.
	 */
	private fun initViews(view: View) {
		getDirections = view.findViewById(R.id.get_directions)
		correct = view.findViewById(R.id.correct_btn)
		trackButton = view.findViewById(R.id.button_track_me)
		downloadButton = view.findViewById(R.id.download_btn)
		trackedProgressBar = view.findViewById(R.id.track_progress_bar)
		downloadIcon = view.findViewById<View>(R.id.download_icon) as ImageView
		downloadText = view.findViewById<View>(R.id.download_text) as TextView
		claim = view.findViewById<View>(R.id.adv_claim_img) as ImageView
		shareBtn = view.findViewById(R.id.adv_share)
		editButton = view.findViewById(R.id.button_edit)

	}

	/**
	 * Does nothing until both the adventure and its details are loaded; the correction is keyed by
	 * the details' adventureId with type "adv".
	 */
	private fun openCorrect() {
		val activeAdventure = adventureManager!!.currentAdventure
		val activeDetails = adventureManager!!.currentAdventureDetails
		if (activeAdventure != null && activeDetails != null) {
			val goToCorrection = Intent(context, MakeCorrectionActivity::class.java)
			goToCorrection.putExtra("EXTRA_ID", activeDetails.adventureId)
			goToCorrection.putExtra("EXTRA_TYPE", "adv")
			goToCorrection.putExtra("EXTRA_NAME", activeAdventure.name)
			startActivityForResult(goToCorrection, 99)
		}
	}

	/**
	 * When the pushed fragment calls back, this fragment refreshes so the claim state shows.
	 */
	private fun showClaimMessage(achievementMessage: String) {
		val claimMessageFragment = ClaimMessageFragment()
		claimMessageFragment.setAdventure(adventureManager!!.currentAdventure)
		claimMessageFragment.setAchievementMessage(achievementMessage)

		FragmentStack.setFragment(claimMessageFragment)
		claimMessageFragment.setGenericCallBack { updateUi() }
	}

	/**
	 * Downloaded adventures show the "on" icon with red "Saved"; others show the "off" icon with
	 * light "Save".
	 */
	private fun updateDownloadButton(adventure: Adventure) {
		if (AdventureHelper.isDownloaded(adventure)) {
			downloadIcon?.setImageDrawable(
				ContextCompat.getDrawable(
					context!!,
					R.drawable.save_adv_on
				)
			)
			downloadText?.text = "Saved"
			downloadText?.setTextColor(ContextCompat.getColor(context!!, R.color.bivy_red))
		} else {
			downloadIcon?.setImageDrawable(
				ContextCompat.getDrawable(
					context!!,
					R.drawable.save_adv_off
				)
			)
			downloadText?.text = "Save"
			downloadText?.setTextColor(ContextCompat.getColor(context!!, R.color.ui_text_light))
		}
	}

	private fun updateClaimedIcon() {
	}

	/**
	 * Views must be found before listeners are set and before updateUi changes their visibility.
	 */
	public override fun initUi(view: View) {
		super.initUi(view)
		initViews(view)
		initOnClickListeners()
		updateUi()
	}

	/**
	 * The request codes are distinct, so at most one branch runs; an early return when no user
	 * exists drops the action.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == LOGIN_FOR_CORRECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (UserManager.getCurrentUser() == null) return
			openCorrect()
		}

		if (requestCode == LOGIN_FOR_DOWNLOAD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (UserManager.getCurrentUser() == null) return
			downloadAdventure()
		}
		if (requestCode == LOGIN_FOR_CLAIM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (UserManager.getCurrentUser() == null) return
			// A CLAIM_MESSAGE response carries the text in value; any other status just refreshes.
			subscribers.add(adventureDialogsManager?.showClaimAdventureProgressDialog()?.subscribe { response: AdventureDialogResponse ->
				when (response.status) {
					DialogStatus.CLAIM_MESSAGE -> showClaimMessage(response.value!!)
					else -> updateUi()
				}
			})
		}
	}

	override fun onAdventureDetailsReady(adventureDetails: AdventureDetails?) {
		updateUi()
	}

	/**
	 * A trail loaded earlier still allows tracking, so the flag is set only when no trail exists.
	 */
	override fun onAdventureDetailsUnavailable() {
		if (adventureManager!!.currentTrail == null) {
			trackMeUnavailable = true
		}
		updateUi()
	}

	override fun onAdventureTrailReady(trail: Trail?) {
		updateUi()
	}

	override fun onAdventureUpdated(adventure: Adventure?) {
		updateUi()
	}

	/**
	 * When the manager is unset, this assumes the host is MainActivity.
	 */
	override fun onClick(v: View) {
		val user = UserManager.getCurrentUser()
		if (adventureManager == null) {
			setAdventureManager((activity as MainActivity).adventureManager)
		}
		when (v.id) {
			R.id.get_directions -> {
				val ad = adventureManager!!.currentAdventure
				Utils.openGetDirections(ad.latitude, ad.longitude, context)
				AnalyticsManager.clickedDirections(ad)
			}
			R.id.correct_btn -> {
				if (user == null) {
					val loginIntent = Intent(context, LoginActivity::class.java)
					startActivityForResult(loginIntent, LOGIN_FOR_CORRECT_REQUEST_CODE)
					return
				}
				openCorrect()
			}
			R.id.download_btn -> {
				if (user == null) {
					val loginIntent = Intent(context, LoginActivity::class.java)
					startActivityForResult(loginIntent, LOGIN_FOR_DOWNLOAD_REQUEST_CODE)
					return
				}
				downloadAdventure()
			}
			R.id.adv_claim_img -> {
				if (user == null) {
					val loginIntent = Intent(context, LoginActivity::class.java)
					startActivityForResult(loginIntent, LOGIN_FOR_CLAIM_REQUEST_CODE)
					return
				}
				subscribers.add(adventureDialogsManager?.showClaimAdventureProgressDialog()?.subscribe { response: AdventureDialogResponse ->
					when (response.status) {
						DialogStatus.CLAIM_MESSAGE -> showClaimMessage(response.value!!)
						else -> updateUi()
					}
				})
			}
			R.id.adv_share -> Utils.shareAdventure(adventureManager, context)
			R.id.button_edit -> editClicked()
			// Tracking needs a user, a loaded trail and nearness to the adventure, checked in that
			// order.
			R.id.button_track_me -> {
				if (user == null) {
					val loginIntent = Intent(context, LoginActivity::class.java)
					startActivityForResult(loginIntent, 99)
					return
				}
				if (adventureManager!!.currentTrail == null) {
					// With a network the load simply failed, so a plain error is shown; without
					// one, the no-connection dialog is shown.
					if (BivyNetworkManager.isNetworkAvailable()) {
						DialogHelper.createOk(activity, "Error loading trail", null)
					} else {
						DialogHelper.createNoInternetConnection(context, "Error loading trail")
					}
					return
				}
				val activeAdventure = adventureManager!!.currentAdventure
				// Inside MainActivity tracking starts in place; from another host, MainActivity is
				// brought forward with CLEAR_TOP and told to open tracking.
				if (UserTrack.isCloseToAdventure(activeAdventure)) {
					UserTrack.getInstance().setupToTrackAdventure(activeAdventure)
					if (activity is MainActivity) {
						(activity as MainActivity).showTrackingAndStartRecord()
					} else {
						val intent = Intent(activity, MainActivity::class.java)
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						intent.putExtra("EXTRA_OPEN_TRACK_FRAGMENT", true)
						startActivityForResult(intent, 99)
					}
				} else {
					DialogHelper.createOk(
						activity,
						resources.getString(R.string.you_have_to_get_closer),
						null
					)
				}
			}
		}
	}

	/**
	 * The inflated view is fully wired here through initUi before it is returned.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_adventure_detail_bottom, container, false)
		initUi(view)
		return view
	}

	override fun onDestroy() {
		super.onDestroy()
		subscribers.clear()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		subscriptions.clear()
	}

	override fun onModified() {
		updateUi()
	}

	override fun onResume() {
		super.onResume()
		updateUi()
	}

	override fun onStart() {
		super.onStart()
		// Removing first keeps a single registration when setAdventureManager already added it.
		adventureManager?.removeListener(this)
		adventureManager?.addListener(this)
	}

	override fun onStop() {
		super.onStop()
		// Stops callbacks to a stopped fragment; the listener is added again in onStart.
		adventureManager?.removeListener(this)
	}

	/**
	 * Adds the listener on every call and never removes it from a manager set earlier.
	 */
	fun setAdventureManager(adventureManager: AdventureManager) {
		this.adventureManager = adventureManager
		this.adventureManager?.addListener(this)
	}

	/**
	 * For example, with no trail and trackMeUnavailable false, disableDownloadProcess is true, so
	 * the track button is hidden and the progress bar shown; once the trail loads, that is
	 * reversed. A track-type adventure then overrides the track button: a local track that is not
	 * yet uploaded shows track and edit, and a remote track hides both.
	 */
	override fun updateUi() {
		super.updateUi()
		try {
			if (adventureManager == null) {
				setAdventureManager((activity as MainActivity).adventureManager)
			}

			if (adventureDialogsManager == null) {
				val controller = MapController.controllerInstance
				val mapBoxMap = controller?.getMapBoxMap()
				if (mapBoxMap != null) {
					adventureDialogsManager = AdventureDialogsManager(
						activity!!,
						adventureManager!!,
						mapBoxMap
					)
				}
			}

			val currentAdventure = adventureManager?.currentAdventure
			// Returns before any view changes, so the buttons keep their previous state until a
			// valid adventure arrives.
			if (currentAdventure == null || !currentAdventure.isValid) {
				return
			}

			// Show the progress bar instead of the track button until the trail is loaded or known to be unavailable
			val disableDownloadProcess =
				!(adventureManager?.currentTrail != null || trackMeUnavailable)
			if (trackButton != null) trackButton!!.visibility =
				if (disableDownloadProcess) View.GONE else View.VISIBLE
			if (trackedProgressBar != null) trackedProgressBar!!.visibility =
				if (disableDownloadProcess) View.VISIBLE else View.GONE

			updateDownloadButton(currentAdventure)
			// Track-type adventures never show correct, save or share; other adventures always
			// show them and hide edit.
			if (AdventureHelper.isTrackType(currentAdventure)) {
				correct?.visibility = View.GONE
				downloadButton?.visibility = View.GONE
				shareBtn?.visibility = View.GONE
				if (currentAdventure.isLocal) {
					trackButton?.visibility = View.VISIBLE
					if (currentAdventure.isUploaded) {
						editButton?.visibility = View.GONE
					} else {
						editButton?.visibility = View.VISIBLE
					}
				} else {
					trackButton?.visibility = View.GONE
					editButton?.visibility = View.GONE
				}
			} else {
				correct?.visibility = View.VISIBLE
				downloadButton?.visibility = View.VISIBLE
				shareBtn?.visibility = View.VISIBLE
				editButton?.visibility = View.GONE
				updateClaimedIcon()
			}
		} catch (ex: Exception) {
			val message = ex.message
			if (message != null) {
				FirebaseCrashlytics.getInstance().log(message)
			}
		}
	}
}
