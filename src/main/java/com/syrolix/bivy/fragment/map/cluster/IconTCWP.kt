/*
 * Pin for code TCWP: all four categories are flagged in the cluster.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTCWP : ClusterIcon() {
    override val id: String = "ICON_ID_TCWP"
    override val resource: Int = R.drawable.ic_pin_tcwp
}
