/*
 * Pairs a string id with an integer resource for subclasses to supply.
 */
package com.syrolix.bivy.fragment.map.cluster

abstract class ClusterIcon {
  abstract val id: String
  abstract val resource: Int
}
