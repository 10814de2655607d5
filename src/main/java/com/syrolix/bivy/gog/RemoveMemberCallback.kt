/*
 * Handles the result of removing a group member. A true response hides the member's row the same
 * way the adapter hides banned rows, while a false response or a failure shows the same
 * no-connection message. The progress dialog opened before the request is dismissed in every
 * outcome.
 */
package com.syrolix.bivy.gog

import android.app.ProgressDialog
import android.view.View
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.gog.GroupMemberAdapter.GroupHolder
import com.syrolix.bivy.helper.DialogHelper

class RemoveMemberCallback(
    private val holder: GroupHolder,
    private val progressDialog: ProgressDialog,
    private val adapter: GroupMemberAdapter
) : ApiCallback<Boolean?> {
    override fun onSuccess(responseObject: Boolean?) {
        if (responseObject!!) {
            // The adapter's member list is not changed here, so a later rebind shows this row
            // again unless the member is marked banned.
            holder.view.visibility = View.GONE
            holder.view.layoutParams.height = 0
            progressDialog.dismiss()
        } else {
            DialogHelper.createOk(adapter.activity, "You must be connected to the internet to remove members.",
                "Failed to Remove Member")
            progressDialog.dismiss()
        }
    }

    override fun onFailure(throwable: Throwable?) {
        DialogHelper.createOk(adapter.activity, "You must be connected to the internet to remove members.",
            "Failed to Remove Member")
        progressDialog.dismiss()
    }
}
