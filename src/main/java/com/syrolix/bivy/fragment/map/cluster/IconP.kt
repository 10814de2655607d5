/*
 * Pin used when camping or offroad is the only flagged category.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconP : ClusterIcon() {
    override val id: String = "ICON_ID_P"
    override val resource: Int = R.drawable.ic_pin_p
}
