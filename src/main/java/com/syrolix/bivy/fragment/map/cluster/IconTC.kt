/*
 * Pin for code TC: the cluster has trails and climbing items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTC : ClusterIcon() {
    override val id: String = "ICON_ID_TC"
    override val resource: Int = R.drawable.ic_pin_tc
}
