/*
 * Binds each ApiAccountData entry to a row showing the company name and two switches, one for
 * accepting messages and one for sharing location. Tapping a switch flips the item's field and
 * sends only that permission through ApiAccountsManager when BivyNetworkManager reports a network.
 * Otherwise a dialog appears and the switch is set back to the stored value. The list items
 * themselves hold the current permission state.
 */
package com.syrolix.bivy.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syrolix.bivy.R
import com.syrolix.bivy.api.model.ApiAccountData
import com.syrolix.bivy.model.User

class ApiSubscriptionAdapter(val apiSubscriptions: List<ApiAccountData>, val currentUser: User, val activity: Activity) : RecyclerView.Adapter<ApiSubscriptionAdapter.ApiSubscriptionHolder>() {
    override fun getItemCount(): Int {
        return apiSubscriptions.size
    }

    /**
     * Every bind sets both checked states from the data and replaces both click listeners, so a
     * recycled holder does not keep the previous row's listeners.
     */
    override fun onBindViewHolder(holder: ApiSubscriptionHolder, position: Int) {
        holder.id = apiSubscriptions[position].id
        holder.companyNameTextView.text = apiSubscriptions[position].companyName
        holder.messagesSwitch.isChecked = apiSubscriptions[position].acceptMessages
        holder.locationSwitch.isChecked = apiSubscriptions[position].allowLocation
        holder.messagesSwitch.setOnClickListener {
            if (BivyNetworkManager.isNetworkAvailable()) {
                // By the time the click listener runs, the Switch has already toggled itself, so
                // flipping the stored value keeps data and switch in step: false becomes true and
                // updateApiAccountPermissions(id, true, null) is sent with null in the location
                // slot.
                apiSubscriptions[position].acceptMessages = !apiSubscriptions[position].acceptMessages
                ApiAccountsManager.updateApiAccountPermissions(apiSubscriptions[position].id, apiSubscriptions[position].acceptMessages, null)
            }
            else { // inform user they are unable to make changes if there is no network, then change the switch back to what it was
                DialogHelper.createOk(activity, "Connect to Internet to change Api Permissions", "Error: No Internet")
                // Setting the switch from the unchanged stored value undoes the toggle the tap
                // made, e.g. a switch moved to on returns to off.
                holder.messagesSwitch.isChecked = apiSubscriptions[position].acceptMessages
            }
        }
        holder.locationSwitch.setOnClickListener {
            if (BivyNetworkManager.isNetworkAvailable()) {
                apiSubscriptions[position].allowLocation = !apiSubscriptions[position].allowLocation
                // Mirrors the messages switch, passing null in the messages slot and the new
                // location value in the last one.
                ApiAccountsManager.updateApiAccountPermissions(apiSubscriptions[position].id, null, apiSubscriptions[position].allowLocation)
            }
            else { // inform user they are unable to make changes if there is no network, then change the switch back to what it was
                DialogHelper.createOk(activity, "Connect to Internet to change Api Permissions", "Error: No Internet")
                holder.locationSwitch.isChecked = apiSubscriptions[position].allowLocation
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApiSubscriptionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.api_subscription_settings_item, parent, false)
        return ApiSubscriptionHolder(view, activity)
    }

    /**
     * The row views are looked up once, when the holder is created; id is filled in again on each
     * bind.
     */
    class ApiSubscriptionHolder(val view: View, val activity: Activity) : RecyclerView.ViewHolder(view) {
        var id: Long? = null
        val companyNameTextView: TextView = view.findViewById(R.id.api_company_name)
        val messagesSwitch: Switch = view.findViewById(R.id.api_messages_switch)
        val locationSwitch: Switch = view.findViewById(R.id.api_location_switch)
    }
}
