/*
 * Pin for code TP: trails plus camping or offroad items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTP : ClusterIcon() {
    override val id: String = "ICON_ID_TP"
    override val resource: Int = R.drawable.ic_pin_tp
}
