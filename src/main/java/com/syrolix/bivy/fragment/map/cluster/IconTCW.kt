/*
 * Pin for code TCW: trails, climbing and waterways items together.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTCW : ClusterIcon() {
    override val id: String = "ICON_ID_TCW"
    override val resource: Int = R.drawable.ic_pin_tcw
}
