/*
 * Pin for code CP: climbing plus camping or offroad items.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconCP : ClusterIcon() {
    override val id: String = "ICON_ID_CP"
    override val resource: Int = R.drawable.ic_pin_cp
}
