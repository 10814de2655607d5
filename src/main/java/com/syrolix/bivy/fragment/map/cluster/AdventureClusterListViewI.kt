/*
 * Lets callers show or hide the cluster adventure list.
 */
package com.syrolix.bivy.fragment.map.cluster

interface AdventureClusterListViewI {
  fun setVisibility(isVisible: Boolean)
}
