/*
 * Pin for code WP: waterways plus camping or offroad items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconWP : ClusterIcon() {
    override val id: String = "ICON_ID_WP"
    override val resource: Int = R.drawable.ic_pin_wp
}
