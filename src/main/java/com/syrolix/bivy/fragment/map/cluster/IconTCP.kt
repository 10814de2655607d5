/*
 * Pin for code TCP: trails, climbing, and camping or offroad items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTCP : ClusterIcon() {
    override val id: String = "ICON_ID_TCP"
    override val resource: Int = R.drawable.ic_pin_tcp
}
