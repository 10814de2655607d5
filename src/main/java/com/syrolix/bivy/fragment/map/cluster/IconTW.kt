/*
 * Pin for code TW: the cluster has trails and waterways items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTW : ClusterIcon() {
    override val id: String = "ICON_ID_TW"
    override val resource: Int = R.drawable.ic_pin_tw
}
