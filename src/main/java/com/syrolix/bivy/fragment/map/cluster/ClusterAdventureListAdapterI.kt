/*
 * Receives the adventure chosen from the cluster list.
 */
package com.syrolix.bivy.fragment.map.cluster

import com.syrolix.bivy.model.Adventure

interface ClusterAdventureListAdapterI {
  fun onItemClicked(adventure: Adventure)
}
