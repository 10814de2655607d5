/*
 * Expandable menu entry that holds its child entries and expanded flag, with no click listener of
 * its own.
 */
package com.syrolix.bivy.profile.model

class ProfileMenuItemGroup(
        title: String,
        iconId: Int,
        val items: ArrayList<ProfileMenuItem> = ArrayList(),
        var isGroupExpanded: Boolean = false
) : ProfileMenuItem(
        title,
        iconId,
        ProfileMenuItemType.GROUP_ITEM,
        null,
        false
)
