/*
 * Pin for code CW: the cluster has climbing and waterways items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconCW : ClusterIcon() {
    override val id: String = "ICON_ID_CW"
    override val resource: Int = R.drawable.ic_pin_cw
}
