/*
 * Pin for one-item clusters that pass the track test; its id skips the ID_ prefix.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.R

object IconTrack : ClusterIcon() {
    override val id: String = "ICON_Track"
    override val resource: Int = R.drawable.ic_pin_track
}
