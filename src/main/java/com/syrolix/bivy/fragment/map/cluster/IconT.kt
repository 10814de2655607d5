/*
 * Pin used when trails is the only flagged category (code T).
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconT : ClusterIcon() {
    override val id: String = "ICON_ID_T"
    override val resource: Int = R.drawable.ic_pin_t
}
