/*
 * Pin for code CWP: climbing, waterways, and camping or offroad items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconCWP : ClusterIcon() {
    override val id: String = "ICON_ID_CWP"
    override val resource: Int = R.drawable.ic_pin_cwp
}
