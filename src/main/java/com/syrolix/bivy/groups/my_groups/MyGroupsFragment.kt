/*
 * Shows the current user's groups in a vertical list, built fresh from GroupManager.getMyGroups()
 * each time loadMyGroups runs. The list is loaded once when the view is created. It is loaded
 * again whenever setMenuVisibility reports the fragment as menu-visible, each time with a new
 * layout manager and a new MyGroupsAdapter.
 */
package com.syrolix.bivy.groups.my_groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrolix.bivy.R
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.helper.user.UserManager

open class MyGroupsFragment : Fragment() {

    /**
     * Requires both the fragment's view and its activity to exist, since both are force-unwrapped.
     */
    fun loadMyGroups() {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.fragment_my_groups_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val groups = GroupManager.getMyGroups()
        recyclerView.adapter = MyGroupsAdapter(groups, activity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_groups, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserManager.getCurrentUser()
        loadMyGroups()
    }

    companion object {
        var TAG: String = MyGroupsFragment::class.java.simpleName
        fun newInstance() : MyGroupsFragment {
            return MyGroupsFragment()
        }
    }

    /**
     * Reloading here makes the list match GroupManager's state at the moment the fragment is made
     * visible again.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            loadMyGroups()
        }
    }
}
