/*
 * Callback the adapter invokes with the adventure whose card was tapped.
 */
package com.syrolix.bivy.fragment.home

import com.syrolix.bivy.model.Adventure

interface NearbyAdventuresClickListener {
    fun onItemClick(adventure: Adventure)
}
