/*
 * Pin used when waterways is the only flagged category (code W).
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconW : ClusterIcon() {
    override val id: String = "ICON_ID_W"
    override val resource: Int = R.drawable.ic_pin_w
}
