/*
 * Shows the public groups from GroupManager in a vertical list, with a search bar and a refresh
 * button above it. The layout is inflated in onCreateView. onViewCreated then builds an
 * AllGroupsAdapter with the host activity, attaches it with a LinearLayoutManager, and wires the
 * search listener and the refresh button. Pressing refresh writes a debug log line.
 */
package com.syrolix.bivy.groups.all_groups

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrolix.bivy.R
import com.syrolix.bivy.gog.GroupManager

open class AllGroupsFragment : Fragment() {

    companion object {
        var TAG: String = AllGroupsFragment::class.java.simpleName

        /**
         * Returns a new instance with no arguments set.
         */
        fun newInstance(): AllGroupsFragment {
            return AllGroupsFragment()
        }
    }



    private fun initSearch(adapter: AllGroupsAdapter, searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView carry out its default handling for a submitted
            // query.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Returning true marks every text change as handled, so SearchView does nothing
            // further with it.
            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_groups, container, false)
    }

    /**
     * Wiring happens here because requireView() only returns a view once onCreateView has returned
     * one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val groups = GroupManager.getPublicGroups()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fragment_all_groups_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        // The activity is passed so that each row's click can start GroupDetailsActivity from it.
        recyclerView.adapter = AllGroupsAdapter(groups, activity!!)
        val adapter = recyclerView.adapter as AllGroupsAdapter
        val searchView = view.findViewById<SearchView>(R.id.fragment_all_groups_search_view_bar)
        initSearch(adapter, searchView)
        val refreshButton = requireView().findViewById<ImageView>(R.id.fragment_all_groups_search_view_refresh_button)
        refreshButton.setOnClickListener {
            Log.d("GroupsFragment", "Refresh button clicked")
        }
    }
}
