/*
 * Hosts the groups section and chooses which child screen fills its container.
 * isGroupTrackAvailable checks stored plan values in AppSettings. When the plan lacks GroupTrack,
 * it opens a dialog that offers a free trial or a plan change, and the dialog's buttons route the
 * user onward. setContent reads GroupManager's current group id and either shows the current
 * group, the dashboard, or an activity announcing that the group was deleted. setContent runs on
 * view creation, on every resume and whenever the fragment is unhidden. The unhide path first
 * gates on availability.
 */
package com.syrolix.bivy.groups

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.api.model.RegisterBivystickResponse
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.groups.current.CurrentGroupsFragment
import com.syrolix.bivy.groups.dashboard.GroupDashboardFragment
import com.syrolix.bivy.groups.notifications.GroupWasDeletedNotification
import com.syrolix.bivy.helper.DialogHelper

import splitties.init.appCtx

open class GroupsFragment : BaseFragment() {
    companion object {
        var TAG: String = GroupsFragment::class.java.simpleName
        fun newInstance(): GroupsFragment {
            return GroupsFragment()
        }
    }

    private lateinit var groupsFragmentContainer: FrameLayout

    /**
     * Returns true only when BIVYSTICK_GROUP_SIZE_LIMIT is above 0. In both dialog branches it
     * returns false at once, and the user's later choice is handled by the dialog callbacks.
     * Example: limit 0 and trial flag true shows the trial dialog and returns false.
     */
    private fun isGroupTrackAvailable(): Boolean {
        var groupAvailable = false
        //check if the groupSizeLimit value in app prefs is > 0 if so, then groupTrack is in the customers plan
        if (AppSettings.getInt(context, "BIVYSTICK_GROUP_SIZE_LIMIT", 0) > 0) {
           groupAvailable = true
        }
        else if (AppSettings.getBoolean(context, "BIVYSTICK_GROUP_FREE_TRIAL_AVAILABLE", false)) {
                    // if free trial is available the free trial value in app prefs should be true
                    DialogHelper.createForResult(context,
                        "Try out GroupTrack for one month?",
                        "GroupTrack Unavailable",
                        "ACTIVATE FREE TRIAL",
                        "NOT RIGHT NOW",
                        true,
                    { dialogInterface, i ->
                        dialogInterface.cancel()
                        // The stored stick id identifies the device to the trial activation call.
                        val bivyID = AppSettings.getString(context, "BIVYSTICK_ID", "")
                        BivyGateApi.enableFreeGroupTrial(
                            bivyID,
                            object : ApiCallback<RegisterBivystickResponse> {
                                // On failure, tells the user and sends them back to the Bivy stick
                                // screen.
                                override fun onFailure(throwable: Throwable?) {
                                    DialogHelper.createOk(activity,
                                        "Unable to activate GroupTrack at this time",
                                        "GroupTrack Unavailable")
                                    MainActivity.sMainActivity.navigateToBivyStick()
                                }

                                override fun onSuccess(responseObject: RegisterBivystickResponse?) {
                                    // The chained !! throws a NullPointerException if the
                                    // response, its result or its groupSizeLimit is null. A
                                    // returned limit of 0 stores nothing and shows no dialog.
                                    if (responseObject?.result?.groupSizeLimit!! > 0) {
                                        //set app prefs for freeTrial and groupSizeLimit based on response
                                        AppSettings.setBooleanValue(appCtx,
                                            "BIVYSTICK_GROUP_FREE_TRIAL_AVAILABLE",
                                            responseObject.result!!.groupFreeTrialAvailable)
                                        // Once a limit above 0 is saved, the next availability
                                        // check takes the first branch and skips the dialogs.
                                        AppSettings.setIntValue(appCtx,
                                            "BIVYSTICK_GROUP_SIZE_LIMIT",
                                            responseObject.result!!.groupSizeLimit)
                                        DialogHelper.createOk(activity,
                                            "Enjoy your free month!",
                                            "GroupTrack has been activated.")

                                        // Navigating to groups again re-runs the availability
                                        // check, which now passes with the saved limit.
                                        MainActivity.sMainActivity.navigateToGroups()
                                    }
                                }

                            })
                    },
                    { dialogInterface, i ->
                        dialogInterface.cancel()
                        // Declining the trial leaves the groups section for the Bivy stick screen.
                        MainActivity.sMainActivity.navigateToBivyStick()
                    })
                } else {
                     // No free trial and no group size limit
                     DialogHelper.createForResult(context,
                            "GroupTrack is not available on your current data plan.",
                            "GroupTrack Unavailable",
                         "CHANGE PLAN",
                            "NOT RIGHT NOW",
                            true,
                            { dialogInterface, i ->
                                dialogInterface.cancel()
                                // Opens the account page in a browser. It uses the stored
                                // BIVYSTICK_ACCOUNT_URL, falls back to the manage_bivystick_url
                                // string resource, and sends request code 99.
                                startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getString(context,
                                    "BIVYSTICK_ACCOUNT_URL",
                                        resources.getString(R.string.manage_bivystick_url)))), 99)
                            },
                            { dialogInterface, which ->
                                dialogInterface.cancel()
                                MainActivity.sMainActivity.navigateToBivyStick()
                            }
                    )
        }
        return groupAvailable
    }

    /**
     * Three cases. With id 5 where the user is in the group and it is not deleted,
     * CurrentGroupsFragment is shown. With id 5 deleted, the id resets to -1 and the deleted
     * notification opens with request code 16, while no child is replaced. With id -1, or with
     * group 5 no longer joined, GroupDashboardFragment is shown.
     */
    private fun setContent() {
        // The transaction is null when there is no activity, and the safe calls then skip the
        // replace and commit.
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        if(GroupManager.sCurrentGroupId > 0 &&
            GroupManager.getGroup(GroupManager.sCurrentGroupId).inGroup() &&
            !GroupManager.getGroup(GroupManager.sCurrentGroupId).isDeleted) {
            transaction?.replace(R.id.fragment_groups_container, CurrentGroupsFragment())?.commit()
        } else {
            // has the current group been deleted?
            if(GroupManager.sCurrentGroupId > 0 &&
                GroupManager.getGroup(GroupManager.sCurrentGroupId).isDeleted) {
                // Resetting the id first means the next setContent call, for example from
                // onResume, falls through to the dashboard.
                GroupManager.sCurrentGroupId = -1
                startActivityForResult(Intent(context,  GroupWasDeletedNotification::class.java),16)
            } else {
                transaction?.replace(R.id.fragment_groups_container, GroupDashboardFragment())?.commit()
            }
        }
    }

    override fun initUi(rootView: View) {
        groupsFragmentContainer = rootView.findViewById(R.id.fragment_groups_container)

        setContent()
        super.initUi(rootView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_groups, container, false)
        initUi(v)
        return v
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // if currently in group then skip to current group screen
            if (isGroupTrackAvailable()) {
                // Asks GroupManager to refresh the user's groups, then re-picks the child screen.
                GroupManager.refreshMyGroups()
                setContent()
            } else {
                // group track not available go to bivy stick page
                MainActivity.sMainActivity.navigateToBivyStick()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-picks on every resume, so returning from the deleted notification with the id at -1
        // lands on the dashboard.
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
