/*
 * Shows one of three notification panels: group created, group joined or incorrect password. Each
 * panel is a container with its own button. Each show method makes its own container visible,
 * hides the other two and sets that panel's button click handler. initUi must bind the views by id
 * before any show method runs, because the fields are lateinit. onViewCreated always picks the
 * group-created panel.
 */
package com.syrolix.bivy.groups

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syrolix.bivy.R
import com.syrolix.bivy.fragment.BaseFragment

class GroupNotificationFragment : BaseFragment() {

    companion object {
        var TAG: String = GroupNotificationFragment::class.java.simpleName
        fun newInstance(): GroupNotificationFragment {
            return GroupNotificationFragment()
        }
    }

    /**
     * All six lateinit fields are assigned in initUi, and reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupCreatedContainer: ConstraintLayout
    private lateinit var groupCreatedContainerButton: TextView
    private lateinit var groupJoinedContainer: ConstraintLayout
    private lateinit var groupJoinedContainerButton: TextView
    private lateinit var incorrectPasswordContainer: ConstraintLayout
    private lateinit var incorrectPasswordContainerButton: TextView

    /**
     * Shows only the group-created panel. Its button finishes the hosting activity; the safe call
     * makes the click do nothing when the fragment is detached.
     */
    private fun groupCreatedFragment() {
        incorrectPasswordContainer.visibility = View.GONE
        groupCreatedContainer.visibility = View.VISIBLE
        groupJoinedContainer.visibility = View.GONE
        groupCreatedContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Group created fragment button clicked")
            activity?.finish()
        }
    }

    /**
     * Same visibility pattern with the joined panel shown; its button only logs.
     */
    private fun groupJoinedFragment() {
        incorrectPasswordContainer.visibility = View.GONE
        groupCreatedContainer.visibility = View.GONE
        groupJoinedContainer.visibility = View.VISIBLE
        groupJoinedContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Group joined fragment button clicked")
        }
    }

    /**
     * Shows only the incorrect-password panel; its button only logs.
     */
    private fun incorrectPasswordFragment() {
        incorrectPasswordContainer.visibility = View.VISIBLE
        groupCreatedContainer.visibility = View.GONE
        groupJoinedContainer.visibility = View.GONE
        incorrectPasswordContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Incorrect password fragment button clicked")
        }
    }

    /**
     * Binds the three containers and their buttons by id from the inflated layout, then hands off
     * to the base class.
     */
    override fun initUi(rootView: View) {
        incorrectPasswordContainer = rootView.findViewById(R.id.fragment_group_notification_incorrect_password_container)
        groupCreatedContainer = rootView.findViewById(R.id.fragment_group_notification_group_created_container)
        groupJoinedContainer = rootView.findViewById(R.id.fragment_group_notification_group_joined_container)
        incorrectPasswordContainerButton = rootView.findViewById(R.id.fragment_group_notification_incorrect_password_container_button)
        groupCreatedContainerButton = rootView.findViewById(R.id.fragment_group_notification_group_created_container_button)
        groupJoinedContainerButton = rootView.findViewById(R.id.fragment_group_notification_group_joined_container_button)
        super.initUi(rootView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val v = inflater.inflate(R.layout.fragment_group_notification, container, false)
        initUi(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so initUi has already bound the views that groupCreatedFragment
        // touches.
        groupCreatedFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
