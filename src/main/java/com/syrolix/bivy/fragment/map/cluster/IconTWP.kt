/*
 * Pin for code TWP: trails, waterways, and camping or offroad items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTWP : ClusterIcon() {
    override val id: String = "ICON_ID_TWP"
    override val resource: Int = R.drawable.ic_pin_twp
}
