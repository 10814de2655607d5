/*
 * Pin used when climbing is the only flagged category; also the fallback.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconC : ClusterIcon() {
    override val id: String = "ICON_ID_C"
    override val resource: Int = R.drawable.ic_pin_c
}
