/*
 * Shows a flat list of profile menu entries in a RecyclerView, where group entries expand and
 * collapse by adding or removing their children in that same list. getItemViewType gives the
 * item's enum value as the view type. onCreateViewHolder uses it to choose one of three layouts,
 * and onBindViewHolder uses it to choose the bind helper. The items list is shared state: group
 * clicks change it in place, updateAdapterItems replaces it, and each change is followed by
 * notifyDataSetChanged.
 */
package com.syrolix.bivy.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrolix.bivy.R
import com.syrolix.bivy.profile.model.ProfileMenuItem
import com.syrolix.bivy.profile.model.ProfileMenuItemEnable
import com.syrolix.bivy.profile.model.ProfileMenuItemGroup
import com.syrolix.bivy.profile.model.ProfileMenuItemType

/**
 * The list is held by reference and changed in place when a group is toggled, so the caller's
 * ArrayList sees the inserted and removed children.
 */
class ProfileMenuListAdapter(
        private val context: Context,
        private var items: ArrayList<ProfileMenuItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Binds default and child rows. The title colour is reset to white on every bind because a
     * recycled DefaultItemViewHolder may still have the grey text from a disabled enable row.
     */
    private fun bindDefaultItemViewHolder (
            defaultItemViewHolder: ProfileMenuListAdapter.DefaultItemViewHolder,
            profileMenuItem: ProfileMenuItem
    ) {
        defaultItemViewHolder.imageView.setImageResource(profileMenuItem.iconId)
        defaultItemViewHolder.textViewTitle.text = profileMenuItem.title
        defaultItemViewHolder.itemView.setOnClickListener(profileMenuItem.clickListener)
        defaultItemViewHolder.textViewTitle.setTextColor(context.resources.getColor(R.color.white))
    }

    /**
     * The icon and colour depend on isEnabled, but the click listener is attached in both states,
     * so a disabled row still reacts to taps.
     */
    private fun bindEnableItemViewHolder (
            defaultItemViewHolder: ProfileMenuListAdapter.DefaultItemViewHolder,
            profileMenuItem: ProfileMenuItemEnable
    ) {
        if(profileMenuItem.isEnabled) {
            defaultItemViewHolder.imageView.setImageResource(profileMenuItem.iconId)
            defaultItemViewHolder.textViewTitle.setTextColor(context.resources.getColor(R.color.white))
        } else {
            defaultItemViewHolder.imageView.setImageResource(profileMenuItem.iconIdDisabled)
            defaultItemViewHolder.textViewTitle.setTextColor(context.resources.getColor(R.color.bivy_stick_subheading))
        }
        defaultItemViewHolder.textViewTitle.text = profileMenuItem.title
        defaultItemViewHolder.itemView.setOnClickListener(profileMenuItem.clickListener)

    }

    /**
     * The arrow is set from the group's stored flag, so a rebound row keeps its expanded or
     * collapsed look. The click handler toggles the flag and then edits items so the children
     * follow the group.
     */
    private fun bindExpandableItemViewHolder (
            expandableItemViewHolder: ProfileMenuListAdapter.GroupItemViewHolder,
            profileMenuItemExpandable: ProfileMenuItemGroup
    ) {
        expandableItemViewHolder.imageView.setImageResource(profileMenuItemExpandable.iconId)
        expandableItemViewHolder.textViewTitle.text = profileMenuItemExpandable.title
        setGroupArrow(expandableItemViewHolder.dropDownImageView, profileMenuItemExpandable.isGroupExpanded)
        expandableItemViewHolder.itemView.setOnClickListener {
            // toggle flag
            profileMenuItemExpandable.isGroupExpanded = !profileMenuItemExpandable.isGroupExpanded

            // set correct group arrow icon
            setGroupArrow(expandableItemViewHolder.dropDownImageView, profileMenuItemExpandable.isGroupExpanded)

            // dynamically update list items
            if(profileMenuItemExpandable.isGroupExpanded) {
                // The children go directly after the group. For example, a group at position 2
                // with 3 children puts them at positions 3 to 5 and moves every later row down by
                // 3.
                items.addAll(expandableItemViewHolder.adapterPosition + 1, profileMenuItemExpandable.items)
            } else {
                // removeAll uses equals, which ProfileMenuItem does not override, so every entry
                // that is one of these same child instances is removed.
                items.removeAll(profileMenuItemExpandable.items)
            }

            // A full refresh rebinds every row, including the group's own arrow and the shifted
            // positions of the rows below it.
            notifyDataSetChanged()
        }
    }

    /**
     * Header rows show only the title; the item's icon and listener are not used here.
     */
    private fun bindHeaderItemViewHolder (
            headerItemViewHolder: ProfileMenuListAdapter.HeaderItemViewHolder,
            profileMenuItem: ProfileMenuItem
    ) {
        headerItemViewHolder.textViewHeader.text = profileMenuItem.title
    }

    /**
     * A down arrow marks an expanded group and a right arrow marks a collapsed one.
     */
    private fun setGroupArrow(groupImageView: ImageView, isGroupExpanded: Boolean) {
        if(isGroupExpanded) {
            groupImageView.setImageResource(R.drawable.ic_arrow_down)
        } else {
            groupImageView.setImageResource(R.drawable.ic_arrow_right)
        }
    }


    // VIEWHOLDER
    // a simple viewholder that stores references to views of added item
    class DefaultItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Default, child and enable rows all use this holder with the same layout.
         */
        val imageView: ImageView =
                view.findViewById(R.id.imageView_icon_profile_menu_item)
        val textViewTitle: TextView =
                view.findViewById(R.id.textView_title_profile_menu_item)
    }

    /**
     * Uses the same icon and title ids as the default layout, plus the dropdown arrow that
     * setGroupArrow updates.
     */
    class GroupItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView =
                view.findViewById(R.id.imageView_icon_profile_menu_item)
        val textViewTitle: TextView =
                view.findViewById(R.id.textView_title_profile_menu_item)
        val dropDownImageView: ImageView =
                view.findViewById(R.id.imageView_icon_dropdown_profile_menu_item)
    }

    class HeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textViewHeader: TextView =
                view.findViewById(R.id.textView_header_profile_menu_item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The returned number is the enum's value, which onCreateViewHolder and onBindViewHolder
     * compare against ProfileMenuItemType values.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.value
    }

    /**
     * The holder casts match the pairing in onCreateViewHolder. The item casts require that a
     * GROUP_ITEM entry is a ProfileMenuItemGroup and an ENABLE_ITEM entry is a
     * ProfileMenuItemEnable, or a ClassCastException is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[holder.adapterPosition]
        val viewType = getItemViewType(position)
        when (viewType) {
            ProfileMenuItemType.GROUP_ITEM.value -> bindExpandableItemViewHolder(holder as GroupItemViewHolder, item as ProfileMenuItemGroup)
            ProfileMenuItemType.CHILD_ITEM.value -> {
                // Child rows share the default binding; only the padding below tells them apart
                // from default rows.
                bindDefaultItemViewHolder(holder as DefaultItemViewHolder, item)
                // add padding to give the indented view
                holder.itemView.setPadding(50, 10, 0, 10)
            }
            ProfileMenuItemType.DEFAULT_ITEM.value -> bindDefaultItemViewHolder(holder as DefaultItemViewHolder, item)
            ProfileMenuItemType.ENABLE_ITEM.value -> bindEnableItemViewHolder(holder as DefaultItemViewHolder, item as ProfileMenuItemEnable)
            ProfileMenuItemType.HEADER_ITEM.value -> bindHeaderItemViewHolder(holder as HeaderItemViewHolder, item)
        }
    }

    /*  inflates the correct xml layout if header, group or regular item
        and returns to be bound viewHolder to view each item in list  */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ProfileMenuItemType.GROUP_ITEM.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.profile_menu_item_group, parent, false)
            return GroupItemViewHolder(view)

        } else if (viewType == ProfileMenuItemType.HEADER_ITEM.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.profile_menu_item_header, parent, false)
            return HeaderItemViewHolder(view)

        } else {
            // Default, child and enable types, and any other value, all get the plain item layout.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_menu_item, parent, false)
            return DefaultItemViewHolder(view)
        }
    }


    /**
     * Replaces the shown list and redraws every row; later group toggles then change this new
     * list.
     */
    fun updateAdapterItems(list: ArrayList<ProfileMenuItem>) {
        items = list
        notifyDataSetChanged()
    }

}
